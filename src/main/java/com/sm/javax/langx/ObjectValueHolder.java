/*
 * Gives typed read access to anything that exposes one raw value through getValue(). Each default
 * method passes that value to the matching Casters helper, which either throws ValueCastException
 * or falls back to a supplied default, so implementers supply only getValue().
 */
package com.sm.javax.langx;

public interface ObjectValueHolder extends Casters{
    /**
     * getValue() is called again by every accessor, so each read reflects the current value;
     * nothing is cached.
     */
    Object getValue();

    default String getStringValue() throws ValueCastException {
        // Static interface methods are not inherited by extending interfaces, so the Casters
        // helpers must be called by qualified name even though this interface extends Casters.
        return Casters.toString(getValue());
    }

    default String getStringrValueOr(String defaultValue) throws ValueCastException {
        // The throws clause is declared, but Casters.toStringOr catches ValueCastException itself;
        // a null result is returned as null rather than as the default.
        return Casters.toStringOr(getValue(),defaultValue);
    }

    default Character getCharacterValue() throws ValueCastException {
        return Casters.toCharacter(getValue());
    }

    default Character getCharacterValueOr(Character defaultValue) throws ValueCastException {
        // Like the other non-String Or accessors, this returns the default both when the cast
        // fails and when it yields null.
        return Casters.toCharacterOr(getValue(),defaultValue);
    }

    default Boolean getBooleanValue() throws ValueCastException {
        return Casters.toBoolean(getValue());
    }

    default Boolean getBooleanValueOr(Boolean defaultValue) throws ValueCastException {
        return Casters.toBooleanOr(getValue(),defaultValue);
    }

    default Short  getShortValue() throws ValueCastException {
        return Casters.toShort(getValue());
    }

    default Short  getShortValueOr(Short defaultValue) throws ValueCastException {
        return Casters.toShortOr(getValue(),defaultValue);
    }

    default Integer getIntegerValue() throws ValueCastException {
        return Casters.toInteger(getValue());
    }

    default Integer getIntegerValueOr(Integer defaultValue) throws ValueCastException {
        return Casters.toIntegerOr(getValue(),defaultValue);
    }

    default Long getLongValue() throws ValueCastException {
        return Casters.toLong(getValue());
    }

    default Long getLongValueOr(Long defaultValue) throws ValueCastException {
        return Casters.toLongOr(getValue(),defaultValue);
    }

    default Double getDoubleValue() throws ValueCastException {
        return Casters.toDouble(getValue());
    }

    default Double getDoubleValueOr(Double defaultValue) throws ValueCastException {
        return Casters.toDoubleOr(getValue(),defaultValue);
    }

    default Float getFloatValue() throws ValueCastException {
        return Casters.toFloat(getValue());
    }

    default Float getFloatValueOr(Float defaultValue) throws ValueCastException {
        return Casters.toFloatOr(getValue(),defaultValue);
    }
}
