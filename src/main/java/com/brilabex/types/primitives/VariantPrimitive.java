/*
 * Wraps another primitive and forwards string, serialized, JSON, generator, XML and stream output
 * to it, so the variant takes on the inner value's format. convertFromObject picks the inner
 * primitive from the Java type of its input. PendingPropertyUpdatesByProperty uses this to turn
 * each pending property value into a table cell.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.types.BaseTypes;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A value of any type: holds the primitive that matches the Java type it was made from.
 */
public final class VariantPrimitive implements IPrimitiveType<VariantPrimitive, IPrimitiveType>, Cloneable {

    /**
     * Null means no value: output methods then return null, write JSON null, or write nothing to
     * the stream.
     */
    private IPrimitiveType _value = null;

    public VariantPrimitive() {
    }

    public VariantPrimitive(IPrimitiveType value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.VARIANT;
    }

    public IPrimitiveType getValue() {
        return _value;
    }

    public void setValue(IPrimitiveType value) {
        _value = value;
    }

    public String getStringValue() {
        return _value == null ? null : _value.getStringValue();
    }

    public Object getSerializedValue() {
        return _value == null ? null : _value.getSerializedValue();
    }

    public Object getJSONSerializedValue() {
        return _value == null ? null : _value.getJSONSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        if (_value == null) {
            generator.writeNull();
        } else {
            _value.writeToGenerator(generator);
        }
    }

    public int compareTo(Object value) {
        // Compares text forms, not typed values: if the two sides render as "10" and "9", the
        // result is negative because '1' sorts before '9'.
        return String.valueOf(getStringValue()).compareTo(String.valueOf(value));
    }

    public int compare(VariantPrimitive v1, VariantPrimitive v2) {
        return String.valueOf(v1.getStringValue()).compareTo(String.valueOf(v2.getStringValue()));
    }

    /**
     * Wraps the value in the primitive of its own type; types with no primitive become strings.
     */
    public static VariantPrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof VariantPrimitive) {
            // An existing variant is returned as is, neither wrapped again nor copied, so the
            // caller shares it.
            return (VariantPrimitive) data;
        } else if (data instanceof IPrimitiveType) {
            // Any other primitive becomes the inner value directly and keeps its own base type.
            return new VariantPrimitive((IPrimitiveType) data);
        } else if (data instanceof Boolean) {
            return new VariantPrimitive(new BooleanPrimitive((Boolean) data));
        } else if (data instanceof Integer || data instanceof Short || data instanceof Byte) {
            // Integer, Short and Byte widen to an int primitive; Long has its own branch so its
            // full range is kept.
            return new VariantPrimitive(new IntegerPrimitive(((Number) data).intValue()));
        } else if (data instanceof Long) {
            return new VariantPrimitive(new LongPrimitive((Long) data));
        } else if (data instanceof Number) {
            // Remaining numbers, such as Double, Float or BigDecimal, become a double.
            return new VariantPrimitive(new NumberPrimitive(((Number) data).doubleValue()));
        } else if (data instanceof DateTime) {
            return new VariantPrimitive(new DatetimePrimitive((DateTime) data));
        } else if (data instanceof JSONObject) {
            return new VariantPrimitive(new JSONPrimitive((JSONObject) data));
        }
        // All other input, including java.util.Date and byte arrays, falls through to
        // StringPrimitive.convertFromObject, which decides the resulting text.
        return new VariantPrimitive(StringPrimitive.convertFromObject(data));
    }

    public VariantPrimitive clone() {
        return new VariantPrimitive(_value == null ? null : _value.clone());
    }

    public Node convertToXML(Element parent) {
        return _value == null ? null : _value.convertToXML(parent);
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        if (_value != null) {
            _value.writeToStream(dos);
        }
    }

    public String toString() {
        return getStringValue();
    }
}
