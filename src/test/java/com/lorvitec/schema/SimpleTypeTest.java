/*
 * Checks the enumerated values of a simple type in memory, and again after the type has been
 * written as java.beans XML and read back by XMLUtils.document2schema.
 */
package com.lorvitec.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The enumerated values of a simple type: lookup by internal value, the default value and the
 * display strings that QuerySchema reports.
 */
public class SimpleTypeTest {

    /**
     * The display string under the id "label" is the value in upper case, so "open" gives "OPEN".
     */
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
        // A type with no values has no default, so the result is null.
        assertNull(type.getDefaultEnumeratedValue());
        EnumeratedValue open = value("open", false);
        EnumeratedValue closed = value("closed", true);
        type.addValue(open);
        type.addValue(closed);
        // The default is the value flagged isDefault, here closed, even though it was added
        // second.
        assertSame(closed, type.getDefaultEnumeratedValue());
        assertSame(open, type.getEnumeratedValueByValue("open"));
        assertNull(type.getEnumeratedValueByValue("other"));
        assertEquals("OPEN", open.getDisplayString("label"));
        open.setDisplayString("label", "Open");
        // Setting an id that already exists replaces its string instead of adding a second id.
        assertEquals(1, open.getIds().length);
        assertEquals("Open", open.getDisplayString("label"));
    }

    @Test
    void storedSchemaDocuments() throws Exception {
        SimpleType type = new SimpleType();
        type.setBaseType("string");
        type.addValue(value("open", true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(out);
        encoder.writeObject(new SchemaObject(type));
        encoder.close();
        // XMLEncoder writes the SchemaObject as java.beans XML, and document2schema reads it back
        // with its base type and its default value.
        SchemaObject read = XMLUtils.document2schema(out.toString("UTF-8"));
        assertTrue(read.isSimple());
        assertEquals("string", read.getSimpleType().getBaseType());
        assertEquals("open", read.getSimpleType().getDefaultEnumeratedValue().getValue());
        // a document that holds no schema object
        assertNull(XMLUtils.document2schema("<?xml version=\"1.0\"?>\n<schema />"));
    }
}
