package com.sm.javax.langx;

import com.sm.javax.utilx.Parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A command line split into its command and its options: "-name value" and "-name=value" set a
 * variable (the value parsed as in Env), a lone "-name" is true. Double quotes group words.
 */
public class Args extends Vars {

    private final String command;
    private final HashMap<String, Object> vars = new HashMap<>();

    private Args(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public boolean has(String varname) {
        return vars.containsKey(varname);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String varname) {
        return (T) vars.get(varname);
    }

    /**
     * A null or blank command line gives Args with a null command and no variables.
     */
    public static Args parseCommandLine(String commandLine) {
        List<String> tokens = tokenize(commandLine);
        // The first token is the command even when it starts with "-".
        Args args = new Args(tokens.isEmpty() ? null : tokens.get(0));
        for (int i = 1; i < tokens.size(); i++) {
            String token = tokens.get(i);
            // Plain words and a lone "-" are skipped.
            if (token.length() < 2 || token.charAt(0) != '-') {
                continue;
            }
            // "-name" and "--name" give the same name; "--n=1" stores "1" parsed under "n".
            String name = token.substring(token.charAt(1) == '-' ? 2 : 1);
            int eq = name.indexOf('=');
            // A name given twice keeps its last value.
            if (eq >= 0) {
                args.vars.put(name.substring(0, eq), Parsers.parseMainValue(name.substring(eq + 1)));
            } else if (i + 1 < tokens.size() && !tokens.get(i + 1).startsWith("-")) {
                args.vars.put(name, Parsers.parseMainValue(tokens.get(++i)));
            } else {
                args.vars.put(name, Boolean.TRUE);
            }
        }
        return args;
    }

    private static List<String> tokenize(String commandLine) {
        ArrayList<String> tokens = new ArrayList<>();
        if (commandLine == null) {
            return tokens;
        }
        StringBuilder current = null;
        boolean quoted = false;
        for (int i = 0; i < commandLine.length(); i++) {
            char c = commandLine.charAt(i);
            // A quote toggles quoting and opens a token, so "" gives an empty token; the quotes
            // themselves are never part of the text.
            if (c == '"') {
                quoted = !quoted;
                if (current == null) {
                    current = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (current != null) {
                    tokens.add(current.toString());
                    current = null;
                }
            } else {
                if (current == null) {
                    current = new StringBuilder();
                }
                current.append(c);
            }
        }
        // Text after an unclosed quote is still kept as the last token.
        if (current != null) {
            tokens.add(current.toString());
        }
        return tokens;
    }

}
