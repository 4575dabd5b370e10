/*
 * Wraps a Boolean and converts it to and from text, JSON, XML and a binary stream.
 * convertFromObject funnels several input types into one value: booleans pass through, numbers are
 * true when non-zero, and strings and XML text are parsed leniently.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.types.BaseTypes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Boolean-typed primitive whose value defaults to false.
 */
public final class BooleanPrimitive implements IPrimitiveType<BooleanPrimitive, Boolean>, Cloneable {

    private Boolean _value = false;

    public BooleanPrimitive() {
    }

    public BooleanPrimitive(Boolean value) {
        setValue(value);
    }

    public BaseTypes getBaseType() {
        return BaseTypes.BOOLEAN;
    }

    public Boolean getValue() {
        return _value;
    }

    public void setValue(Boolean value) {
        _value = value;
    }

    public String getStringValue() {
        return Boolean.toString(_value);
    }

    public Object getSerializedValue() {
        return _value;
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception {
        generator.writeBoolean(getValue());
    }

    public int compareTo(Object value) {
        // The argument must be a raw Boolean, not a BooleanPrimitive; false orders before true.
        return this.getValue().compareTo((Boolean) value);
    }

    public int compare(BooleanPrimitive v1, BooleanPrimitive v2) {
        return v1.getValue().compareTo(v2.getValue());
    }

    public static BooleanPrimitive convertFromObject(Object data) throws Exception {
        if (data instanceof Boolean) {
            return new BooleanPrimitive((Boolean) data);
        } else if (data instanceof Number) {
            // Compared as a double, so 0.5 and NaN give true, while 0 and -0.0 give false.
            return new BooleanPrimitive(((Number) data).doubleValue() != 0);
        } else if (data instanceof String) {
            // parseBoolean ignores case and gives false for anything except the word true. After
            // trimming, " TRUE " becomes true, while "yes" or "1" become false.
            return new BooleanPrimitive(Boolean.parseBoolean(((String) data).trim()));
        } else if (data instanceof Document) {
            // A whole XML document is read from its root element through convertFromXML.
            return convertFromXML(((Document) data).getDocumentElement());
        }
        // Unsupported types are reported through BaseTypes.generateConversionException; null comes
        // back only if that call returns normally.
        BaseTypes.generateConversionException(data, BaseTypes.BOOLEAN);
        return null;
    }

    public BooleanPrimitive clone() {
        // Boolean is immutable, so sharing the same reference is enough for a copy.
        return new BooleanPrimitive(_value);
    }

    public static BooleanPrimitive convertFromXML(Element content) {
        return new BooleanPrimitive(Boolean.parseBoolean(XMLUtilities.getNodeValue(content).trim()));
    }

    public Node convertToXML(Element parent) {
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception {
        dos.writeBoolean(getValue());
    }

    public String toString() {
        return getStringValue();
    }
}
