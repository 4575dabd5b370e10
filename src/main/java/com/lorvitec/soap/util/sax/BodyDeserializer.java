/*
 * Turns the SAX events inside a SOAP Body into one of three results: a method name with a list of
 * named parameters, a single object, or a fault code and fault string. The depth counter tracks
 * nesting, and the first element at depth 1 picks the mode. That element is a Fault when it is
 * "Fault" in EnvelopeDeserializer.SOAP_ENV_NS. It is a whole object when an init handler is set,
 * or when a response element carries a type, an array type or nil. Otherwise it is an RPC method
 * whose name is kept. While a child deserializer is current, every event goes to it until it
 * reports finished; its value is then stored and current is cleared.
 */
package com.lorvitec.soap.util.sax;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Handles the contents of the Body: an RPC method element whose children are the parameters, a
// single typed object (a response), or a Fault
public class BodyDeserializer extends DefaultHandler {
  /**
   * True for a request. Only a response treats a typed, array or nil first element as a single
   * object.
   */
  private boolean request;

  /**
   * Incremented before the forwarding in startElement and decremented before it in endElement, so
   * depth 1 is the outermost element this handler receives and depth 2 its direct children.
   */
  private int depth = 0;
  private String methodName = null;
  private List parameters = new ArrayList();

  private SAXObjectDeserializer initHandler = null;
  private SAXObjectDeserializer current = null;
  private boolean objectMode = false;
  private Object object = null;

  private boolean fault = false;
  private String faultCode = null;
  private String faultString = null;
  private StringBuffer chars = null;

  public BodyDeserializer(boolean request) {
    this.request = request;
  }

  void setInitHandler(SAXObjectDeserializer handler) {
    this.initHandler = handler;
  }

  // whether a parameter of a request is being read
  boolean parsingParameter() {
    // True only while a request parameter's handler is part way through its element, never in
    // object mode or between parameters.
    return request && !objectMode && current != null;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    // Text goes to the active child handler first; otherwise it goes to the fault buffer, and when
    // neither exists it is dropped.
    if (current != null) current.characters(ch, start, length);
    else if (chars != null) chars.append(ch, start, length);
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    depth++;

    // Nested starts inside a parameter or object still raise depth but go straight to the child
    // handler, so no mode decision is made below depth 2.
    if (current != null) {
      current.startElement(uri, localName, qName, attrs);
      return;
    }

    if (depth == 1) {
      // Re-evaluated at each top-level element, so a non-Fault element clears a flag set earlier.
      fault = EnvelopeDeserializer.SOAP_ENV_NS.equals(uri) && "Fault".equals(localName);
      if (fault) return;

      // the whole element is one object: a given handler, or a typed element of a response
      objectMode = initHandler != null ||
                   (!request && (SAXUtils.getType(attrs) != null || SAXUtils.getArrayType(attrs) != null || SAXUtils.isNull(attrs)));

      if (objectMode) {
        // A given init handler wins even for a request; otherwise the handler comes from
        // SAXUtils.getHandler by the element's name and attributes.
        current = (initHandler != null) ? initHandler : SAXUtils.getHandler(uri, localName, qName, attrs, null, true);
        current.startElement(uri, localName, qName, attrs);
      }
      else methodName = localName;
    }
    else if (depth == 2) {
      // Each direct child of the Fault starts a fresh buffer, and deeper text appends to it
      // through characters.
      if (fault) chars = new StringBuffer();
      else {
        // Each direct child of the method element is one parameter with its own handler.
        current = SAXUtils.getHandler(uri, localName, qName, attrs, null, true);
        current.startElement(uri, localName, qName, attrs);
      }
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    depth--;

    if (current != null) {
      current.endElement(uri, localName, qName);

      // Checked after every forwarded end, so a method with parameters a then b yields two
      // Parameter entries in document order.
      if (current.finished()) {
        if (objectMode) object = current.getValue();
        else parameters.add(new Parameter(current.getName(), current.getValue()));
        current = null;
      }
    }
    else if (fault && depth == 1 && chars != null) {
      if ("faultcode".equals(localName)) faultCode = chars.toString().trim();
      else if ("faultstring".equals(localName)) faultString = chars.toString().trim();
      chars = null;
    }
  }

  public String getMethodName() {
    return methodName;
  }

  public SOAPParameter[] getParameters() {
    // Copies the list into an array; no parameters gives a zero-length array.
    return (SOAPParameter[])parameters.toArray(new SOAPParameter[parameters.size()]);
  }

  // the object of the body: the typed element, or else the first parameter (the return of a response)
  public Object getObject() {
    if (objectMode) return object;
    // With no typed element, the first parameter counts as the return value of a response; no
    // parameters gives null.
    return parameters.isEmpty() ? null : ((SOAPParameter)parameters.get(0)).getValue();
  }

  boolean hasFault() {
    return fault;
  }

  String getFaultCode() {
    return faultCode;
  }

  String getFaultString() {
    return faultString;
  }

  /**
   * A fixed name and value pair, also the base of header entries.
   */
  static class Parameter implements SOAPParameter {
    private String name;
    private Object value;

    Parameter(String name, Object value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public Object getValue() {
      return value;
    }
  }
}
