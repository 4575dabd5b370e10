/*
 * Builds an Attribute from its child elements. Name sets the name, and Value and Values add
 * values. ContentType, once read, makes later String values go through SOAPUtils.deserialize.
 * childType tells the base class which handler type to use for each child.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.connector.Attribute;
import com.lorvitec.soap.util.SOAPUtils;

import org.xml.sax.SAXException;

// Deserializes an attribute into a lightweight connector Attribute
public class LWAttributeDeserializer extends LWDeserializer {
  /**
   * Only affects values read after it, so a Value before ContentType stays a plain string.
   */
  private String contentType = null;

  public LWAttributeDeserializer() {
    setValue(new Attribute());
  }

  String childType(String localName) {
    if ("Meta".equals(localName)) return "ArrayOfLORVITEC_ATTRIBUTE";
    if ("Values".equals(localName)) return "ArrayOfjava.lang.Object";
    // a value is typed by its own attributes
    return ("Value".equals(localName)) ? null : "string";
  }

  void member(String localName, Object value) throws SAXException {
    Attribute attribute = (Attribute)getValue();

    try {
      if ("Name".equals(localName)) attribute.setName((String)value);
      else if ("ContentType".equals(localName)) contentType = (String)value;
      else if ("Value".equals(localName)) attribute.addValue(value(value));
      else if ("Values".equals(localName)) {
        Object[] values = (Object[])value;

        for (int i = 0; values != null && i < values.length; i++)
          attribute.addValue(value(values[i]));
      }
    }
    catch (RuntimeException e) {
      // Runtime errors such as a bad cast or a failing conversion become a SAXException, which
      // stops the parse.
      throw new SAXException(e);
    }
  }

  private Object value(Object value) {
    // Non-String values, and every value when no content type was read, pass through unchanged.
    return (contentType != null && value instanceof String) ? SOAPUtils.deserialize((String)value, contentType) : value;
  }
}
