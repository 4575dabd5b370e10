/*
 * Wraps an InfoTable, possibly null, and serializes it through the table's own toJSON and toXML.
 * The string, serialized and stream forms all derive from toJSON, and comparisons use that JSON
 * text. Errors while building JSON or XML become null results, except in writeToGenerator, which
 * lets them propagate.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A nested InfoTable as a value; serialized as the table's JSON (data shape and rows).
 */
public final class InfoTablePrimitive implements IPrimitiveType<InfoTablePrimitive, InfoTable>, Cloneable {

    /**
     * Starts as null, unlike most primitives, so the getters and writeToGenerator test for null
     * before using the table.
     */
    private InfoTable _value = null;

    public InfoTablePrimitive() {
    }

    public InfoTablePrimitive(InfoTable value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.INFOTABLE;
    }

    public InfoTable getValue() {
        return _value;
    }

    public void setValue(InfoTable value) {
        _value = value;
    }

    public String getStringValue() {
        try {
            return _value == null ? null : _value.toJSON().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public Object getSerializedValue() {
        try {
            return _value == null ? null : _value.toJSON();
        } catch (Exception e) {
            return null;
        }
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        if (_value == null) {
            generator.writeNull();
        } else {
            // Raw output inserts the table's JSON text as-is, so it nests as a JSON object rather
            // than a quoted string.
            generator.writeRawValue(_value.toJSON().toString());
        }
    }

    public int compareTo(Object value) {
        // Orders by character order of the serialized JSON, not by rows or fields. A null table
        // compares as the text "null" because String.valueOf turns a null string into that word.
        return String.valueOf(getStringValue()).compareTo(String.valueOf(new InfoTablePrimitive((InfoTable) value).getStringValue()));
    }

    public int compare(InfoTablePrimitive v1, InfoTablePrimitive v2) {
        return String.valueOf(v1.getStringValue()).compareTo(String.valueOf(v2.getStringValue()));
    }

    public static InfoTablePrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof InfoTable) {
            return new InfoTablePrimitive((InfoTable) data);
        } else if (data instanceof JSONObject) {
            return new InfoTablePrimitive(InfoTable.fromJSON((JSONObject) data));
        } else if (data instanceof String) {
            // The text must be a single JSON object; org.json parses it and InfoTable.fromJSON
            // rebuilds the table.
            return new InfoTablePrimitive(InfoTable.fromJSON(new JSONObject((String) data)));
        }
        BaseTypes.generateConversionException(data, BaseTypes.INFOTABLE);
        return null;
    }

    public InfoTablePrimitive clone() {
        // Copies through InfoTable.clone and keeps a null table as null.
        return new InfoTablePrimitive(_value == null ? null : _value.clone());
    }

    public static InfoTablePrimitive convertFromXML(Element content) throws Exception {
        return new InfoTablePrimitive(InfoTable.fromXML(content));
    }

    public Node convertToXML(Element parent) {
        try {
            return _value.toXML(parent.getOwnerDocument(), "InfoTable");
        } catch (Exception e) {
            return null;
        }
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        dos.writeUTF8(getStringValue());
    }
}
