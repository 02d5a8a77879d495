// Stand-in for Mojang's DataFixerUpper Codec, for building and testing without the game.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> out = DataResult.success(new ArrayList<>());
                for (A a : input) {
                    out = out.flatMap(l -> self.encodeStart(ops, a).map(t -> { l.add(t); return l; }));
                }
                return out.map(l -> ops.createList(l.stream()));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    DataResult<List<A>> out = DataResult.success(new ArrayList<>());
                    for (T t : (Iterable<T>) s::iterator) {
                        // A failing element ends the parse with its error and drops the elements
                        // read so far, whereas DFU's list codec keeps them as a partial result.
                        out = out.flatMap(l -> self.parse(ops, t).map(a -> { l.add(a); return l; }));
                    }
                    return out;
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, false, null);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return this.<Optional<A>>xmap(Optional::of, Optional::get).optionalFieldOf(name, Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, true, defaultValue);
    }

    private MapCodec<A> field(String name, boolean optional, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (optional && defaultValue.equals(input)) {
                    return DataResult.success(prefix);
                }
                return self.encodeStart(ops, input).map(t -> { prefix.put(name, t); return prefix; });
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input);
                }
                return self.parse(ops, input.get(name));
            }
        };
    }
}
