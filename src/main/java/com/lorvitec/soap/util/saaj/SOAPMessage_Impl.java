/*
 * Builds a SOAP 1.1 message for output only: the Envelope, Header, Body and their element classes
 * all write through the message's shared out stream, which is either the caller's stream or an
 * OverFlowOutputStream when none was given. Each container keeps one open child in currentChild
 * and outputs it before opening the next, so content has to be added in document order, header
 * before body. saveChanges makes sure a body exists, outputs the envelope once and, when buffered,
 * records Content-Length. writeTo calls saveChanges and then either copies the buffer out or
 * flushes. The SOAP part only exposes the envelope and the message's MIME headers; attachments,
 * faults and the DOM views are not supported.
 */
package com.lorvitec.soap.util.saaj;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPPart;

import com.lorvitec.soap.util.SOAPUtils;

/**
 * Streaming SOAP message: envelope, header and body are written as they are built, either straight
 * to a given stream or into an overflow buffer that writeTo copies out. Attachments are not
 * supported (messages with attachments are built by a third party SAAJ).
 */
public class SOAPMessage_Impl extends javax.xml.soap.SOAPMessage {

	/**
	 * Namespace of the SOAP 1.1 envelope, bound to the SOAP-ENV prefix on Envelope, Header and
	 * Body.
	 */
	static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Where the elements write their bytes. */
	OutputStream out;

	/**
	 * True when no stream was given, so out is an OverFlowOutputStream whose bytes are copied out
	 * by writeTo and whose size gives Content-Length.
	 */
	private final boolean buffered;
	/**
	 * Shared with Part, so headers set through getSOAPPart() and through getMimeHeaders() are the
	 * same entries.
	 */
	private final MimeHeaders mimeHeaders = new MimeHeaders();
	private final Part part = new Part();
	private final Envelope envelope;
	private String description = null;
	/**
	 * Set by saveChanges so the envelope is output at most once, even if writeTo is called again.
	 */
	private boolean saved = false;

	/** A message kept in memory (overflowing to disk) until writeTo. */
	public SOAPMessage_Impl() {
		// A null stream selects buffered mode in the other constructor.
		this(null);
	}

	/** A message written straight to the given stream (kept in memory when it is null). */
	public SOAPMessage_Impl(OutputStream os) {
		this.buffered = (os == null);
		// out is set before the Envelope is built, because the elements write their bytes through
		// msg.out.
		this.out = buffered ? new OverFlowOutputStream() : os;
		this.envelope = new Envelope(this);
		// Default content type; a caller can replace it through getMimeHeaders or the SOAP part.
		mimeHeaders.setHeader("Content-Type", "text/xml; charset=utf-8");
	}

	/**
	 * The envelope is completed first, so calling writeTo on a message with no body still writes
	 * an empty Body. In direct mode os is not used: the bytes already went to the constructor's
	 * stream and only need flushing.
	 */
	public void writeTo(OutputStream os) throws SOAPException, IOException {
		saveChanges();
		if (buffered) ((OverFlowOutputStream)out).writeTo(os);
		else out.flush();
	}

	public void setContentDescription(String description) {
		this.description = description;
	}

	public String getContentDescription() {
		return description;
	}

	public SOAPPart getSOAPPart() {
		return part;
	}

	/**
	 * Adds a Body on first use, and that closes any open header, so call getSOAPHeader first if a
	 * header is needed.
	 */
	public SOAPBody getSOAPBody() throws SOAPException {
		return envelope.getBody();
	}

	/**
	 * Once a body exists this returns the existing header, or null if none was added before the
	 * body.
	 */
	public SOAPHeader getSOAPHeader() throws SOAPException {
		return envelope.getHeader();
	}

	/**
	 * Attachments are never held, so the methods that remove or query them do nothing, report zero
	 * or return an empty iterator or null, while the two that would add one throw.
	 */
	public void removeAllAttachments() {
	}

	public int countAttachments() {
		return 0;
	}

	public Iterator getAttachments() {
		return new ArrayList(0).iterator();
	}

	public Iterator getAttachments(MimeHeaders headers) {
		return new ArrayList(0).iterator();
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

	public MimeHeaders getMimeHeaders() {
		return mimeHeaders;
	}

	/** Completes the envelope: no element can be added afterwards. */
	public void saveChanges() throws SOAPException {
		if (saved) return;
		// Forces a Body into existence, which also outputs any open header, before the envelope
		// itself is output.
		envelope.getBody();
		envelope.output();
		saved = true;
		// Only the buffer knows the full size. Example: if the finished envelope took 512 bytes in
		// the buffer, Content-Length is set to "512". In direct mode no length is recorded.
		if (buffered) mimeHeaders.setHeader("Content-Length", String.valueOf(((OverFlowOutputStream)out).getContentLength()));
	}

	/**
	 * True until saveChanges has run, and false for good afterwards.
	 */
	public boolean saveRequired() {
		return !saved;
	}

	/** The SOAP part, whose MIME headers are the message's. */
	class Part extends SOAPPart {

		/**
		 * Always the message's single Envelope, created in the constructor.
		 */
		public SOAPEnvelope getEnvelope() throws SOAPException {
			return envelope;
		}

		public void removeMimeHeader(String name) {
			mimeHeaders.removeHeader(name);
		}

		public void removeAllMimeHeaders() {
			mimeHeaders.removeAllHeaders();
		}

		public String[] getMimeHeader(String name) {
			return mimeHeaders.getHeader(name);
		}

		public void setMimeHeader(String name, String value) {
			mimeHeaders.setHeader(name, value);
		}

		public void addMimeHeader(String name, String value) {
			mimeHeaders.addHeader(name, value);
		}

		public Iterator getAllMimeHeaders() {
			return mimeHeaders.getAllHeaders();
		}

		public Iterator getMatchingMimeHeaders(String[] names) {
			return mimeHeaders.getMatchingHeaders(names);
		}

		public Iterator getNonMatchingMimeHeaders(String[] names) {
			return mimeHeaders.getNonMatchingHeaders(names);
		}

		/**
		 * Content access and every DOM Node, Document and SOAP Node method of the part throw,
		 * because the message is written as it is built and keeps no tree to read back.
		 */
		public javax.xml.transform.Source getContent() throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setContent(javax.xml.transform.Source arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.DocumentType getDoctype() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.DOMImplementation getImplementation() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Element getDocumentElement() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Element createElement(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.DocumentFragment createDocumentFragment() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Text createTextNode(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Comment createComment(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.CDATASection createCDATASection(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.ProcessingInstruction createProcessingInstruction(java.lang.String arg0, java.lang.String arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Attr createAttribute(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.EntityReference createEntityReference(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.NodeList getElementsByTagName(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node importNode(org.w3c.dom.Node arg0, boolean arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Element createElementNS(java.lang.String arg0, java.lang.String arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Attr createAttributeNS(java.lang.String arg0, java.lang.String arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.NodeList getElementsByTagNameNS(java.lang.String arg0, java.lang.String arg1) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Element getElementById(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getInputEncoding() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getXmlEncoding() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean getXmlStandalone() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setXmlStandalone(boolean arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getXmlVersion() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setXmlVersion(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean getStrictErrorChecking() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setStrictErrorChecking(boolean arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getDocumentURI() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setDocumentURI(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node adoptNode(org.w3c.dom.Node arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.DOMConfiguration getDomConfig() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void normalizeDocument() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node renameNode(org.w3c.dom.Node arg0, java.lang.String arg1, java.lang.String arg2) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void normalize() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.NamedNodeMap getAttributes() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean isSupported(java.lang.String arg0, java.lang.String arg1) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getNodeName() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getNodeValue() throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setNodeValue(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public short getNodeType() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node getParentNode() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.NodeList getChildNodes() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node getFirstChild() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node getLastChild() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node getPreviousSibling() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node getNextSibling() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Document getOwnerDocument() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node insertBefore(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node replaceChild(org.w3c.dom.Node arg0, org.w3c.dom.Node arg1) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node removeChild(org.w3c.dom.Node arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node appendChild(org.w3c.dom.Node arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean hasChildNodes() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Node cloneNode(boolean arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getNamespaceURI() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getPrefix() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setPrefix(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getLocalName() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean hasAttributes() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getBaseURI() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public short compareDocumentPosition(org.w3c.dom.Node arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getTextContent() throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setTextContent(java.lang.String arg0) throws org.w3c.dom.DOMException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean isSameNode(org.w3c.dom.Node arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String lookupPrefix(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean isDefaultNamespace(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String lookupNamespaceURI(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean isEqualNode(org.w3c.dom.Node arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.Object getFeature(java.lang.String arg0, java.lang.String arg1) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.Object setUserData(java.lang.String arg0, java.lang.Object arg1, org.w3c.dom.UserDataHandler arg2) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.Object getUserData(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getValue() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setValue(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setParentElement(javax.xml.soap.SOAPElement arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPElement getParentElement() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void detachNode() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void recycleNode() {
			throw new UnsupportedOperationException(getClass().getName());
		}
	}

	/**
	 * Root element, declaring the SOAP-ENV, SOAP-ENC, xsi, xsd and wc prefixes. It allows at most
	 * one Header, which has to come before the single Body.
	 */
	static class Envelope extends SOAPElement_Impl implements SOAPEnvelope {
		private Header header = null;
		private Body body = null;

		Envelope(SOAPMessage_Impl msg) {
			// No parent; the prefix and namespace name the SOAP 1.1 Envelope element.
			super(msg, null, Name_Impl.getNameImpl("Envelope", "SOAP-ENV", ENV_NS));
			try {
				addNamespaceDeclaration("SOAP-ENV", ENV_NS);
				addNamespaceDeclaration("SOAP-ENC", SOAPUtils.ENC_NS);
				addNamespaceDeclaration("xsi", SOAPUtils.XSI_NS);
				addNamespaceDeclaration("xsd", SOAPUtils.XSD_NS);
				addNamespaceDeclaration("wc", SOAPUtils.getUrn());
			} catch (SOAPException e) {
				// Rethrown unchecked so the message constructors need not declare SOAPException.
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Names come from Name_Impl.getNameImpl; the one-argument form passes a null prefix and
		 * namespace.
		 */
		public Name createName(String localName, String prefix, String uri) throws SOAPException {
			return Name_Impl.getNameImpl(localName, prefix, uri);
		}

		public Name createName(String localName) throws SOAPException {
			return Name_Impl.getNameImpl(localName, null, null);
		}

		public SOAPHeader getHeader() throws SOAPException {
			// Adds a header only while neither a header nor a body exists. After that it returns
			// the current header field, which stays null if the body came first.
			return (header != null || body != null) ? header : addHeader();
		}

		public SOAPBody getBody() throws SOAPException {
			return (body != null) ? body : addBody();
		}

		public SOAPHeader addHeader() throws SOAPException {
			// A header can only be the first child, so this refuses once either child has been
			// created, and a second addHeader always fails.
			if (header != null || body != null) throw new SOAPException("Header can no longer be added");
			// The open child is written out before it is replaced, so only one child is open at a
			// time and children appear in the order they were added.
			if (currentChild != null) currentChild.output();
			currentChild = header = new Header(msg, this);
			return header;
		}

		public SOAPBody addBody() throws SOAPException {
			// Only one body per envelope. If a header is still open it is output here, before the
			// body takes its place as currentChild.
			if (body != null) throw new SOAPException("Body has already been added");
			if (currentChild != null) currentChild.output();
			currentChild = body = new Body(msg, this);
			return body;
		}
	}

	static class Header extends SOAPElement_Impl implements SOAPHeader {
		Header(SOAPMessage_Impl msg, SOAPElement_Impl parent) {
			super(msg, parent, Name_Impl.getNameImpl("Header", "SOAP-ENV", ENV_NS));
		}

		/**
		 * Each new header element outputs the previous one first. Example: adding A and then B
		 * outputs A before B becomes the open child, so A can no longer be changed.
		 */
		public SOAPHeaderElement addHeaderElement(Name name) throws SOAPException {
			if (currentChild != null) currentChild.output();
			// The caller's Name is converted to a Name_Impl via getNameImpl.
			HeaderElement e = new HeaderElement(msg, this, Name_Impl.getNameImpl(name));
			currentChild = e;
			return e;
		}


		/**
		 * Header elements are not kept after output, so examining or extracting them, and the
		 * QName or upgrade variants for adding them, throw.
		 */
		public java.util.Iterator examineMustUnderstandHeaderElements(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.util.Iterator examineHeaderElements(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.util.Iterator extractHeaderElements(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPHeaderElement addNotUnderstoodHeaderElement(javax.xml.namespace.QName arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPHeaderElement addUpgradeHeaderElement(java.lang.String arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPHeaderElement addUpgradeHeaderElement(java.lang.String[] arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPHeaderElement addUpgradeHeaderElement(java.util.Iterator arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.util.Iterator examineAllHeaderElements() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.util.Iterator extractAllHeaderElements() {
			throw new UnsupportedOperationException(getClass().getName());
		}
		public javax.xml.soap.SOAPHeaderElement addHeaderElement(javax.xml.namespace.QName arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}
	}

	static class HeaderElement extends SOAPElement_Impl implements SOAPHeaderElement {
		HeaderElement(SOAPMessage_Impl msg, SOAPElement_Impl parent, Name_Impl name) {
			super(msg, parent, name);
		}

		/**
		 * Actor, role, mustUnderstand and relay attributes are not supported; the getters and
		 * setters all throw.
		 */
		public void setActor(java.lang.String arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setRole(java.lang.String arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getActor() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public java.lang.String getRole() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setMustUnderstand(boolean arg0) {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean getMustUnderstand() {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public void setRelay(boolean arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public boolean getRelay() {
			throw new UnsupportedOperationException(getClass().getName());
		}
	}

	static class Body extends SOAPElement_Impl implements SOAPBody {
		Body(SOAPMessage_Impl msg, SOAPElement_Impl parent) {
			super(msg, parent, Name_Impl.getNameImpl("Body", "SOAP-ENV", ENV_NS));
		}

		/**
		 * Faults cannot be added, so the body never reports one and getFault returns null.
		 */
		public boolean hasFault() {
			return false;
		}

		public SOAPFault getFault() {
			return null;
		}

		public SOAPBodyElement addBodyElement(Name name) throws SOAPException {
			// Same order as header elements: the previously added body element is output before
			// the new one becomes currentChild.
			if (currentChild != null) currentChild.output();
			BodyElement e = new BodyElement(msg, this, Name_Impl.getNameImpl(name));
			currentChild = e;
			return e;
		}

		/**
		 * All fault-adding methods, the QName variant of addBodyElement and the DOM document
		 * conversions throw.
		 */
		public javax.xml.soap.SOAPFault addFault(javax.xml.namespace.QName arg0, java.lang.String arg1) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPFault addFault(javax.xml.soap.Name arg0, java.lang.String arg1) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPFault addFault(javax.xml.namespace.QName arg0, java.lang.String arg1, java.util.Locale arg2) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPFault addFault(javax.xml.soap.Name arg0, java.lang.String arg1, java.util.Locale arg2) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPFault addFault() throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPBodyElement addBodyElement(javax.xml.namespace.QName arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public javax.xml.soap.SOAPBodyElement addDocument(org.w3c.dom.Document arg0) throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}

		public org.w3c.dom.Document extractContentAsDocument() throws javax.xml.soap.SOAPException {
			throw new UnsupportedOperationException(getClass().getName());
		}
	}

	static class BodyElement extends SOAPElement_Impl implements SOAPBodyElement {
		BodyElement(SOAPMessage_Impl msg, SOAPElement_Impl parent, Name_Impl name) {
			super(msg, parent, name);
		}
	}
}
