/*
 * Wraps a boxed Long as a platform primitive value and converts it to and from JSON numbers, XML
 * text, a binary stream and loose Java objects. convertFromObject widens Boolean and Integer input
 * and range-checks Float and Double before truncating. It uses exact conversion for BigInteger and
 * BigDecimal, and it parses strings first as a plain long and only then as a double. The value
 * starts at 0.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataInputStream;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.types.BaseTypes;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LongPrimitive implements IPrimitiveType<LongPrimitive, Long>, Cloneable{

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    private Long _value = 0L;

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public LongPrimitive(){
    }

    public LongPrimitive(Long value){
        setValue(value);
    }

    /**
     * Integer widens without loss, while the Double constructor truncates toward zero with no
     * range check.
     */
    public LongPrimitive(Integer value){
        setValue(value.longValue());
    }

    public LongPrimitive(Double value){
        setValue(value.longValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public BaseTypes getBaseType(){
        return BaseTypes.LONG;
    }

    public Long getValue(){
        return _value;
    }

    public void setValue(Long value){
        _value = value;
    }

    public Object getSerializedValue()
    {
        return _value;
    }

    public Object getJSONSerializedValue() {
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception
    {
        generator.writeNumber(this.getValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // UTILITY METHODS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public int compareTo(Object value){
        // Expects a raw Long; a LongPrimitive or an Integer fails the cast.
        return this.getValue().compareTo((Long)value);
    }

    public int compare(LongPrimitive v1, LongPrimitive v2){
        return v1.getValue().compareTo(v2.getValue());
    }

    public static LongPrimitive convertFromObject(Object data) throws Exception
    {
        // Long input is wrapped as is, with no check.
        if (data instanceof Long)
            return new LongPrimitive((Long) data);
        if (data instanceof Boolean) {
            return new LongPrimitive(((Boolean) data) ? 1L : 0L);
        } else if (data instanceof Integer) {
            return new LongPrimitive(((Integer) data).longValue());
        } else if (data instanceof Float) {
            Float tdata = (Float) data;
            // The bounds are promoted to float, so Long.MAX_VALUE is compared as 2^63; 1e19f, for
            // example, is rejected.
            if ((tdata > Long.MAX_VALUE) || (tdata < Long.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Long property values");
            return new LongPrimitive(tdata.longValue());
        } else if (data instanceof Double) {
            Double tdata = (Double) data;
            if ((tdata > Long.MAX_VALUE) || (tdata < Long.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Long property values");
            // longValue truncates toward zero, so 7.9 gives 7.
            return new LongPrimitive(tdata.longValue());
        } else if (data instanceof BigInteger) {
            BigInteger tdata = (BigInteger) data;
            // This generates an exception if the value doesn't fit, and that's okay
            return new LongPrimitive(tdata.longValueExact());
        } else if (data instanceof BigDecimal) {
            // longValueExact also throws on a nonzero fraction, such as 2.5.
            BigDecimal tdata = (BigDecimal) data;
            // This generates an exception if the value doesn't fit, and that's okay
            return new LongPrimitive(tdata.longValueExact());
        } else if (data instanceof String) {
            // Trying Long.parseLong first keeps all 64 bits, so '9007199254740993' stays exact;
            // input such as '12.5' or '1e3' fails here and falls through to the double path.
            try {
                return new LongPrimitive(Long.parseLong((String) data));
            } catch (NumberFormatException e) {
                // Not a plain integer string; parse it as a double below
            }
            // Other forms go through double, which loses precision above 2^53. The exception
            // message below mentions Integer even though this is the long path.
            Double tdata = Double.parseDouble((String) data);
            if ((tdata > Long.MAX_VALUE) || (tdata < Long.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Integer property values");
            // Note: because doubles are less percise the numeric value isn't necessarily what was specified
            return new LongPrimitive(tdata.longValue());
        } else if (data instanceof Document)
            return convertFromXML(((Document)data).getDocumentElement());
        // Reached for null and for any type not listed above.
        BaseTypes.generateConversionException(data, BaseTypes.LONG);
        return null;
    }

    public LongPrimitive clone(){
        LongPrimitive object = new LongPrimitive();
        // Boxes a new Long, so the copy shares no instance with this one.
        object.setValue(new Long(_value));

        return object;
    }

    public String getStringValue(){
        return Long.toString(_value);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // XML UTILITIES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static LongPrimitive convertFromXML(Element content) throws Exception{
        // Long.parseLong is strict here, so XML text '1e3' or '12.5' throws, unlike the String
        // path of convertFromObject.
        return new LongPrimitive(Long.parseLong(XMLUtilities.getNodeValue(content)));
    }

    public Node convertToXML(Element parent){
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // SERIALIZATION
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static LongPrimitive readFromStream(EnhancedDataInputStream dis) throws Exception{
        // Reads the 64-bit value that writeToStream writes; reader and writer must use the same
        // width.
        return new LongPrimitive(dis.readLong());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception{
        dos.writeLong(getValue());
    }
}
