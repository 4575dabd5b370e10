package com.sm.javax.query;

/**
 * Path of a property inside nested structures: the property names from the outermost inwards,
 * written as "a.b.c".
 */
public class PropertyPath {

    private final String[] names;

    public PropertyPath(String... names) {
        this.names = names;
    }

    @Override
    public String toString() {
        return String.join(".", names);
    }

}
