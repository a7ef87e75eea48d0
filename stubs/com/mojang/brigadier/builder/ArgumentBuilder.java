// Stand-in for Mojang's Brigadier, not its code: a command node and its children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected abstract T getThis();

    /** Whether this node takes the word; an argument node puts its value into the context. */
    protected abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;

    /** Runs the words from index on below this node: the child that the source may use and that takes the word, down to a command. */
    public int run(String[] words, int index, CommandContext<S> context) throws CommandSyntaxException {
        if (index == words.length && command != null) {
            return command.run(context);
        }
        if (index < words.length) {
            for (ArgumentBuilder<S, ?> argument : arguments) {
                if (argument.requirement.test(context.getSource()) && argument.accepts(words[index], context)) {
                    return argument.run(words, index + 1, context);
                }
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
    }
}
