/*
 * Base of the streaming nodes, giving every javax.xml.soap.Node and org.w3c.dom.Node method a
 * body. Each method shown throws UnsupportedOperationException carrying the runtime class name, so
 * an error report names the concrete streaming class that was used. A subclass that supports an
 * operation must override the method; everything else fails at once and never returns a default
 * value. The DOM level 3 Element methods at the end give subclasses that also implement
 * org.w3c.dom.Element bodies for those methods.
 */
package com.lorvitec.soap.util.saaj;

/**
 * Node part of the streaming elements: a streamed node can't be read back, moved or edited, so
 * the DOM and SAAJ node methods are unsupported.
 */
abstract class Node_Impl implements javax.xml.soap.Node {

	/**
	 * Throws unless overridden, so code that reads an element's text, such as
	 * SOAPUtils.elementToObject, can't be used on a streaming node that keeps this body.
	 */
	public java.lang.String getValue() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Text can't be set through the node; a subclass must override this to write content.
	 */
	public void setValue(java.lang.String arg0) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * The parent can't be set or read, because a streamed node is never kept in a tree.
	 */
	public void setParentElement(javax.xml.soap.SOAPElement arg0) throws javax.xml.soap.SOAPException {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public javax.xml.soap.SOAPElement getParentElement() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Nodes can't be detached or recycled, so a node can't be removed after it is added.
	 */
	public void detachNode() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public void recycleNode() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Normalizing would need the node's children, and the node keeps none to work on.
	 */
	public void normalize() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public org.w3c.dom.NamedNodeMap getAttributes() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public boolean isSupported(java.lang.String arg0, java.lang.String arg1) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * The DOM name and value queries all throw, so a node's name is not available through them.
	 */
	public java.lang.String getNodeName() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public java.lang.String getNodeValue() throws org.w3c.dom.DOMException {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public void setNodeValue(java.lang.String arg0) throws org.w3c.dom.DOMException {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Callers that branch on the DOM node type fail here instead of taking a branch.
	 */
	public short getNodeType() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public org.w3c.dom.Node getParentNode() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * The DOM child and sibling navigation throws as well; no node can be reached from another
	 * through these methods.
	 */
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

	/**
	 * No owner document is kept, so document-level lookups through a streaming node fail.
	 */
	public org.w3c.dom.Document getOwnerDocument() {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Each DOM tree edit throws, so children can't be inserted, replaced, removed or appended.
	 */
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

	/**
	 * Cloning throws as well, because a copy would have to read the node back.
	 */
	public org.w3c.dom.Node cloneNode(boolean arg0) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * Namespace queries throw; namespace and prefix data are not available through the DOM
	 * methods.
	 */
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

	/**
	 * Document position, text content, identity and equality comparisons all throw, so streaming
	 * nodes can't be compared through the DOM.
	 */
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

	/**
	 * Prefix and namespace lookups from a node also throw, since no namespace scope is kept here.
	 */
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

	/**
	 * User data can't be attached to or read from a streaming node.
	 */
	public java.lang.Object setUserData(java.lang.String arg0, java.lang.Object arg1, org.w3c.dom.UserDataHandler arg2) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public java.lang.Object getUserData(java.lang.String arg0) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	// DOM level 3 methods of org.w3c.dom.Element, for the streaming elements
	public void setIdAttribute(String name, boolean isId) throws org.w3c.dom.DOMException {
		// Marking an attribute as an ID throws for every form, by name, by namespace and by node.
		throw new UnsupportedOperationException(getClass().getName());
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws org.w3c.dom.DOMException {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public void setIdAttributeNode(org.w3c.dom.Attr idAttr, boolean isId) throws org.w3c.dom.DOMException {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/**
	 * No schema type information is kept for a streaming node.
	 */
	public org.w3c.dom.TypeInfo getSchemaTypeInfo() {
		throw new UnsupportedOperationException(getClass().getName());
	}
}
