// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int minimum, int maximum) { return new IntegerArgumentType(minimum, maximum); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        }
        if (value > maximum) {
            throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
