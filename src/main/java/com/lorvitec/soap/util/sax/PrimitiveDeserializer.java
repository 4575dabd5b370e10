/*
 * Gathers the element's text and, once the base class sees the closing tag that matches the
 * element's name, converts it with SOAPUtils.recastObject to the value of the given type code.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.util.SOAPUtils;

import org.xml.sax.SAXException;

// Deserializes the text of an element into a value of one of the simple type codes
public class PrimitiveDeserializer extends SAXObjectDeserializer {
  private int type;
  /**
   * Characters are appended with no depth check, so text of any nested element is part of the
   * converted string.
   */
  private StringBuffer chars = new StringBuffer();

  public PrimitiveDeserializer(int type) {
    this.type = type;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    chars.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    super.endElement(uri, localName, qName);

    // Conversion runs once, at the matching end; an earlier nested end does not finish the value.
    if (finished()) {
      try {
        setValue(SOAPUtils.recastObject(type, chars.toString()));
      }
      catch (RuntimeException e) {
        // A failed conversion is reported with the type name, the element name and the raw text,
        // e.g. "bad value for int 'count': abc".
        throw new SAXException("bad value for " + SOAPUtils.typeToString(type) + " '" + getName() + "': " + chars, e);
      }
    }
  }
}
