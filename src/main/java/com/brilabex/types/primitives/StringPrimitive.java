/*
 * Wraps a String as the platform's text value and converts it to and from JSON strings, XML CDATA,
 * a UTF-8 stream and loose objects. Comparisons ignore case, so 'abc' and 'ABC' compare equal.
 * convertFromObject falls back to toString for any type it does not handle, and toString returns
 * the raw value. The value starts as an empty string.
 */
package com.brilabex.types.primitives;

import com.fasterxml.jackson.core.JsonGenerator;
import com.brilabex.common.utils.DateUtilities;
import com.brilabex.common.utils.EnhancedDataInputStream;
import com.brilabex.common.utils.EnhancedDataOutputStream;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.types.BaseTypes;

import org.joda.time.DateTime;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StringPrimitive implements IPrimitiveType<StringPrimitive, String>, Cloneable{

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    private String _value = "";

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public StringPrimitive(){
    }

    public StringPrimitive(String value){
        setValue(value);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public BaseTypes getBaseType(){
        return BaseTypes.STRING;
    }

    public String getValue(){
        return _value;
    }

    /**
     * Same as getValue, because the raw text is its own string form.
     */
    public String getStringValue() {
    	return _value;
	}
    
    public void setValue(String value){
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
        generator.writeString(this.getValue());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // UTILITY METHODS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    public int compareTo(Object value){
        // Orders without regard to case, so 'apple' sorts before 'Banana'; a non-String argument
        // fails the cast.
        return this.getValue().compareToIgnoreCase((String)value);
    }

    public int compare(StringPrimitive v1, StringPrimitive v2){
        return v1.getValue().compareToIgnoreCase(v2.getValue());
    }
    public static StringPrimitive convertFromObject(Object data) throws Exception
    {
        if (data instanceof String) {
            return new StringPrimitive((String) data);
        } else if (data instanceof DateTime) {
        	// Dates become text through DateUtilities.formatDateTime.
        	return new StringPrimitive(DateUtilities.formatDateTime((DateTime) data));
        } else if (data instanceof Document)
            return convertFromXML(((Document)data).getDocumentElement());
        // Any other type uses its own toString, so Integer 5 becomes '5'; a null argument throws
        // NullPointerException here.
        return new StringPrimitive(data.toString());
    }

    public StringPrimitive clone(){
        StringPrimitive object = new StringPrimitive();
        // Copies the text into a new String instance.
        object.setValue(new String(_value));

        return object;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // XML UTILITIES
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static StringPrimitive convertFromXML(Element content){
        // Takes the element's text from XMLUtilities.getNodeValue without any conversion.
        return new StringPrimitive(XMLUtilities.getNodeValue(content));
    }

    public Node convertToXML(Element parent){
        // A CDATA section keeps characters such as '<' and '&' unescaped; the node is created but
        // not attached to the parent.
        return parent.getOwnerDocument().createCDATASection(_value);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    // SERIALIZATION
    // //////////////////////////////////////////////////////////////////////////////////////////////////////

    public static StringPrimitive readFromStream(EnhancedDataInputStream dis) throws Exception{
        // Pairs with the writeUTF8 call in writeToStream.
        return new StringPrimitive(dis.readUTF8());
    }

    public void writeToStream(EnhancedDataOutputStream dos) throws Exception{
        dos.writeUTF8(getValue());
    }
    
    public String toString() {
    	// Returns the raw value, so string concatenation shows the text itself.
    	return _value;
    }
}
