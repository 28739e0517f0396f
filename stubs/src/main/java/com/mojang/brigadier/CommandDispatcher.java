// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();
    public void register(ArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on spaces only; Brigadier also parses quoted strings.
        String[] words = input.trim().split(" +");
        return ArgumentBuilder.find(roots, words[0], source).execute(words, 0, source, new HashMap<>());
    }
}
