package com.lorvitec.soap.wsdl;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wraps a WSDL message element: its name and its parts, in document order.
 */
public class Message
extends ElementContainer
{
    /**
     * Name of the message - the name attribute
     */
    private String name = null;

    /**
     * Namespace definied by the operation
     */
    private String useNS = null;

    /**
     * This element
     */
    private Element element = null;

    /**
     * Parts of the message
     */
    Vector parts = new Vector(0);

    /**
     * Create with a message element.
     * @param msg the message element.
     */
    public Message(ElementContainer parent, Element msg)
    {
        super(parent, msg);
        setElement(msg);
    }

    /**
     * Return the name of this message.
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return the namespace for the use of this message.
     * @return the use namespace
     */
    public String getUseNS()
    {
        return useNS;
    }

    /**
     * Set the namespace for the use of this message.
     * @param useNS the message's use namespace.
     */
    void setUseNS(String useNS)
    {
        // Set by Operation from the namespace of the input's SOAP body. It stays null for output
        // messages.
        this.useNS = useNS;
    }

    /**
     * Return the total number of parts of this message.
     * 
     * @return the part count
     */
    public int getPartCount()
    {
        return parts.size();
    }

    /**
     * Return the given part of this message.
     * @param index the part index
     * @return the part or null if not found
     */
    public Part getPart(int index)
    {
        // Out of range returns null rather than throwing.
        if (index < 0 || index >= getPartCount()) return null;
        return (Part) parts.elementAt(index);
    }

    /**
     * Return the given part.
     * @param name the part's name
     * @return the part or null if not found
     */
    public Part getPart(String name)
    {
        if (name == null) return null;
        int partCount = getPartCount();
        for(int i = 0; i < partCount; i++)
        {
            Part e = getPart(i);
            if (e == null) continue;
            String partName = e.getName();
            if (partName == null) continue;
            // The first part with the name wins. Later duplicates are reachable only by index.
            if (partName.equals(name)) return e;
        }
        return null;
    }

    // Implement the ElementContainer interface

    /**
     * Return this message's element.
     */
    public Element getElement()
    {
        // Returns the field set by setElement, not the base _element.
        return element;
    }

    /**
     * Set this message to the given element and parse it to configure this
     * object's values.
     * 
     * @param elem the message element
     */
    public void setElement(Element elem)
    {
        element = elem;
        // Cleared so that calling setElement again does not append to the old parts.
        parts.clear();
        name = null;

        if (element == null) return;

        name = getAttribute(element, "name", WSDL);
        // Collects every descendant part element, not only direct children.
        NodeList nl = getElementsByTagName(element, "part", WSDL);

        for(int i = 0; nl != null && i < nl.getLength(); i++)
        {
            Element partElem = (Element) nl.item(i);
            parts.add(new Part(this, partElem));
        }
    }

    /**
     * If the message only has one part and that part is a complex type, then
     * seperate the parts of the type out.
     */
    void collapseComplex()
    {
        // Only a message with exactly one complex part is rewritten. Any other count leaves parts
        // untouched.
        if (getPartCount() != 1) return;
        Part p = getPart(0);
        if (!p.isComplex()) return;

        SchemaElement se = p.getSchema();
        parts.clear();
        // A schema without sub-elements becomes a single part for itself. Otherwise each
        // sub-element becomes a part in order, so one part with three sub-elements yields three
        // parts.
        if (se.getSubElementCount() == 0)
        {
            parts.add(new Part(se));
            return;
        }

        for(int i = 0; i < se.getSubElementCount(); i++)
        {
            parts.add(new Part(se.getSubElement(i)));
        }
    }
}
