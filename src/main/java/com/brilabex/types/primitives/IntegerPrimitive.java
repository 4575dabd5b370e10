/*
 * Wraps a boxed Integer as a platform primitive value and converts it to and from JSON numbers,
 * XML text, a binary stream and loose Java objects. convertFromObject is the entry point for
 * untyped input. It range-checks long and floating inputs before narrowing, uses exact conversion
 * for big numbers, and parses strings through double, so '12.7' becomes 12. The XML and stream
 * readers are the counterparts of convertToXML and writeToStream, and the value starts at 0.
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

public final class IntegerPrimitive implements IPrimitiveType<IntegerPrimitive, Integer>, Cloneable{

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    private Integer _value = 0;

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public IntegerPrimitive(){
    }

    /**
     * Short widens without loss, but the Long and Double constructors below narrow with no range
     * check: 3000000000L keeps only its low 32 bits, and a Double is truncated toward zero.
     */
    public IntegerPrimitive(Short value){
        setValue(value.intValue());
    }

    /**
     * Unlike the other constructors this does not unbox, so a null Integer is stored as is.
     */
    public IntegerPrimitive(Integer value){
        setValue(value);
    }

    public IntegerPrimitive(Long value){
        setValue(value.intValue());
    }

    public IntegerPrimitive(Double value){
        setValue(value.intValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public BaseTypes getBaseType(){
        return BaseTypes.INTEGER;
    }

    public Integer getValue(){
        return _value;
    }

    public void setValue(Integer value){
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
        // Expects a raw Integer, not an IntegerPrimitive; any other argument fails the cast with
        // ClassCastException.
        return this.getValue().compareTo((Integer)value);
    }

    public int compare(IntegerPrimitive v1, IntegerPrimitive v2){
        return v1.getValue().compareTo(v2.getValue());
    }

    public static IntegerPrimitive convertFromObject(Object data) throws Exception
    {
        if (data instanceof Integer) {
            return new IntegerPrimitive((Integer) data);
        } else if (data instanceof Boolean) {
            // true becomes 1 and false becomes 0.
            return new IntegerPrimitive(((Boolean) data) ? 1 : 0);
        } else if (data instanceof Long) {
            Long tdata = (Long) data;
            // Example: 3000000000L exceeds Integer.MAX_VALUE (2147483647), so it is rejected
            // rather than wrapped.
            if ((tdata > Integer.MAX_VALUE) || (tdata < Integer.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Integer property values");
            return new IntegerPrimitive(tdata.intValue());
        } else if (data instanceof Float) {
            Float tdata = (Float) data;
            if ((tdata > Integer.MAX_VALUE) || (tdata < Integer.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Integer property values");
            return new IntegerPrimitive(tdata.intValue());
        } else if (data instanceof Double) {
            Double tdata = (Double) data;
            if ((tdata > Integer.MAX_VALUE) || (tdata < Integer.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Integer property values");
            // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
            return new IntegerPrimitive(tdata.intValue());
        } else if (data instanceof BigInteger) {
            BigInteger tdata = (BigInteger) data;
            // This generates an exception if the value doesn't fit, and that's okay
            return new IntegerPrimitive(tdata.intValueExact());
        } else if (data instanceof BigDecimal) {
            // intValueExact also rejects any nonzero fraction, so 1.5 throws while 1.0 gives 1.
            BigDecimal tdata = (BigDecimal) data;
            // This generates an exception if the value doesn't fit, and that's okay
            return new IntegerPrimitive(tdata.intValueExact());
        } else if (data instanceof String) {
            // Parsing as double accepts decimals and exponents, so '1e3' gives 1000 and '12.7'
            // gives 12; text that is not a number throws NumberFormatException.
            Double tdata = Double.parseDouble((String) data);
            if ((tdata > Integer.MAX_VALUE) || (tdata < Integer.MIN_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Integer property values");
            return new IntegerPrimitive(tdata.intValue());
        } else if (data instanceof Document)
            return convertFromXML(((Document)data).getDocumentElement());
        // Reached for null and for every unlisted type; the null return happens only if
        // generateConversionException returns normally.
        BaseTypes.generateConversionException(data, BaseTypes.INTEGER);
        return null;
    }

    public IntegerPrimitive clone(){
        IntegerPrimitive object = new IntegerPrimitive();
        // Boxes a new Integer, so the copy holds its own instance.
        object.setValue(new Integer(_value));

        return object;
    }

    public String getStringValue(){
        return Integer.toString(_value);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // XML UTILITIES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static IntegerPrimitive convertFromXML(Element content) throws Exception{
        // Integer.parseInt is stricter than the String path of convertFromObject, so XML text
        // '12.0' throws NumberFormatException.
        return new IntegerPrimitive(Integer.parseInt(XMLUtilities.getNodeValue(content)));
    }

    public Node convertToXML(Element parent){
        // The parent's document creates the text node but does not attach it; the caller must
        // insert it.
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // SERIALIZATION
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static IntegerPrimitive readFromStream(EnhancedDataInputStream dis) throws Exception{
        // Reads the int that writeToStream writes, so the two must stay in step for a round trip.
        return new IntegerPrimitive(dis.readInt());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception{
        dos.writeInt(getValue());
    }
}
