/*
 * Checks CoercionUtils.coerce against primitive and boxed target types. Strings parse to numbers
 * and booleans, numbers convert between types and to text, and boxed values pass to their
 * primitive types. Null or empty input gives the target's empty value. Text that is not a number,
 * or an object that cannot be converted, raises IEException.
 */
package com.lorvitec.task.el;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvitec.util.IEException;

import org.junit.jupiter.api.Test;

/**
 * Coercion of tag attribute values to the types of the tag's setters.
 */
public class CoercionUtilsTest
{
    @Test
    void textAndNumbersConvert() throws Exception
    {
        assertEquals(Integer.valueOf(42), CoercionUtils.coerce("42", Integer.TYPE));
        assertEquals(Double.valueOf(2.5), CoercionUtils.coerce("2.5", Double.class));
        // Double to Long truncates: 3.9 becomes 3.
        assertEquals(Long.valueOf(3), CoercionUtils.coerce(Double.valueOf(3.9), Long.class));
        assertEquals(Boolean.TRUE, CoercionUtils.coerce("true", Boolean.TYPE));
        assertEquals("7", CoercionUtils.coerce(Integer.valueOf(7), String.class));
    }

    @Test
    void boxedValuesPassToPrimitiveTypes() throws Exception
    {
        assertEquals(Boolean.TRUE, CoercionUtils.coerce(Boolean.TRUE, Boolean.TYPE));
        assertEquals(Character.valueOf('x'), CoercionUtils.coerce(Character.valueOf('x'), Character.TYPE));
    }

    @Test
    void emptyValuesGiveTheTypesEmptyValue() throws Exception
    {
        // A primitive target gets zero for null, while the boxed Integer target gets null for an
        // empty string.
        assertEquals(Integer.valueOf(0), CoercionUtils.coerce(null, Integer.TYPE));
        assertNull(CoercionUtils.coerce("", Integer.class));
        assertEquals("", CoercionUtils.coerce(null, String.class));
        // Empty text coerced to primitive boolean gives false.
        assertEquals(Boolean.FALSE, CoercionUtils.coerce("", Boolean.TYPE));
    }

    @Test
    void textThatIsNoNumberIsRejected()
    {
        assertThrows(IEException.class, () -> CoercionUtils.coerce("twelve", Integer.class));
        // An arbitrary object with no conversion raises the same IEException.
        assertThrows(IEException.class, () -> CoercionUtils.coerce(new Object(), Integer.class));
    }
}
