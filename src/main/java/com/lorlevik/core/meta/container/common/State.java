package com.lorlevik.core.meta.container.common;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The state of a piece of content in a container, relative to what was last read or saved:
 * uninitialized, default, new, unchanged, changed or deleted. Instances are compared by equals;
 * the external form is the state's name.
 */
public class State implements Serializable, Comparable<State> {

    static final long serialVersionUID = 1L;

    public static final State UNINITIALIZED = new State("UNINITIALIZED", 0);
    public static final State DEFAULT = new State("DEFAULT", 1);
    public static final State UNCHANGED = new State("UNCHANGED", 2);
    public static final State NEW = new State("NEW", 3);
    public static final State CHANGED = new State("CHANGED", 4);
    public static final State DELETED = new State("DELETED", 5);

    private static final State[] ALL = { UNINITIALIZED, DEFAULT, UNCHANGED, NEW, CHANGED, DELETED };

    private final String name;
    private final int order;

    /**
     * Makes a reader of external forms ({@link #fromExternalForm(String)}); it is itself the
     * uninitialized state.
     */
    public State() {
        // This instance has the same name as UNINITIALIZED, so it is equal to it, though it is a
        // separate object.
        this("UNINITIALIZED", 0);
    }

    private State(String name, int order) {
        this.name = name;
        this.order = order;
    }

    public String toExternalForm() {
        return name;
    }

    /**
     * Returns the state of the given external form (its name, in any case).
     *
     * @throws IllegalArgumentException when the text names no state
     */
    public State fromExternalForm(String externalForm) {
        for (State s : ALL) {
            // Surrounding spaces and case are ignored, so " changed " gives CHANGED. Null or blank
            // text matches nothing and throws.
            if (s.name.equalsIgnoreCase(externalForm == null ? "" : externalForm.trim())) {
                return s;
            }
        }
        throw new IllegalArgumentException("Not a state: " + externalForm);
    }

    /**
     * Orders the states by how far the content has moved from what was read: uninitialized,
     * default, unchanged, new, changed, deleted.
     */
    @Override
    public int compareTo(State other) {
        // Orders run 0 to 5 in the order of ALL. A new state needs its own order, or compareTo
        // reports it equal to another state.
        return Integer.compare(order, other.order);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash go by name only, so copies match the shared constants.
        return (o instanceof State) && ((State) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * A deserialized state is replaced by the shared constant. An unknown name throws
     * IllegalArgumentException.
     */
    private Object readResolve() throws ObjectStreamException {
        return fromExternalForm(name);
    }
}
