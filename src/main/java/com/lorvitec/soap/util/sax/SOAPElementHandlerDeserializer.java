/*
 * Adapts a SAXSOAPElementHandler to the deserializer interface. The depth counter sends the
 * element's own first start and final end to startElement and endElement, and nested ones to the
 * child methods. Text at depth 1 goes to characters, and deeper text to childCharacters. On the
 * final end the handler's getSAXObject becomes the value and finished turns true.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.SAXSOAPElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Hands the events of an element to a SAXSOAPElementHandler: the element's own events to the
// plain methods, those of nested elements to the child methods
public class SOAPElementHandlerDeserializer extends SAXObjectDeserializer {
  private SAXSOAPElementHandler handler;
  private int depth = 0;
  private boolean finished = false;

  public SOAPElementHandlerDeserializer(String type) throws SAXException {
    try {
      // The class is loaded by name and built with its no-arg constructor; any failure, including
      // a class that is not a SAXSOAPElementHandler, becomes a SAXException.
      handler = (SAXSOAPElementHandler)Class.forName(type).newInstance();
    }
    catch (Exception e) {
      throw new SAXException(e);
    }
  }

  SOAPElementHandlerDeserializer(SAXSOAPElementHandler handler) {
    this.handler = handler;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    // Text arriving at depth 0, before the element starts or after it ends, is dropped.
    if (depth == 1) handler.characters(ch, start, length);
    else if (depth > 1) handler.childCharacters(ch, start, length);
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    // Depth is tested before it is incremented, so only the element's own start sets the name and
    // reaches startElement.
    if (depth++ == 0) {
      setName(localName);
      handler.startElement(uri, localName, qName, attrs);
    }
    else handler.startChildElement(uri, localName, qName, attrs);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    // Depth is decremented first; e.g. for <a><b/></a>: start a takes depth 0 to 1, start b 1 to 2
    // as a child, end b 2 to 1 as a child, and end a 1 to 0 as the final end.
    if (--depth > 0) handler.endChildElement(uri, localName, qName);
    else {
      handler.endElement(uri, localName, qName);
      setValue(handler.getSAXObject());
      finished = true;
    }
  }

  public boolean finished() {
    return finished;
  }
}
