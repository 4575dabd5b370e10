/*
 * Wraps an EnvelopeDeserializer that has already parsed a whole request or response, and gives its
 * method name, parameters and object straight from the parse. SAAJ calls (getSOAPPart,
 * getSOAPHeader, getSOAPBody, writeTo) go through view(). On first use view() builds a fresh SAAJ
 * message from the parsed header entries and any fault, and caches it until cleanUp. Attachments
 * are not supported: the count is zero, lookups return empty iterators or null, and adding or
 * creating one throws. The MIME headers hold only the content type set in the constructor.
 */
package com.lorvitec.soap.util.sax;

import com.lorvitec.soap.util.SOAPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

// A SOAP message read with SAX: the parameters and objects are deserialized while parsing and
// the XML is not kept. The SAAJ view (getSOAPPart) is a message holding only the headers and a
// fault, if any.
public class SAXSOAPMessage extends SOAPMessage {
  private EnvelopeDeserializer envelope;
  private BodyDeserializer body;
  private SOAPMessage view = null;
  private MimeHeaders mimeHeaders = new MimeHeaders();

  private SAXSOAPMessage(EnvelopeDeserializer envelope, BodyDeserializer body) {
    this.envelope = envelope;
    this.body = body;
    mimeHeaders.setHeader("Content-Type", "text/xml; charset=utf-8");
  }

  /**
   * Parsing completes before the message exists. IOException and SOAPException pass through as
   * they are; any other exception is wrapped in a SOAPException.
   */
  private static SAXSOAPMessage read(InputStream in, boolean request) throws SOAPException, IOException {
    EnvelopeDeserializer ed = new EnvelopeDeserializer(in, request);

    try {
      ed.process();
    }
    catch (IOException e) {
      throw e;
    }
    catch (SOAPException e) {
      throw e;
    }
    catch (Exception e) {
      throw new SOAPException(e);
    }

    return new SAXSOAPMessage(ed, ed.getBodyDeserializer());
  }

  public static SAXSOAPMessage readSOAPRequest(InputStream in) throws SOAPException, IOException {
    return read(in, true);
  }

  public static SAXSOAPMessage readSOAPResponse(InputStream in) throws SOAPException, IOException {
    return read(in, false);
  }

  public String getMethodName() {
    return envelope.getMethodName();
  }

  public SOAPParameter[] getParameters() {
    return envelope.getParameters();
  }

  public Object getObject() {
    return envelope.getObject();
  }

  // the returned object; a fault is thrown
  public Object getResponseObject() throws SOAPException {
    // A fault becomes a SOAPException with the message "code: string"; e.g. faultcode "Server" and
    // faultstring "failed" give "Server: failed", and a missing part prints as null.
    if (body.hasFault()) throw new SOAPException(body.getFaultCode() + ':' + ' ' + body.getFaultString());

    return envelope.getObject();
  }

  public SOAPHeader getSOAPHeader() throws SOAPException {
    return view().getSOAPPart().getEnvelope().getHeader();
  }

  public SOAPBody getSOAPBody() throws SOAPException {
    return view().getSOAPPart().getEnvelope().getBody();
  }

  // drops what was read
  public void cleanUp() {
    // Drops the parsed envelope and the cached view; the body deserializer, and so its fault
    // state, is kept.
    envelope = null;
    view = null;
  }

  private SOAPMessage view() throws SOAPException {
    if (view == null) {
      // Built once and reused, so later calls see the same SAAJ message, including any changes
      // made to it.
      view = MessageFactory.newInstance().createMessage();

      SOAPEnvelope env = view.getSOAPPart().getEnvelope();
      SOAPParameter[] headers = envelope.getHeaders();

      // Entries with a namespace get generated prefixes h0, h1 and so on by index, so two entries
      // never share a prefix; an entry without a namespace is added by its plain name.
      for (int i = 0; i < headers.length; i++) {
        String uri = ((HeaderDeserializer.Entry)headers[i]).uri;
        SOAPElement e = (uri == null || uri.length() == 0) ? env.getHeader().addChildElement(headers[i].getName()) :
                                                             env.getHeader().addHeaderElement(env.createName(headers[i].getName(), "h" + i, uri));
        e.addTextNode((String)headers[i].getValue());
      }

      if (body.hasFault()) {
        SOAPFault fault = env.getBody().addFault();
        String code = body.getFaultCode();
        // E.g. code "wc:Server" gives colon 3 and prefix "wc"; a code with no colon, or one
        // starting with a colon, declares nothing.
        int colon = (code != null) ? code.indexOf(':') : -1;
        // the code's prefix (the router's "wc") is declared where the code was read, not here
        if (colon > 0 && fault.getNamespaceURI(code.substring(0, colon)) == null)
          fault.addNamespaceDeclaration(code.substring(0, colon), SOAPUtils.getUrn());
        if (code != null) fault.setFaultCode(code);
        // A fault read without a faultstring gets an empty string in the view.
        fault.setFaultString(body.getFaultString() != null ? body.getFaultString() : "");
      }
    }

    return view;
  }

  public SOAPPart getSOAPPart() {
    try {
      return view().getSOAPPart();
    }
    catch (SOAPException e) {
      // getSOAPPart cannot throw a checked exception, so a failure building the view surfaces as
      // IllegalStateException.
      throw new IllegalStateException(e);
    }
  }

  public MimeHeaders getMimeHeaders() {
    return mimeHeaders;
  }

  public void writeTo(OutputStream out) throws SOAPException, IOException {
    view().writeTo(out);
  }

  public String getContentDescription() {
    return null;
  }

  public void setContentDescription(String description) {
  }

  public void removeAllAttachments() {
  }

  public int countAttachments() {
    return 0;
  }

  public Iterator getAttachments() {
    return new java.util.ArrayList(0).iterator();
  }

  public Iterator getAttachments(MimeHeaders headers) {
    return new java.util.ArrayList(0).iterator();
  }

  public void removeAttachments(MimeHeaders headers) {
  }

  public AttachmentPart getAttachment(SOAPElement element) throws SOAPException {
    return null;
  }

  public void addAttachmentPart(AttachmentPart part) {
    throw new UnsupportedOperationException(getClass().getName());
  }

  public AttachmentPart createAttachmentPart() {
    throw new UnsupportedOperationException(getClass().getName());
  }

  public void saveChanges() throws SOAPException {
  }

  public boolean saveRequired() {
    return false;
  }
}
