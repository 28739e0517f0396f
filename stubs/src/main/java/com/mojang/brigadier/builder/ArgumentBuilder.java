// Stand-in for Brigadier's literal and argument builders: one command node with its requirement, children and action.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;
    public ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }

    public int execute(String[] words, int index, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type != null) arguments.put(name, type.parse(words[index]));
        if (index + 1 < words.length) {
            return find(children, words[index + 1], source).execute(words, index + 1, source, arguments);
        }
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }

    public static <S> ArgumentBuilder<S> find(List<ArgumentBuilder<S>> nodes, String word, S source) throws CommandSyntaxException {
        for (ArgumentBuilder<S> node : nodes) {
            // Takes the first allowed node in registration order, and an argument node matches any
            // word; Brigadier tries every branch and keeps the best parse.
            if (node.requirement.test(source) && (node.type != null || node.name.equals(word))) return node;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + word);
    }
}
