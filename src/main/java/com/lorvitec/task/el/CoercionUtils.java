/*
 * coerce first returns at once for the cases that need no conversion, then maps a primitive target
 * to its wrapper through wrapper and picks a branch for boolean, character or numeric targets.
 * Every numeric result passes through number, which converts to the exact wrapper asked for. A
 * missing value gives the primitive's zero only when a primitive type was asked for; a wrapper or
 * other reference type gets null. Input that no branch accepts ends in IESyntaxException.
 */
package com.lorvitec.task.el;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.util.IEException;

/**
 * Coerces the value of an expression to the type a tag attribute asks for, after the rules of
 * the JSP expression language: null gives the type's empty value (0, false, "", null), text is
 * parsed for numbers, booleans and characters, and numbers convert between each other.
 */
public class CoercionUtils
{
    public static Object coerce(Object value, Class type) throws IEException
    {
        if (type == null || type == Object.class)
            return value;
        if (type == String.class)
            return value == null ? "" : value.toString();
        // Checked against the wrapper, so an Integer already satisfies int and is returned as the
        // same object.
        if (value != null && wrapper(type).isInstance(value))
            return value;
        Class t = wrapper(type);
        if (t == Boolean.class)
        {
            if (value == null || "".equals(value))
                return type.isPrimitive() ? Boolean.FALSE : null;
            // Any text other than true, in any case, gives false rather than an error; a Number or
            // other type falls through to the exception at the end.
            if (value instanceof String)
                return Boolean.valueOf((String) value);
        }
        else if (t == Character.class)
        {
            if (value == null || "".equals(value))
                return type.isPrimitive() ? new Character((char) 0) : null;
            // Only the first character is kept, so "yes" gives 'y'.
            if (value instanceof String)
                return new Character(((String) value).charAt(0));
            if (value instanceof Number)
                return new Character((char) ((Number) value).intValue());
        }
        else if (Number.class.isAssignableFrom(t))
        {
            if (value == null || "".equals(value))
                return type.isPrimitive() ? number(t, new Integer(0)) : null;
            if (value instanceof Character)
                return number(t, new Integer(((Character) value).charValue()));
            if (value instanceof Number)
                return number(t, (Number) value);
            if (value instanceof String)
            {
                try
                {
                    String s = ((String) value).trim();
                    // Text with a point or an exponent is read as a Double and the rest as a Long,
                    // then converted: "3.7" for int gives 3, and "300" for byte wraps to 44.
                    return number(t, (t == Float.class || t == Double.class || s.indexOf('.') >= 0
                                      || s.indexOf('e') >= 0 || s.indexOf('E') >= 0)
                                     ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s));
                }
                catch (NumberFormatException e)
                {
                    throw new IESyntaxException(e, "Cannot coerce '" + value + "' to " + type.getName());
                }
            }
        }
        else if (value == null)
            return null;
        // value is never null here, since every branch returns for null before this point.
        throw new IESyntaxException("Cannot coerce " + value.getClass().getName() + " to " + type.getName());
    }

    private static Class wrapper(Class type)
    {
        if (!type.isPrimitive())
            return type;
        if (type == Boolean.TYPE) return Boolean.class;
        if (type == Character.TYPE) return Character.class;
        if (type == Byte.TYPE) return Byte.class;
        if (type == Short.TYPE) return Short.class;
        if (type == Integer.TYPE) return Integer.class;
        if (type == Long.TYPE) return Long.class;
        if (type == Float.TYPE) return Float.class;
        // Any other primitive maps to Double.
        return Double.class;
    }

    private static Number number(Class t, Number n)
    {
        if (t == Byte.class) return new Byte(n.byteValue());
        if (t == Short.class) return new Short(n.shortValue());
        if (t == Integer.class) return new Integer(n.intValue());
        if (t == Long.class) return new Long(n.longValue());
        if (t == Float.class) return new Float(n.floatValue());
        if (t == Double.class) return new Double(n.doubleValue());
        if (t == java.math.BigInteger.class) return java.math.BigInteger.valueOf(n.longValue());
        if (t == java.math.BigDecimal.class) return new java.math.BigDecimal(n.toString());
        return n;
    }
}
