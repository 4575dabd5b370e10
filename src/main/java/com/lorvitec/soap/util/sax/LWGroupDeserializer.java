/*
 * Builds a Group from its child elements. Name sets the name, and Elements adds each deserialized
 * Element in order. Meta is handled by LWDeserializer, and other children are read as strings and
 * ignored.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.connector.Element;
import com.lorvitec.connector.Group;

// Deserializes a group into a lightweight connector Group
public class LWGroupDeserializer extends LWDeserializer {

  public LWGroupDeserializer() {
    setValue(new Group());
  }

  String childType(String localName) {
    // Elements are read as ArrayOfLORVITEC_ELEMENT, Meta as ArrayOfLORVITEC_ATTRIBUTE, and
    // anything else as string.
    return ("Elements".equals(localName) || "Meta".equals(localName)) ? ("ArrayOf" + ("Meta".equals(localName) ? "LORVITEC_ATTRIBUTE" : "LORVITEC_ELEMENT")) : "string";
  }

  void member(String localName, Object value) {
    Group group = (Group)getValue();

    if ("Name".equals(localName)) group.setName((String)value);
    else if ("Elements".equals(localName)) {
      Object[] elements = (Object[])value;

      for (int i = 0; elements != null && i < elements.length; i++)
        group.addElement((Element)elements[i]);
    }
  }
}
