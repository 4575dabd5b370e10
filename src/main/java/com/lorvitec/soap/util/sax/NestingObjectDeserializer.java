/*
 * Base handler that takes its name from its first start tag, then passes each child element, with
 * its text and end tag, to a nested handler on a stack until that handler reports finished. A new
 * handler is obtained from SAXUtils.getHandler only when the stack is empty; deeper levels are
 * handled inside that child. The handler is finished when an end tag matching its own name arrives
 * with no child open.
 */
package com.lorvitec.soap.util.sax;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Deserializes an object whose child elements are passed to nested handlers
public class NestingObjectDeserializer extends SAXObjectDeserializer {
  protected String type;
  protected Stack handlerStack = new Stack();
  protected boolean justObjects = true;
  protected boolean finished = false;

  public NestingObjectDeserializer(String type) {
    this.type = type;
  }

  public NestingObjectDeserializer(String type, boolean justObjects) {
    this.type = type;
    this.justObjects = justObjects;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (!handlerStack.isEmpty()) {
      ((SAXObjectDeserializer)handlerStack.peek()).characters(ch, start, length);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    if (name == null) {
      setName(localName);
      return;
    }

    SAXObjectDeserializer handler = null;

    if(!handlerStack.isEmpty()) {
      handler = (SAXObjectDeserializer)handlerStack.peek();
    }
    else {
      // A type of java.lang.Object is passed as null, so the child's type comes from its own
      // attributes.
      handler = SAXUtils.getHandler(uri, localName, qName, attrs, "java.lang.Object".equals(type) ? null : type, justObjects);
      handlerStack.push(handler);
    }

    if(handler != null) {
      handler.startElement(uri, localName, qName, attrs);
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if(handlerStack.isEmpty()) finished = localName.equals(getName());
    else {
      SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();
      handler.endElement(uri, localName, qName);
      if (handler.finished()) handlerStack.pop();
    }
  }

  public boolean finished() {
    return finished;
  }

  String getType() {
    return type;
  }
}
