package com.lorvitec.soap.wsdl;

import org.w3c.dom.Element;

/**
 * Wraps a MIME part element, taking the part name and content type from its content child.
 */
public class MimePart
extends ElementContainer
{
    /**
     * Name of the part
     */
    private String part = null;

    /**
     * Mime type of the part
     */
    private String type = null;

    /**
     * Wrapped message element of the part
     */
    private Element element = null;

    /**
     * Constructor
     */
    public MimePart(ElementContainer parent, Element elem)
    {
        super(parent, elem);
        setElement(elem);
    }

    /**
     * Return the part name as a string.
     */
    public String getPart()
    {
        return part;
    }

    /**
     * Return the mime type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Return the part name as a string.
     */
    public String getPartName()
    {
        // Same value as getPart.
        return getPart();
    }

    /**
     * Return the mime type
     */
    public String getContentType()
    {
        return getType();
    }

    // Implement the ElementContainer interface
    public void setElement(Element elem)
    {
        // Reset so that an element without content leaves both values null.
        part = null;
        type = null;
        element = elem;

        // Only the first direct MIME content child is read. Any further content children are
        // ignored.
        Element ml = findImmediateChild(element, "content", null, MIME);
        if (ml == null) return;

        part = getAttribute(ml, "part", MIME);
        type = getAttribute(ml, "type", MIME);
    }
}
