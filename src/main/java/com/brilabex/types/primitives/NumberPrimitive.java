/*
 * Wraps a boxed Double as the platform's general number type and converts it to and from JSON, XML
 * text, a binary stream and loose Java objects. convertFromObject widens every integer and float
 * input to double. It rejects strings and BigDecimals whose magnitude exceeds Double.MAX_VALUE.
 * The value starts as NaN, and getJSONSerializedValue reports NaN and infinities as null.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.EnhancedDataInputStream;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.types.BaseTypes;

import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class NumberPrimitive implements IPrimitiveType<NumberPrimitive, Double>, Cloneable{

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    private Double _value = Double.NaN;

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public NumberPrimitive(){
    }

    public NumberPrimitive(Double value){
        setValue(value);
    }

    public NumberPrimitive(Integer value){
        setValue(value.doubleValue());
    }

    public NumberPrimitive(Long value){
        setValue(value.doubleValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public BaseTypes getBaseType(){
        return BaseTypes.NUMBER;
    }

    public Double getValue(){
        return _value;
    }

    public void setValue(Double value){
        _value = value;
    }

    public Object getSerializedValue()
    {
        return _value;
    }

    public Object getJSONSerializedValue()
    {
        // JSON numbers have no form for NaN or infinity, so those values are reported as null.
        if (_value.isInfinite() || _value.isNaN())
            return null;
        return getSerializedValue();
    }

    public void writeToGenerator(JsonGenerator generator) throws Exception
    {
        // Unlike getJSONSerializedValue, this passes NaN and infinities straight to the generator.
        generator.writeNumber(this.getValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // UTILITY METHODS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public int compareTo(Object value){
        // Double.compareTo orders NaN above every other value and -0.0 below 0.0, so the unset NaN
        // default sorts last.
        return this.getValue().compareTo((Double)value);
    }

    public int compare(NumberPrimitive v1, NumberPrimitive v2){
        return v1.getValue().compareTo(v2.getValue());
    }

    public static NumberPrimitive convertFromObject(Object data) throws Exception
    {
        if (data instanceof Double)
            return new NumberPrimitive((Double) data);
        if (data instanceof Boolean) {
            // The int literal resolves to the Integer constructor, giving 1.0 or 0.0.
            return new NumberPrimitive(((Boolean) data) ? 1 : 0);
        } else  if (data instanceof Long) {
            // Longs beyond 2^53 may round, so 9007199254740993 becomes 9007199254740992.0.
            return new NumberPrimitive(((Long) data).doubleValue());
        } else  if (data instanceof Float) {
            return new NumberPrimitive(((Float) data).doubleValue());
        } else  if (data instanceof Integer) {
            return new NumberPrimitive(((Integer) data).doubleValue());
        } else  if (data instanceof BigDecimal) {
            BigDecimal tdata = (BigDecimal) data;
            // doubleValue turns a BigDecimal that is too large into an infinity, which these
            // bounds catch; 1E400, for example, is rejected.
            if ((tdata.doubleValue() > Double.MAX_VALUE) || (tdata.doubleValue() < -Double.MAX_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Double property values");
            return new NumberPrimitive(tdata.doubleValue());
        } else  if (data instanceof String) {
            Double tdata = Double.parseDouble((String) data);
            // Strings such as '1e400' or 'Infinity' parse to an infinity and are rejected, while
            // 'NaN' passes because both comparisons are false for NaN.
            if ((tdata > Double.MAX_VALUE) || (tdata < -Double.MAX_VALUE))
                throw new Exception("The value specified was out of range of the possible range of valid Double property values");
            // Note: because doubles are less percise the numeric value isn't necessarily what was specified
            return new NumberPrimitive(tdata.doubleValue());
        } else if (data instanceof Document)
            return convertFromXML(((Document)data).getDocumentElement());
        // Reached for null and for any unlisted type.
        BaseTypes.generateConversionException(data, BaseTypes.NUMBER);
        return null;
    }

    public NumberPrimitive clone(){
        NumberPrimitive object = new NumberPrimitive();
        object.setValue(new Double(_value));

        return object;
    }

    public String getStringValue(){
        // Uses the Double.toString form, so 3 gives '3.0' and 1e10 gives '1.0E10'.
        return _value.toString();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // XML UTILITIES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static NumberPrimitive convertFromXML(Element content) throws Exception{
        // Has no range check, so XML text 'Infinity' is accepted.
        return new NumberPrimitive(Double.parseDouble(XMLUtilities.getNodeValue(content)));
    }

    public Node convertToXML(Element parent){
        return parent.getOwnerDocument().createTextNode(getStringValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // SERIALIZATION
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static NumberPrimitive readFromStream(EnhancedDataInputStream dis) throws Exception{
        // Pairs with the writeDouble call in writeToStream.
        return new NumberPrimitive(dis.readDouble());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception{
        dos.writeDouble(getValue());
    }
}
