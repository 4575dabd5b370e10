/*
 * Parses a SOAP envelope from a stream as the root SAX handler of a namespace-aware parser. Until
 * the Envelope start tag in the SOAP envelope namespace arrives, elements are only checked for
 * being that tag. After that, a Header or Body start tag selects the header or body deserializer
 * as currentHandler, and every nested event goes to it until the matching end tag clears it.
 * Parsing runs between SAXUtils.start and SAXUtils.end, and the body deserializer is registered
 * with SAXUtils while Body is open. Results are read afterwards through getters that delegate to
 * the body and header deserializers.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.SAXSOAPElementHandler;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EnvelopeDeserializer extends DefaultHandler {
  /**
   * Boolean.getBoolean is true only when the system property is set to "true", ignoring case.
   */
  protected static boolean DEBUG = Boolean.getBoolean("com.lorvitec.soap.sax.debug");

  private boolean request = true;

  static final String SOAP_ENV_NS  = "http://schemas.xmlsoap.org/soap/envelope/";
  static final String ENVELOPE     = "Envelope";
  static final String HEADER       = "Header";
  static final String BODY         = "Body";

  /**
   * Stays false, and every element is ignored, until an Envelope element in the SOAP envelope
   * namespace starts.
   */
  private boolean envOpen = false;

  private BodyDeserializer body = null;
  private HeaderDeserializer header = null;

  /**
   * Null outside Header and Body; while set, all nested events are forwarded to it.
   */
  private DefaultHandler currentHandler = null;
  private InputSource source = null;

  public EnvelopeDeserializer(InputStream in, boolean request) {
    this.request = request;

    source = new InputSource(in);
    // The byte stream is decoded as UTF-8.
    source.setEncoding("UTF-8");
  
    // the body handles the contents of the Body
    body = new BodyDeserializer(request);
  
    // the header handles all the headers
    header = new HeaderDeserializer();
  }

  public void process() throws Exception {
    process(null);
  }

  private void process(SAXSOAPElementHandler soapElementHandler) throws Exception {
    try {
      // Paired with SAXUtils.end in the finally block, so cleanup runs even when parsing throws.
      SAXUtils.start();

      if (soapElementHandler != null) {
        // The optional element handler is registered with SAXUtils, and the returned object
        // becomes the body's initial handler.
        body.setInitHandler(SAXUtils.setSAXSOAPElementHandler(soapElementHandler));
      }
    
      SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setNamespaceAware(true);
      // SOAP messages must not contain a DTD
      spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      SAXParser sp = spf.newSAXParser();
      // This object receives every SAX callback for the document.
      sp.parse(source, this);
    }
    finally {
      SAXUtils.end();
    }
  }

  public static EnvelopeDeserializer process(InputStream in, boolean request) throws Exception {
    return process(in, null, request);
  }

  /**
   * Returns the deserializer after parsing so callers can read the method name, parameters and
   * headers from it.
   */
  static EnvelopeDeserializer process(InputStream in, SAXSOAPElementHandler soapElementHandler, boolean request) throws Exception {
    EnvelopeDeserializer envelopeDeserializer = new EnvelopeDeserializer(in, request);

    envelopeDeserializer.process(soapElementHandler);

    return envelopeDeserializer;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (DEBUG) System.out.println(">> characters ( '" + new String(ch, start, length) + "' )");

    // Character data outside Header and Body is dropped.
    if (currentHandler != null) currentHandler.characters(ch, start, length);
  }

  public void startDocument() throws SAXException {
    if (DEBUG) System.out.println(">> startDocument");
  }

  public void endDocument() throws SAXException {
    if (DEBUG) System.out.println(">> endDocument");
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
   if (DEBUG) {
     System.out.println(">> startElement ( '" + uri + "', '" + localName + "', '" + qName + "' )");

     for (int i=0; attrs != null && i<attrs.getLength(); i++)
       System.out.println(">>>> attribute: " + attrs.getQName(i) + "=" + attrs.getValue(i));
   }

   // if you haven't opened the Envelope then you must be the Envelope
   if (!envOpen) {
     envOpen = SOAP_ENV_NS.equals(uri) && ENVELOPE.equals(localName);
   }
   else {
     if (currentHandler != null) {
       // Checked before the Header and Body tests, so a nested element inside the current section
       // always goes to the current handler.
       currentHandler.startElement(uri, localName, qName, attrs);
     }
     else if (SOAP_ENV_NS.equals(uri) && HEADER.equals(localName)) {
       // the Header element
       currentHandler = header;
     }
     else if (SOAP_ENV_NS.equals(uri) && BODY.equals(localName)) {
       // the Body element
       currentHandler = body;
       // Exposes the body while it is being parsed; ConnectorHandlerFactory reads it to look up
       // parameter types.
       SAXUtils.setBody(body);
     }
   }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (DEBUG) System.out.println(">> endElement ( '" + uri + "', '" + localName + "', '" + qName + "' )");

    if (envOpen) {
      if ((HEADER.equals(localName) || BODY.equals(localName)) && SOAP_ENV_NS.equals(uri)) {
        currentHandler = null;
        // Ending Body also removes the body registration set at its start.
        if (BODY.equals(localName)) SAXUtils.setBody(null);
      }
      else if (currentHandler != null) {
        currentHandler.endElement(uri, localName, qName);
      }
    }
  }

  BodyDeserializer getBodyDeserializer() {
    return body;
  }

  public String getMethodName() {
    return body.getMethodName();
  }

  public SOAPParameter[] getParameters() {
    return body.getParameters();
  }

  public Object getObject() {
    return body.getObject();
  }

  public SOAPParameter[] getHeaders() {
    return header.getHeaders();
  }


  /**
   * Parses the file named by the first argument as a request, printing headers and parameters to
   * standard error and the method name to standard output.
   */
  public static void main(String[] args) throws Exception {
    EnvelopeDeserializer ed = EnvelopeDeserializer.process(new FileInputStream(args[0]), true);

    SOAPParameter[] headers = ed.getHeaders();

    for (int i=0; i<headers.length; i++)
      System.err.println("headers[" + i + "]: name = '" + headers[i].getName() + "' value='" + headers[i].getValue() + "'");
    
    System.out.println("method: '" + ed.getMethodName() + "'");

    SOAPParameter[] parms = ed.getParameters();

    if (parms != null) {
      for (int i=0; i<parms.length; i++) {
        Object val = parms[i].getValue();

        System.err.println("parms[" + i + "] - name = '" + parms[i].getName() + "' type='" + ((val != null) ? val.getClass().getName() : "?") + "'");

        // Array values are printed element by element through an Object[] cast.
        if (val != null && val.getClass().isArray()) {
          Object[] vals = (Object[])val;

          for (int j=0; j<vals.length; j++)
            System.err.println(">> val[" + j + "] = '" + vals[j] + "'");
        }
        else System.err.println(">> '" + val + "'");
      }
    }
  }
}
