/*
 * Collects each Header entry as its namespace, local name and trimmed text. The depth counter
 * marks an entry's own start and end: the outermost start opens a text buffer, and characters at
 * any depth append to it, so text of nested elements joins the entry's text. The matching
 * outermost end stores an Entry in document order and closes the buffer.
 */
package com.lorvitec.soap.util.sax;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Handles the entries of the Header: each entry becomes its name and its text
public class HeaderDeserializer extends DefaultHandler {
  private int depth = 0;
  private String name = null;
  private String uri = null;
  private StringBuffer chars = null;
  private List headers = new ArrayList();

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (chars != null) chars.append(ch, start, length);
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    // Depth is tested before it is incremented, so only an entry's outermost element sets the name
    // and namespace.
    if (depth++ == 0) {
      name = localName;
      this.uri = uri;
      chars = new StringBuffer();
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    // Depth is decremented first, so this is the end of the entry itself; the text is trimmed.
    if (--depth == 0) {
      headers.add(new Entry(this.uri, name, chars.toString().trim()));
      chars = null;
    }
  }

  public SOAPParameter[] getHeaders() {
    return (SOAPParameter[])headers.toArray(new SOAPParameter[headers.size()]);
  }

  /**
   * Keeps the entry's namespace beside its name and text; SAXSOAPMessage reads it when it rebuilds
   * the header.
   */
  static class Entry extends BodyDeserializer.Parameter {
    final String uri;

    Entry(String uri, String name, String value) {
      super(name, value);
      this.uri = uri;
    }
  }
}
