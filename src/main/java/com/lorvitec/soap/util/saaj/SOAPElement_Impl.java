package com.lorvitec.soap.util.saaj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.Text;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NodeList;

/**
 * Streaming element: tags are written to msg.out as soon as they are complete, only one pending
 * child is kept, and most DOM reading or editing methods are unsupported.
 */
public class SOAPElement_Impl extends Node_Impl implements SOAPElement, Writable {

	private static Iterator EMPTY_ITER = (new ArrayList(0)).iterator();
	
	/**
	 * OPEN means the start tag has been written; CLOSED means the end tag or short form has been
	 * written.
	 */
	protected boolean OPEN = false;
	
	protected boolean CLOSED = false;
	
	// allocate just enough: namespace URI -> prefix
	protected Map declarations = null;
	
	protected Map attributes = null; // Name -> String value
	
	protected SOAPMessage_Impl msg;
	
	protected SOAPElement_Impl parent = null;
	
	protected Name_Impl name = null;
	
	// for children
	protected Writable currentChild = null;
	
	/**
	 * Construction writes nothing; output starts on the first open() or output().
	 */
	SOAPElement_Impl(SOAPMessage_Impl msg, SOAPElement_Impl parent, Name_Impl name) {
		this.msg = msg;
		this.parent = parent;
		this.name = name;
	}	
	
	SOAPElement_Impl(SOAPMessage_Impl msg, SOAPElement_Impl parent, String localName) {
		this(msg, parent, Name_Impl.getNameImpl(localName, null, null));
	}
	
	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#addAttribute(javax.xml.soap.Name, java.lang.String)
	 */
	public SOAPElement addAttribute(Name name, String value) throws SOAPException {
		// Attributes can only be added while the start tag has not yet been written.
		if (OPEN) throw new IllegalStateException("Element declaration has already been written, attributes can no longer be added.");
		if (!(name instanceof Name_Impl)) name = Name_Impl.getNameImpl(name);
		if (this.attributes == null) this.attributes = new HashMap(2);
		this.attributes.put(name, value);
		return this;
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#addChildElement(javax.xml.soap.SOAPElement)
	 */
	public SOAPElement addChildElement(SOAPElement element) throws SOAPException {
		// an implementation specific vendor SOAPElement - currently unattainable via the SAAJ API
		if (element instanceof SOAPElement_Impl) {
          // Elements of this implementation are rejected; only other SAAJ implementations'
          // elements are copied.
          throw new UnsupportedOperationException(getClass().getName());
		}
		// a 3rd party SAAJ implementation
		return insert3rdpartySAAJ(this, element);
	}
	
	private SOAPElement insert3rdpartySAAJ(SOAPElement_Impl parent, SOAPElement element) throws SOAPException {
		// Copies a foreign element recursively: its name, its attributes, then children in order;
		// only SOAPElement and Text children are copied, other node kinds are skipped.
		SOAPElement_Impl newElement = (SOAPElement_Impl) parent.addChildElement(element.getElementName());
		// copy namespace declarations over
		for (Iterator it = element.getNamespacePrefixes(); it != null && it.hasNext(); ) {
			String prefix = (String)it.next();
			newElement.addNamespaceDeclaration(prefix, element.getNamespaceURI(prefix));
		}
		// copy attrs over
    	for (Iterator it = element.getAllAttributes(); it != null && it.hasNext(); ) {
    		Name name = (Name)it.next();
    		newElement.addAttribute(name, element.getAttributeValue(name));
    	}
		// copy children over
		for (Iterator it = element.getChildElements(); it != null && it.hasNext(); ) {
			Object next = it.next();
			if (next instanceof SOAPElement) {
				// Each copied child is added through newElement, so an earlier copied sibling is
				// written out before the next starts.
				insert3rdpartySAAJ(newElement, (SOAPElement)next);
			}
			else if (next instanceof Text) {
				newElement.addTextNode(((Text)next).getValue());
			}
		}
		return newElement;
	}

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(java.lang.String)
     */
    public SOAPElement addChildElement(String localName) throws SOAPException {
        return addChildElement(Name_Impl.getNameImpl(localName, null, null));
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(javax.xml.soap.Name)
     */
    public SOAPElement addChildElement(Name name) throws SOAPException {
        if (!(name instanceof Name_Impl)) name = Name_Impl.getNameImpl(name);
        // we only keep pointers to one child -- serialize the current and create a new pointer if necessary
        if (currentChild != null) { open(); currentChild.output(); }// close the child
        currentChild = new SOAPElement_Impl(msg, this, (Name_Impl)name);
        return (SOAPElement)currentChild;
    }
    
    /* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#addChildElement(java.lang.String, java.lang.String)
	 */
	public SOAPElement addChildElement(String localName, String prefix)
			throws SOAPException {
        return addChildElement(Name_Impl.getNameImpl(localName,prefix, null));
	}
	
	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#addChildElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public SOAPElement addChildElement(String localName, String prefix,
			String uri) throws SOAPException {
        return addChildElement(Name_Impl.getNameImpl(localName,prefix,uri));
	}

	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#addNamespaceDeclaration(java.lang.String, java.lang.String)
	 */
	public SOAPElement addNamespaceDeclaration(String prefix, String uri)
			throws SOAPException {
		// Like attributes, declarations must be added before the start tag is written.
		if (OPEN) throw new IllegalStateException("Element declaration has already been written, namespace declarations can no longer be added.");
		if (declarations == null) declarations = new HashMap(4);
		// Declarations are keyed by URI, so declaring a second prefix for the same URI replaces
		// the first.
		declarations.put(uri, prefix);
		return this;
	}
	
    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addTextNode(java.lang.String)
     */
    public SOAPElement addTextNode(String text) throws SOAPException {
		// we only keep pointers to one child -- serialize the current and create a new pointer if necessary
		if (currentChild != null) { open(); currentChild.output(); }// close the child 
		// The text becomes the pending child; this element, not the text node, is returned.
		currentChild = new Text_Impl(msg, text);
		return this;
    }

	/* (non-Javadoc)
	 * @see javax.xml.soap.SOAPElement#getAllAttributes()
	 */
	public Iterator getAllAttributes() {
		// The shared empty iterator never advances, so one instance serves every element without
		// attributes.
		return (attributes==null ? EMPTY_ITER : attributes.keySet().iterator());
	}

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttribute(java.lang.String)
     */
    public String getAttribute(String name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNS(java.lang.String, java.lang.String)
     */
    public String getAttributeNS(String namespaceURI, String localName) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNode(java.lang.String)
     */
    public Attr getAttributeNode(String name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getAttributeNodeNS(java.lang.String, java.lang.String)
     */
    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getAttributeValue(javax.xml.soap.Name)
     */
    public String getAttributeValue(Name name) {
        return (attributes == null ? (String)null : (String)attributes.get(name));
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getChildElements()
     */
    public Iterator getChildElements() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getChildElements(javax.xml.soap.Name)
     */
    public Iterator getChildElements(Name name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getChildElements(javax.xml.namespace.QName)
     */
    public Iterator getChildElements(QName name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getElementName()
     */
    public Name getElementName() {
        return name;
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getElementsByTagName(java.lang.String)
     */
    public NodeList getElementsByTagName(String name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getElementsByTagNameNS(java.lang.String, java.lang.String)
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getEncodingStyle()
     */
    public String getEncodingStyle() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getNamespacePrefixes()
     */
    public Iterator getNamespacePrefixes() {
        return (declarations == null ? EMPTY_ITER : declarations.values().iterator());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getNamespaceURI(java.lang.String)
     */
    public String getNamespaceURI(String prefix) {
        // The reversed map is rebuilt on every call; null when nothing was declared.
        return (declarations == null ? (String)null : (String)reverse(declarations).get(prefix));
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#getTagName()
     */
    public String getTagName() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getVisibleNamespacePrefixes()
     */
    public Iterator getVisibleNamespacePrefixes() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#hasAttribute(java.lang.String)
     */
    public boolean hasAttribute(String name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#hasAttributeNS(java.lang.String, java.lang.String)
     */
    public boolean hasAttributeNS(String namespaceURI, String localName) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#removeAttribute(java.lang.String)
     */
    public void removeAttribute(String name) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeAttribute(javax.xml.soap.Name)
     */
    public boolean removeAttribute(Name name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeAttribute(javax.xml.namespace.QName)
     */
    public boolean removeAttribute(QName name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#removeAttributeNS(java.lang.String, java.lang.String)
     */
    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#removeAttributeNode(org.w3c.dom.Attr)
     */
    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeContents()
     */
    public void removeContents() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#removeNamespaceDeclaration(java.lang.String)
     */
    public boolean removeNamespaceDeclaration(String prefix) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#setAttribute(java.lang.String, java.lang.String)
     */
    public void setAttribute(String name, String value) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#setAttributeNS(java.lang.String, java.lang.String, java.lang.String)
     */
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#setAttributeNode(org.w3c.dom.Attr)
     */
    public Attr setAttributeNode(Attr newAttr) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see org.w3c.dom.Element#setAttributeNodeNS(org.w3c.dom.Attr)
     */
    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#setEncodingStyle(java.lang.String)
     */
    public void setEncodingStyle(String encodingStyle) throws SOAPException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#setElementQName(javax.xml.namespace.QName)
     */
    public SOAPElement setElementQName(QName name) throws SOAPException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getElementQName()
     */
    public QName getElementQName() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#createQName(java.lang.String, java.lang.String)
     */
    public QName createQName(String localName, String prefix) throws SOAPException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getAllAttributesAsQNames()
     */
    public Iterator getAllAttributesAsQNames() {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#getAttributeValue(javax.xml.namespace.QName)
     */
    public String getAttributeValue(QName name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addAttribute(javax.xml.namespace.QName, java.lang.String)
     */
    public SOAPElement addAttribute(QName name, String value) throws SOAPException {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /* (non-Javadoc)
     * @see javax.xml.soap.SOAPElement#addChildElement(javax.xml.namespace.QName)
     */
    public SOAPElement addChildElement(QName name) {
        throw new UnsupportedOperationException(getClass().getName());
    }

	/* (non-Javadoc)
	 * @see com.lorvitec.soap.util.saaj.Writable#output()
	 */
	public void output() throws SOAPException {
	    // With no pending child the start tag is written in the short form <foo/>, which sets
	    // CLOSED so close() writes no end tag.
	    open(currentChild==null);
	    if (currentChild != null) currentChild.output();
	    currentChild = null;
	    close();
	}
	
	/**
	 * Outputs the opening tag of this element
	 * @throws SOAPException
	 */
	protected void open() throws SOAPException {
		open(false);
	}
	
	/**
	 * Outputs the opening tag of this element
	 * @param empty whether to output the empty tag shorthand in the situation where the element has no children
	 * @throws SOAPException
	 */
	protected void open(boolean empty) throws SOAPException {
		// NOP, already have output this tag
		if (OPEN) return;
		// open the parent tag
		if (parent != null) parent.open();
		// The parent's start tag is written before this one, so ancestors always open ahead of
		// their children even if nothing has been written yet.
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("<").append(name.getQualifiedName());
			if (declarations != null) {
				// reverse the mapping
				Map reversed = reverse(declarations);
				// sort
				for (Iterator i = new TreeSet(reversed.keySet()).iterator(); i.hasNext(); ) {
					// Prefixes are sorted so the declarations come out in a stable order;
					// attributes below follow HashMap order, which has none.
					String prefix = (String)i.next();
					String ns = (String)reversed.get(prefix);
					buf.append(" xmlns:").append(prefix).append("=\"").append(escapeAttributeValue(ns)).append("\"");
				}
				
			}
			if (attributes != null) {
				for (Iterator i = attributes.keySet().iterator(); i.hasNext(); ) {
					Name attr = (Name)i.next();
					buf.append(" ").append(attr.getQualifiedName()).append("=\"").append(escapeAttributeValue((String)this.attributes.get(attr))).append("\"");
				}
			}
			// support for "short" tags -- <foo/>
			if (empty) buf.append("/");
			buf.append(">");
			// Tags are encoded as UTF-8 bytes straight to the message output.
			msg.out.write(buf.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new SOAPException(e);
		} finally {
			// OPEN and CLOSED are set even if the write failed, so a second call never writes the
			// tag again.
			OPEN = true;
			// A short tag needs no end tag, so the element counts as closed at once.
			CLOSED = empty;
		}
	}
	
	/**
	 * Encodes the markup characters of a value written inside a double quoted attribute.
	 */
	private static String escapeAttributeValue(String value) {
		// A null value is returned unchanged.
		if (value == null) return value;
		// Sixteen extra chars leave room for a few entity expansions before the buffer grows.
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Swaps keys and values of the given map.
	 */
	private Map reverse(Map map) {
		Map ret = new HashMap(map.size());
		for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
			Object next = i.next();
			// Two URIs declared with one prefix collapse into one entry here, the one visited last
			// winning.
			ret.put(map.get(next), next);
		}
		return ret;
	}
	
	/**
	 * CLOSED keeps the end tag from being written twice, including after a short tag.
	 */
	protected void close() throws SOAPException {
		if (CLOSED) return;
		try {
			// if there is a pending child, close it
			if (currentChild != null) currentChild.output();
			currentChild = null;
			// output the close tag
			msg.out.write(name.getCloseBytes());
		} catch (IOException e) {
			throw new SOAPException(e);
		} finally {
			// Set even on failure so a repeated close never writes a second end tag.
			CLOSED = true;
		}
	}
}
