// Stand-in for Mojang's Brigadier CommandNode, for building and testing without the game.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A literal word (type null) or an argument, with who may use it, what it runs and what may follow. */
public record CommandNode<S>(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                             List<CommandNode<S>> children) {

    public static <S> CommandNode<S> root() {
        return new CommandNode<>("", null, s -> true, null, new ArrayList<>());
    }
}
