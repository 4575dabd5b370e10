package com.lorvitec.soap.wsdl;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Base for the WSDL wrappers. It holds the parent chain, the namespace prefixes declared on its
 * own element, the topmost container and its element, and any documentation text.
 */
public abstract class ElementContainer
{
    // XML Namespace definitions
    static final String WSDL_URI = "http://schemas.xmlsoap.org/wsdl/";
    /**
     * These URIs end in "/" because checkNameSpaces appends a trailing slash to declared values
     * before comparing.
     */
    static final String SOAP_URI = WSDL_URI + "soap/";
    static final String MIME_URI = WSDL_URI + "mime/";
    static final String SCHEMA_URI_START = "http://www.w3.org/";
    static final String SCHEMA_URI_END = "/XMLSchema/";

    // Types of namespaces
    public static final int WSDL = 0;
    public static final int SOAP = 1;
    public static final int SCHEMA = 2;
    public static final int MIME = 3;

    // XML namespaces for the element
    // NULL if they use the default namespace
    private String wsdlNS = null;
    private String soapNS = null;
    private String schemaNS = null;
    private String mimeNS = null;

    // Definitions parent if any
    protected ElementContainer definitions = null;

    // Parent of this element if any
    protected ElementContainer parent = null;

    // This element
    protected Element _element = null;

    // Root element of the document
    protected Element root = null;

    // Documenation of this element
    protected String documentation = null;

    /**
     * Create an empty container.
     */
    protected ElementContainer()
    {
    }

    /**
     * Set the parent of this element and then set the configuration element
     * that defines this instance of the class.
     * 
     * @param parent this element's parent
     * @param elem the configuration element
     */
    protected ElementContainer(ElementContainer parent, Element elem)
    {
        // Order matters. getRoot walks parent links, so parent must be set first, and
        // checkNameSpaces reads _element. Subclass setElement runs only after this constructor, so
        // root and definitions are ready for it.
        this.parent = parent;
        _element = elem;
        checkNameSpaces();
        getRoot();
        // Only a direct documentation child in the WSDL namespace is read. Its first Text node is
        // kept and later text nodes are ignored.
        Element doc = findImmediateChild(_element, "documentation",null,WSDL);
        if (doc == null) return;

        NodeList nl = doc.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++)
        {
            Node n = nl.item(i);
            if (n instanceof Text)
            {
               documentation = n.getNodeValue();
               break;
            }
        }
    }

    /**
     * Call method to get the definitions of the various namespaces for this
     * element.
     */
    protected void checkNameSpaces()
    {
        checkNameSpaces(_element);
    }

    /**
     * Given a particular element, grab all of the attributes
     * checking or xmlns for WSDL/SOAP/Mime/Schema definitions.
     */
    protected void checkNameSpaces(Element elem)
    {
        // A null element records no prefixes, so every lookup falls back to the parent chain.
        if (elem == null) return;

        NamedNodeMap attrs = elem.getAttributes();
        if (attrs == null) return;
        if (attrs.getLength() <= 0) return;
        for(int i = 0; i < attrs.getLength(); i++)
        {
            Node attr = attrs.item(i);
            if (attr.getNodeType() != Node.ATTRIBUTE_NODE)
            {
                continue;
            }

            String attrName = attr.getNodeName();
            String attrValue = attr.getNodeValue();
            if (attrValue == null) continue;
            if (attrName == null) continue;
            // Only prefixed declarations are recorded. A default "xmlns=" is not, so unprefixed
            // names are handled by the plain lookup tried first.
            if (!attrName.startsWith("xmlns:")) continue;
            if (!attrValue.endsWith("/")) attrValue = attrValue + "/";
            // substring(6) drops "xmlns:", so "xmlns:soap" gives "soap". When two prefixes declare
            // the same URI, the later attribute wins.
            if (attrValue.equals(WSDL_URI))
                wsdlNS = attrName.substring(6);
            else if (attrValue.equals(SOAP_URI))
                soapNS = attrName.substring(6);
            else if (attrValue.equals(MIME_URI))
                mimeNS = attrName.substring(6);
            else if (attrValue.startsWith(SCHEMA_URI_START) &&
                attrValue.endsWith(SCHEMA_URI_END))
                schemaNS = attrName.substring(6);
        }
    }

    /**
     * Find the topmost container and record it and its element.
     */
    private void getRoot()
    {
        // The topmost container is its own definitions when parent is null. root comes from that
        // container's getElement(), so it is only as set as that container is at this point.
        ElementContainer ec = this;
        while (ec.parent != null)
        {
          ec = ec.parent;
        }

        definitions = ec;
        root = ec.getElement();
    }

   /**
     * Return the prefix used for the WSDL namespace.
     *
     * @return the prefix used for the WSDL namespace
     */
    String getWsdlNS()
    {
        // Own declaration wins, else the nearest ancestor's. Null when nothing in the chain
        // declares it.
        if (wsdlNS != null) return wsdlNS;
        if (parent != null) return parent.getWsdlNS();
        return null;
    }

    /**
     * Return the prefix used for the SOAP namespace.
     *
     * @return the prefix used for the SOAP namespace
     */
    String getSoapNS()
    {
        if (soapNS != null) return soapNS;
        if (parent != null) return parent.getSoapNS();
        return null;
    }

    /**
     * Return the prefix used for the SCHEMA namespace.
     *
     * @return the prefix used for the SCHEMA namespace
     */
    String getSchemaNS()
    {
        if (schemaNS != null) return schemaNS;
        if (parent != null) return parent.getSchemaNS();
        return null;
    }

    /**
     * Return the prefix used for the MIME namespace.
     *
     * @return the prefix used for the MIME namespace
     */
    String getMimeNS()
    {
        if (mimeNS != null) return mimeNS;
        if (parent != null) return parent.getMimeNS();
        return null;
    }

    /**
     * Configure the class instance from the information contained in the
     * given element.
     * 
     * @param elem the configuration element
     */
    public abstract void setElement(Element elem);

    /**
     * Return the element associated with this object.
     * 
     * @return the element.
     */
    public Element getElement()
    {
        return _element;
    }

    /**
     * Return the documentation, if any, associated with this element.
     */
    public String getDocumentation()
    {
        return documentation;
    }

    /**
     * Strip out any namespace prefix (ie soap: etc.) from the
     * string and then return it.
     *
     * @param str the string with the ns
     * @return the stripped string
     */
    static String stripNS(String str)
    {
        // Keeps text after the first colon, so "tns:GetQuote" becomes "GetQuote". A string without
        // a colon is returned unchanged.
        if (str == null) return null;
        int i = str.indexOf(':');
        if (i == -1) return str;
        return str.substring(i + 1);
    }

    /**
     * Return the first immediate child of the given element with the given tag
     * and optional name.  Only non-null strings are checked.  The namespace
     * portion of the name is ignored.  The type defines the namespace.
     *
     * @param elem the parent element
     * @param tag the tag of the child element
     * @param name the optional "name" of the element - if null not used
     * @param type the type of namespace for the tag
     *
     * @return the element or null if not found
     */
    public Element findImmediateChild(Element elem, 
                                      String tag, String name, int type)
    {
        if (elem == null || tag == null) return null;
        name = stripNS(name);

        // The list holds all descendants with the tag, not just children. The parent check below
        // narrows it.
        NodeList nl = getElementsByTagName(elem, tag, type);
        if (nl == null) return null;

        for(int i = 0; i < nl.getLength(); i++)
        {
            Node n = nl.item(i);
            // Make sure this is an element
            if (n == null) continue;
            // Identity comparison: nested elements with the same tag are skipped.
            if (n.getParentNode() != elem) continue;
            if (!(n instanceof Element)) continue;

            // If no name, accept the first matching child
            if (name == null) return (Element) n;

            // Does name match
            String s = getAttribute((Element)n, "name", type);
            // Both sides are compared without prefixes, so a name of "tns:Foo" matches name="Foo".
            // The first match in document order wins.
            if (s != null && stripNS(s).equals(name)) return (Element) n;
        }

        return null;
    }

    /**
     * Return the attribute value associated with the specific attribute name.
     * If no attribute can be found for the given name, then look for the
     * name prefixed by the defined XML namespace.  We assume that there
     * is only one namespace for a given type (ie. soap).  This is a valid
     * assumption in most cases.
     *
     * @param elem the element whose attribute we are looking for
     * @param name the attribute name
     * @param type the type of namesspace to check
     * @return the attribute value or null if not found
     */
    public String getAttribute(Element elem, String name, int type)
    {
      // Under the DOM contract an absent attribute reads as "". So an empty value and a missing
      // one both trigger the prefixed lookup.
      String value = elem.getAttribute(name);

      if (value != null && !value.equals("")) return value;

      String original = value;

      // An unknown type code gets no prefixed lookup, and the plain result is returned.
      switch(type)
      {
      case SCHEMA:
          if (getSchemaNS() != null)
              value = elem.getAttribute(getSchemaNS() + ":" + name);
          break;
      case SOAP:
          if (getSoapNS() != null)
              value = elem.getAttribute(getSoapNS() + ":" + name);
          break;
      case WSDL:
          if (getWsdlNS() != null)
              value = elem.getAttribute(getWsdlNS() + ":" + name);
          break;
      case MIME:
          if (getMimeNS() != null)
              value = elem.getAttribute(getMimeNS() + ":" + name);
          break;
      }
      // Keeps "" rather than null when the prefixed lookup yields null.
      if (original != null && original.equals("") && value == null) value = original;
      return value;
    }

    /**
     * Get all of the elements whose name is given.  If not found, then look
     * for the name prefixed by the defined XML namespace.  We assume that
     * there is only one namespace for a given type (ie. soap).  This is a
     * valid assumption in most cases.
     *
     * @param elem the element to the child elements of
     * @param tag the child tag you are looking for
     * @param type the type of namespace to check for
     * @return the child elements (NodeList)
     */
    public NodeList getElementsByTagName(Element elem, String tag, int type)
    {
      // Matches qualified names over all descendants in document order. Prefixed names are tried
      // only when no unprefixed match exists, so the two forms are never merged.
      NodeList nl = elem.getElementsByTagName(tag);

      if (nl != null && nl.getLength() > 0) return nl;

      switch(type)
      {
      case SCHEMA:
          if (getSchemaNS() != null)
              nl = elem.getElementsByTagName(getSchemaNS() + ":" + tag);
          break;
      case SOAP:
          if (getSoapNS() != null)
              nl = elem.getElementsByTagName(getSoapNS() + ":" + tag);
          break;
      case WSDL:
          if (getWsdlNS() != null)
              nl = elem.getElementsByTagName(getWsdlNS() + ":" + tag);
          break;
      case MIME:
          if (getMimeNS() != null)
              nl = elem.getElementsByTagName(getMimeNS() + ":" + tag);
          break;
      }

      return nl;
    }
}
