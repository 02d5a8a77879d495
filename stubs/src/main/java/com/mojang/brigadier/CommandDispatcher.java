// Stand-in for Mojang's Brigadier CommandDispatcher, for building and testing without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = CommandNode.root();

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children().add(node);
        return node;
    }

    /** Walks the words through the nodes the source may use, then runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits on spaces only, while Brigadier also reads quoted and multi-word arguments.
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.children()) {
                // The first usable child wins and argument children take any word, while Brigadier
                // prefers a matching literal sibling.
                if (child.requirement().test(source) && (child.type() != null || child.name().equals(word))) {
                    if (child.type() != null) {
                        arguments.put(child.name(), child.type().parse(word));
                    }
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
            }
            node = next;
        }
        if (node.command() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.command().run(new CommandContext<>(source, arguments));
    }
}
