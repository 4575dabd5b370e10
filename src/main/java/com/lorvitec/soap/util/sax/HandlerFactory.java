package com.lorvitec.soap.util.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Chooses the deserializer for an element from its name, attributes and expected type
abstract class HandlerFactory {
  /**
   * The type, when not null, is the expected type. When it is null, the element's own attributes
   * decide.
   */
  abstract SAXObjectDeserializer getHandler(String namespace, String elementName, String qName, Attributes attrs, String type, boolean justObjects) throws SAXException;
}
