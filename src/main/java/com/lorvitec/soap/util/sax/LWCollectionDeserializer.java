/*
 * Builds a Collection from its child elements. Name sets the name, and Groups adds each
 * deserialized Group in order. Meta is turned into meta values by LWDeserializer, and any other
 * child is read as a string and ignored.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.connector.Collection;
import com.lorvitec.connector.Group;

// Deserializes a collection into a lightweight connector Collection
public class LWCollectionDeserializer extends LWDeserializer {

  public LWCollectionDeserializer() {
    setValue(new Collection());
  }

  String childType(String localName) {
    // Groups are read as ArrayOfLORVITEC_GROUP, Meta as ArrayOfLORVITEC_ATTRIBUTE, and anything
    // else as string.
    return ("Groups".equals(localName) || "Meta".equals(localName)) ? ("ArrayOf" + ("Meta".equals(localName) ? "LORVITEC_ATTRIBUTE" : "LORVITEC_GROUP")) : "string";
  }

  void member(String localName, Object value) {
    Collection collection = (Collection)getValue();

    if ("Name".equals(localName)) collection.setName((String)value);
    else if ("Groups".equals(localName)) {
      Object[] groups = (Object[])value;

      // A nil Groups array gives a null value, and the null check then adds nothing.
      for (int i = 0; groups != null && i < groups.length; i++)
        collection.addGroup((Group)groups[i]);
    }
  }
}
