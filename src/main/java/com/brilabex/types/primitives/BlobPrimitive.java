/*
 * Wraps a byte array and renders it as standard Base64 text for string, JSON and XML output. The
 * binary stream form instead writes the raw bytes behind a length prefix. convertFromObject is the
 * reverse path and accepts raw bytes or Base64 text.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.types.BaseTypes;

import java.util.Arrays;
import java.util.Base64;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Binary value; serialized to JSON and XML as Base64 text.
 */
public final class BlobPrimitive implements IPrimitiveType<BlobPrimitive, byte[]>, Cloneable {

    /**
     * Starts as an empty array, so a default instance renders as an empty Base64 string instead of
     * failing.
     */
    private byte[] _value = new byte[0];

    public BlobPrimitive() {
    }

    public BlobPrimitive(byte[] value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.BLOB;
    }

    public byte[] getValue() {
        return _value;
    }

    public void setValue(byte[] value) {
        // Keeps the caller's array by reference, so later changes to that array show through here;
        // clone is what makes a separate copy.
        _value = value;
    }

    public String getStringValue() {
        return Base64.getEncoder().encodeToString(_value);
    }

    public Object getSerializedValue() {
        return getStringValue();
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        generator.writeString(getStringValue());
    }

    public int compareTo(Object value) {
        // Compares bytes lexicographically as signed values: {1, 2} sorts before {1, 3}, and a
        // prefix such as {1} sorts before {1, 0}.
        return Arrays.compare(_value, (byte[]) value);
    }

    public int compare(BlobPrimitive v1, BlobPrimitive v2) {
        return Arrays.compare(v1.getValue(), v2.getValue());
    }

    public static BlobPrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof byte[]) {
            return new BlobPrimitive((byte[]) data);
        } else if (data instanceof String) {
            return new BlobPrimitive(Base64.getDecoder().decode((String) data));
        }
        BaseTypes.generateConversionException(data, BaseTypes.BLOB);
        return null;
    }

    public BlobPrimitive clone() {
        return new BlobPrimitive(_value.clone());
    }

    public Node convertToXML(Element parent) {
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        // The length goes first so a reader knows how many raw bytes follow.
        dos.writeInt(_value.length);
        dos.write(_value);
    }
}
