package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.util.SOAPUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

// Deserializes one element (and what it holds) into an object: the base handler takes a nil
// element and keeps nothing but its name and attributes
public class SAXObjectDeserializer extends DefaultHandler {
  protected static final boolean DEBUG = SAXUtils.DEBUG;
  protected final double SOAP_VERSION = SOAPUtils.getVersion();

  protected String name = null;
  private Object value = null;
  private Attributes attributes = null;
  private boolean done = false;

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  // keeps a copy: the parser reuses its Attributes object
  public void setAttributes(Attributes attrs) {
    // A null argument clears the attributes.
    this.attributes = (attrs != null) ? new AttributesImpl(attrs) : null;
  }

  public String getAttributeValue(String uri, String localName) {
    return (attributes != null) ? attributes.getValue(uri, localName) : null;
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    // Only the first start names the element. Nested elements are ignored.
    if (name == null) setName(localName);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    // This is recomputed at every end tag. Any end tag with the element's own local name marks it
    // finished.
    done = localName.equals(getName());
  }

  public boolean finished() {
    return done;
  }
}
