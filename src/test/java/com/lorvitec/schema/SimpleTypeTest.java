package com.lorvitec.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * The enumerated values of a simple type: lookup by internal value, the default value and the
 * display strings that QuerySchema reports.
 */
public class SimpleTypeTest {

    private static EnumeratedValue value(String v, boolean isDefault) {
        EnumeratedValue e = new EnumeratedValue();
        e.setValue(v);
        e.setIsDefault(isDefault);
        e.setDisplayString("label", v.toUpperCase());
        return e;
    }

    @Test
    void enumeratedValues() {
        SimpleType type = new SimpleType();
        assertNull(type.getDefaultEnumeratedValue());
        EnumeratedValue open = value("open", false);
        EnumeratedValue closed = value("closed", true);
        type.addValue(open);
        type.addValue(closed);
        assertSame(closed, type.getDefaultEnumeratedValue());
        assertSame(open, type.getEnumeratedValueByValue("open"));
        assertNull(type.getEnumeratedValueByValue("other"));
        assertEquals("OPEN", open.getDisplayString("label"));
        open.setDisplayString("label", "Open");
        assertEquals(1, open.getIds().length);
        assertEquals("Open", open.getDisplayString("label"));
    }
}
