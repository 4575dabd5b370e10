package com.lorvitec.soap.util.sax;

import com.lorvitec.connector.Attribute;
import com.lorvitec.connector.Data;

import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Base of the deserializers of the lightweight connector data: each child element of the
// collection, group, element or attribute is read by its own handler and handed to member()
abstract class LWDeserializer extends NestingObjectDeserializer {

  LWDeserializer() {
    super(null, true);
  }

  // the handler type of a child element, by its name
  abstract String childType(String localName);

  abstract void member(String localName, Object value) throws SAXException;

  /**
   * The first call names this deserializer after its own element. A child gets a handler, typed by
   * childType, only when none is in progress.
   */
  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    if (name == null) {
      setName(localName);
      return;
    }

    if (handlerStack.isEmpty())
      handlerStack.push(SAXUtils.getHandler(uri, localName, qName, attrs, childType(localName), true));

    ((SAXObjectDeserializer)handlerStack.peek()).startElement(uri, localName, qName, attrs);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    // With no child in progress, only the deserializer's own end tag finishes it.
    if (handlerStack.isEmpty()) {
      finished = localName.equals(getName());
      return;
    }

    SAXObjectDeserializer handler = (SAXObjectDeserializer)handlerStack.peek();
    handler.endElement(uri, localName, qName);

    if (handler.finished()) {
      handlerStack.pop();
      // Meta is handled here for every subclass, so member() never receives it. Its value must be
      // an array of Attribute.
      if ("Meta".equals(localName)) meta((Object[])handler.getValue());
      else member(localName, handler.getValue());
    }
  }

  // meta values come as attributes
  private void meta(Object[] metas) {
    Data data = (Data)getValue();

    for (int i = 0; metas != null && i < metas.length; i++) {
      Attribute meta = (Attribute)metas[i];

      for (Enumeration en = meta.getValues(); en.hasMoreElements(); )
        data.addMetaValue(meta.getName(), en.nextElement());
    }
  }
}
