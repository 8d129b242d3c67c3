// Stand-in for Mojang's Brigadier (not served by any registry here): the command tree, which parses a line
// word by word, runs the command it reaches, and completes a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.put(node.name, node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.trim(), source, arguments);
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    // Completions for the last, partial word of the input, after the words before it have been parsed
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.substring(0, start).trim(), source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (node == null) {
            return builder.build();
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.children.values()) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(child.name);
            } else if (child.suggestions != null) {
                child.suggestions.getSuggestions(context, builder);
            }
        }
        return builder.build();
    }

    // Follows the words from the root: a literal of that name first, else an argument that parses it
    private CommandNode<S> walk(String words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        if (words.isEmpty()) {
            return node;
        }
        for (String word : words.split(" +")) {
            CommandNode<S> next = node.children.get(word);
            if (next == null || next.type != null || !next.requirement.test(source)) {
                next = null;
                for (CommandNode<S> child : node.children.values()) {
                    if (child.type != null && child.requirement.test(source)) {
                        arguments.put(child.name, child.type.parse(word));
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                return null;
            }
            node = next;
        }
        return node;
    }
}
