/*
 * Pins the numeric type codes, the recasting of text to values, the parsing of array type names
 * and the Base64 round trip of Java-serialized objects in SOAPUtils. The codes are checked as
 * exact numbers, so renumbering SOAP_TYPE_STRINGS fails here first.
 */
package com.lorvitec.soap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvitec.soap.util.SOAPUtils;

import org.junit.jupiter.api.Test;

/**
 * The type codes and value rules of SOAPUtils that the RPC router, the connector and the
 * serializers of other parts rest on.
 */
public class SOAPUtilsTest {

    @Test
    void typeCodesOfTheCallers() {
        // codes the callers hard-code: 2 boolean, 4 double, 6 long, 10 int, 17 string, 19-22 IE objects
        assertEquals(2, SOAPUtils.stringToType("boolean"));
        assertEquals(4, SOAPUtils.stringToType("double"));
        assertEquals(6, SOAPUtils.stringToType("long"));
        assertEquals(10, SOAPUtils.stringToType("int"));
        assertEquals(17, SOAPUtils.stringToType("xsd:string"));
        // A boxed class name has its own code, 9 for Integer, which differs from 10 for the
        // primitive int.
        assertEquals(9, SOAPUtils.stringToType("java.lang.Integer"));
        assertEquals(19, SOAPUtils.stringToType("com.lorvitec.object.IeCollection"));
        // Round trip through typeToString, so the name behind code 20 need not be spelled out
        // here.
        assertEquals(20, SOAPUtils.stringToType(SOAPUtils.typeToString(20)));
        assertEquals(22, SOAPUtils.stringToType("com.lorvitec.connector.Attribute"));
        // An unknown class name maps to 0.
        assertEquals(0, SOAPUtils.stringToType("com.example.SomeBean"));
        // The name array is indexed by the same codes, so entry 10 is "int".
        assertEquals("int", SOAPUtils.SOAP_TYPE_STRINGS[10]);
    }

    @Test
    void recastFromText() {
        // Blanks around the number are trimmed before the int parse.
        assertEquals(Integer.valueOf(42), SOAPUtils.recastObject(10, " 42 "));
        assertEquals(Long.valueOf(7), SOAPUtils.recastObject(5, "7"));
        // Codes 1 and 2 both yield a Boolean; "1" reads as true and "no" as false.
        assertEquals(Boolean.TRUE, SOAPUtils.recastObject(2, "1"));
        assertEquals(Boolean.FALSE, SOAPUtils.recastObject(1, "no"));
        assertEquals(Double.valueOf(2.5), SOAPUtils.recastObject(4, "2.5"));
        // A char takes the first character of the text and drops the rest; empty text is rejected
        // below.
        assertEquals(Character.valueOf('x'), SOAPUtils.recastObject(16, "xy"));
        // A null value stays null and does not throw.
        assertNull(SOAPUtils.recastObject(10, null));
        assertThrows(NumberFormatException.class, () -> SOAPUtils.recastObject(10, "ten"));
        assertThrows(IllegalArgumentException.class, () -> SOAPUtils.recastObject(16, ""));
    }

    @Test
    void arrayTypes() {
        // The prefix and the bracketed size are split off: "xsd:string[3]" gives type string and
        // dimension 3, while empty brackets give dimension -1.
        assertEquals("string", SOAPUtils.getArrayType("xsd:string[3]"));
        assertEquals(3, SOAPUtils.getArrayDim("xsd:string[3]"));
        assertEquals(-1, SOAPUtils.getArrayDim("wc:Foo[]"));
        assertEquals("int", SOAPUtils.getArrayType("int[]"));
        // Code 10 with length 2 yields an Integer[] and not an int[], because the result is typed
        // as an Object array.
        Object[] a = SOAPUtils.createArray(10, "int", 2);
        assertEquals(Integer[].class, a.getClass());
    }

    @Test
    void serializedObjectsRoundTrip() throws Exception {
        String[] value = {"a", "b"};
        // The value is Java-serialized and Base64-encoded into text, then decoded back and
        // compared element by element.
        Object text = SOAPUtils.serialize(value, "application/java-serialized-object");
        assertArrayEquals(value, (Object[]) SOAPUtils.deserialize((String) text, "application/java-serialized-object"));
        // With no encoding type, the text comes back unchanged.
        assertEquals("plain", SOAPUtils.deserialize("plain", null));
        // Text that is not valid Base64 raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SOAPUtils.deserialize("not base64!", "application/java-serialized-object"));
    }
}
