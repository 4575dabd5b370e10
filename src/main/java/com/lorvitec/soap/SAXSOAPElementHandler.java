/*
 * Extends SOAPElementHandler with SAX-style callbacks. The plain variants receive character data
 * and element start and end events, and the child-prefixed variants receive the same three kinds
 * of event for child elements. getSAXObject returns an object from the implementation.
 */
package com.lorvitec.soap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface SAXSOAPElementHandler extends SOAPElementHandler
{
  public Object getSAXObject();
  public void characters(char[] ch, int start, int length) throws SAXException;
  public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException;
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException;
  public void childCharacters(char[] ch, int start, int length) throws SAXException;
  public void startChildElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException;
  public void endChildElement(String namespaceURI, String localName, String qName) throws SAXException;
}
