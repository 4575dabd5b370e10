/*
 * Wraps an org.json JSONObject and emits it unchanged as text, raw JSON, an XML CDATA section or a
 * UTF-8 stream string. convertFromObject normalizes arrays into an object under the key array, so
 * the held value is always an object or null.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.types.BaseTypes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * JSON object value; defaults to an empty object. A JSON array is held as the object
 * {"array": [...]}.
 */
public final class JSONPrimitive implements IPrimitiveType<JSONPrimitive, JSONObject>, Cloneable {

    /**
     * Starts as an empty object rather than null; null arrives only through the constructor or
     * setValue.
     */
    private JSONObject _value = JSONUtilities.createJSON();

    public JSONPrimitive() {
    }

    public JSONPrimitive(JSONObject value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.JSON;
    }

    public JSONObject getValue() {
        return _value;
    }

    public void setValue(JSONObject value) {
        _value = value;
    }

    public String getStringValue() {
        return _value == null ? null : _value.toString();
    }

    public Object getSerializedValue() {
        return _value;
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        if (_value == null) {
            generator.writeNull();
        } else {
            // Writes the object text verbatim so it nests as JSON instead of an escaped string.
            generator.writeRawValue(getStringValue());
        }
    }

    public int compareTo(Object value) {
        // The argument is rendered by its own toString, so a JSONObject argument compares by its
        // JSON text, and key order in that text affects the result.
        return String.valueOf(getStringValue()).compareTo(String.valueOf(value));
    }

    public int compare(JSONPrimitive v1, JSONPrimitive v2) {
        return String.valueOf(v1.getStringValue()).compareTo(String.valueOf(v2.getStringValue()));
    }

    public static JSONPrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof JSONObject) {
            return new JSONPrimitive((JSONObject) data);
        } else if (data instanceof JSONArray) {
            return new JSONPrimitive(new JSONObject().put("array", data));
        } else if (data instanceof String) {
            String text = ((String) data).trim();
            // A leading bracket after trimming marks an array: " [1,2] " becomes {"array":[1,2]}.
            // Any other text must parse as a JSON object.
            if (text.startsWith("[")) {
                return new JSONPrimitive(new JSONObject().put("array", new JSONArray(text)));
            }
            return new JSONPrimitive(new JSONObject(text));
        }
        BaseTypes.generateConversionException(data, BaseTypes.JSON);
        return null;
    }

    public JSONPrimitive clone() {
        // Round-tripping through text gives a deep copy, so nested objects are not shared with the
        // clone.
        return new JSONPrimitive(_value == null ? null : new JSONObject(_value.toString()));
    }

    public Node convertToXML(Element parent) {
        // CDATA keeps the quotes and angle brackets in the JSON from being escaped as XML.
        return parent.getOwnerDocument().createCDATASection(getStringValue());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        dos.writeUTF8(getStringValue());
    }

    public String toString() {
        return getStringValue();
    }
}
