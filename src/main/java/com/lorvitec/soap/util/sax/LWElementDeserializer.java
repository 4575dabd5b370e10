/*
 * Builds an Element by adding each Attribute of its Attributes child. Meta is handled by
 * LWDeserializer, and any other child, Name included, is read as a string and ignored.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.connector.Attribute;
import com.lorvitec.connector.Element;

// Deserializes an element into a lightweight connector Element
public class LWElementDeserializer extends LWDeserializer {

  public LWElementDeserializer() {
    setValue(new Element());
  }

  String childType(String localName) {
    // Attributes and Meta are both arrays of attributes; other children are read as strings.
    return ("Attributes".equals(localName) || "Meta".equals(localName)) ? "ArrayOfLORVITEC_ATTRIBUTE" : "string";
  }

  void member(String localName, Object value) {
    Element element = (Element)getValue();

    if ("Attributes".equals(localName)) {
      Object[] attributes = (Object[])value;

      // A nil array adds nothing; each item must be an Attribute or the cast fails.
      for (int i = 0; attributes != null && i < attributes.length; i++)
        element.addAttribute((Attribute)attributes[i]);
    }
  }
}
