// Stand-in for Mojang's Brigadier CommandSyntaxException, for building and testing without the game.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
