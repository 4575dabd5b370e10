package com.sm.javax.langx;

/**
 * Accessor-interface for generic key/value-based structures.
 */
public abstract class Vars {

    /**
     * Exception-type to signal a non-existent variable.
     */
    public static class MissingException extends Exception {
        /**
         * Only subclasses and this package can raise it; callers just catch it.
         */
        protected MissingException(String msg) {
            super(msg);
        }
    }

    /**
     * Id-type used as keys in generic key/value-context.
     * Bundles a variable-id, including its name and the correct type to cast values into.
     */
    public static class Id<T> {
        public final String name;
        /**
         * Converts the raw stored value into T when read through get(Id).
         */
        private final Cast<T> converter;
        public Id (String name, Cast<T> converter) {
            this.name = name;
            this.converter = converter;
        }
    }

    /**
     * Factory methods named after the target type, so call sites read like Vars.Integer("port").
     */
    public static Id<String> String (String name) { return new Id<>(name, Cast.String); }
    public static Id<Character> Character (String name) { return new Id<>(name, Cast.Character); }
    public static Id<Boolean> Boolean (String name) { return new Id<>(name, Cast.Boolean); }
    public static Id<Short> Short (String name) { return new Id<>(name, Cast.Short); }
    public static Id<Integer> Integer (String name) { return new Id<>(name, Cast.Integer); }
    public static Id<Long> Long (String name) { return new Id<>(name, Cast.Long); }
    public static Id<Double> Double (String name) { return new Id<>(name, Cast.Double); }
    public static Id<Float> Float (String name) { return new Id<>(name, Cast.Float); }

    /**
     * Implementations need to check existence of a non-typesafe variable.
     *
     * @param varname Name of the variable.
     * @return true, if the non-typesafe variable exists.
     */
    public abstract boolean has(String varname);

    /**
     * Checks the existence of a variable via its name.
     * Uses the non-typesafe method {@link #has(String)}.
     *
     * @return true, if the specified variable exists.
     */
    public boolean has(Id<?> id) { return has(id.name); }

    /**
     * Null is the only missing case: an existing variable holding null fails the same way as an
     * absent one. The cast to T is unchecked, so a wrong type surfaces later at the caller's
     * assignment.
     */
    private <T, U> T checkMust (U value, String varname) throws MissingException {
        if (value == null)
            throw new MissingException("Missing argument " + varname);
        return (T)value;
    }
    /**
     * Reads the specified non-typesafe variable. Throws an exception, if it is NULL.
     * Uses the non-typesafe method {@link #get(String)}.
     *
     * @param varname Name of the variable.
     * @param <T> Generic type, being expected as variable-content.
     * @return The typed value of the non-typesafe variable.
     * @throws MissingException if the value is NULL.
     */
    public <T> T must (String varname) throws MissingException {
        // No conversion happens here; T is whatever the caller assigns the result to.
        return checkMust(get(varname), varname);
    }

    /**
     * Gets the specified non-typesafe variable.
     *
     * @param varname Name of the variable.
     * @param <T> Generic type, being expected as variable-content.
     * @return The value of the non-typesafe variable.
     */
    public abstract <T> T get (String varname);

    /**
     * Reads the specified non-typesafe variable and converts it via {@link Strings#toString(Object)}.
     * Uses the non-typesafe method {@link #get(String)}.
     *
     * @param varname Name of the variable.
     * @return The content of the variable, as string.
     */
    public String getString (String varname) { return Strings.toString(get(varname)); }

    /**
     * Reads the specified non-typesafe variable. Throws an exception, if it is NULL.
     * Uses the non-typesafe method {@link #get(String)} and converts it via {@link Strings#toString(Object)}.
     *
     * @param varname Name of the variable.
     * @return The content of the variable, as string.
     * @throws MissingException if the variable has no content.
     */
    public String mustString (String varname) throws MissingException { return Strings.toString(must(varname)); }

    /**
     * Reads the specified typesafe variable. Throws an exception, if return value is NULL.
     * Uses the non-typesafe method {@link #get(String)}.
     *
     * @param id Typesafe variable-id to access.
     * @param <T> Generic type, being expected as variable-content.
     * @return The typed content of the variable.
     * @throws MissingException if the variable has no content.
     * @throws ValueCastException if the value cannot be cast to the expected type.
     */
    public <T> T must (Id<T> id) throws ValueCastException, MissingException {
        // The value is converted first, so a ValueCastException takes precedence over a
        // MissingException.
        return checkMust(get(id), id.name);
    }

    /**
     * Reads the specified typesafe variable.
     * Uses the non-typesafe method {@link #get(String)}.
     *
     * @param id Typesafe variable-id to access.
     * @param <T> Generic type, being expected as variable-content.
     * @return The typed content of the variable.
     * @throws ValueCastException if the value cannot be cast to the expected type.
     */
    public <T> T get (Id<T> id) throws ValueCastException {
        // The raw value, possibly null, is handed to the converter unchanged; how null converts
        // depends on Cast.
        return id.converter.apply(get(id.name));
    }

}
