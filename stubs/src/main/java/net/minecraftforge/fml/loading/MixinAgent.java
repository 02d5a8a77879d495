// Stand-in for Mixin's loader, for building and testing without the game: a Java agent applying @Accessor mixins.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class MixinAgent {

    /** Target class (internal name) → the accessor interfaces (internal name) to implement on it. */
    private static final Map<String, List<String>> INTERFACES = new HashMap<>();
    /** Target class (internal name) → the accessor methods to generate on it. */
    private static final Map<String, List<Accessor>> ACCESSORS = new HashMap<>();

    private record Accessor(String name, String desc, List<Object> values) {
        /** The field named by {@code @Accessor("field")}, else derived from {@code getX}, {@code isX}, {@code prefix$getX}. */
        String field() {
            for (Object value : values) {
                if (value instanceof String s && !s.isEmpty()) {
                    return s;
                }
            }
            String field = name.substring(name.lastIndexOf('$') + 1).replaceFirst("^(get|is)(?=[A-Z])", "");
            return field.equals(field.toUpperCase()) ? field : Character.toLowerCase(field.charAt(0)) + field.substring(1);
        }
    }

    /** Collects the values of an annotation, arrays flattened. */
    private static final class Values extends AnnotationVisitor {
        private final List<Object> values;

        Values(List<Object> values) {
            super(Opcodes.ASM9);
            this.values = values;
        }

        @Override
        public void visit(String key, Object value) {
            values.add(value);
        }

        @Override
        public AnnotationVisitor visitArray(String key) {
            return this;
        }
    }

    private MixinAgent() {
    }

    /** {@code args}: comma-separated mixin config resources, e.g. {@code jukeboxplus.mixins.json}. */
    public static void premain(String args, Instrumentation inst) {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String config : args == null || args.isBlank() ? new String[0] : args.split(",")) {
            try (InputStream in = loader.getResourceAsStream(config.trim())) {
                if (in == null) {
                    System.err.println("[MixinAgent] Missing mixin config " + config);
                    continue;
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Reads the client and server lists regardless of side, whereas Mixin applies each
                // list only on its own physical side.
                for (String list : List.of("mixins", "client", "server")) {
                    for (JsonElement name : json.has(list) ? json.getAsJsonArray(list) : List.<JsonElement>of()) {
                        readMixin(loader, (json.get("package").getAsString() + "." + name.getAsString()).replace('.', '/'));
                    }
                }
            } catch (Exception e) {
                System.err.println("[MixinAgent] Cannot read mixin config " + config + ": " + e);
            }
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader l, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                try {
                    return name == null || !INTERFACES.containsKey(name) ? null : apply(name, bytes);
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] Cannot apply the mixins to " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static void readMixin(ClassLoader loader, String mixin) throws Exception {
        try (InputStream in = loader.getResourceAsStream(mixin + ".class")) {
            if (in == null) {
                System.err.println("[MixinAgent] Missing mixin class " + mixin);
                return;
            }
            List<Object> targets = new ArrayList<>();
            List<Accessor> accessors = new ArrayList<>();
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    // Only @Mixin and @Accessor annotations are read, so injectors, overwrites and
                    // other mixin members are ignored here, unlike Mixin, which applies them.
                    return desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? new Values(targets) : null;
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (!annotation.equals("Lorg/spongepowered/asm/mixin/gen/Accessor;")) {
                                return null;
                            }
                            Accessor accessor = new Accessor(name, desc, new ArrayList<>());
                            accessors.add(accessor);
                            return new Values(accessor.values());
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            for (Object target : targets) {  // value = classes (Types), targets = names (Strings)
                String name = target instanceof Type t ? t.getInternalName() : target instanceof String s ? s.replace('.', '/') : null;
                if (name != null) {
                    INTERFACES.computeIfAbsent(name, n -> new ArrayList<>()).add(mixin);
                    ACCESSORS.computeIfAbsent(name, n -> new ArrayList<>()).addAll(accessors);
                }
            }
        }
    }

    private static byte[] apply(String target, byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String name, String sig, String superName, String[] interfaces) {
                List<String> all = new ArrayList<>(List.of(interfaces));
                all.addAll(INTERFACES.get(target));
                super.visit(version, access, name, sig, superName, all.toArray(String[]::new));
            }

            @Override
            public void visitEnd() {
                for (Accessor accessor : ACCESSORS.get(target)) {
                    Type type = Type.getReturnType(accessor.desc());
                    MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, accessor.name(), accessor.desc(), null, null);
                    mv.visitCode();
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    // Every accessor becomes an instance getter that reads the field with
                    // GETFIELD, whereas Mixin also generates setters for void one-argument
                    // accessors and static accessors for static fields.
                    mv.visitFieldInsn(Opcodes.GETFIELD, target, accessor.field(), type.getDescriptor());
                    mv.visitInsn(type.getOpcode(Opcodes.IRETURN));
                    mv.visitMaxs(0, 0);
                    mv.visitEnd();
                }
                super.visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }
}
