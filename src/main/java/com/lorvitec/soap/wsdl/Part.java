package com.lorvitec.soap.wsdl;

import com.lorvitec.soap.util.SOAPUtils;

import org.w3c.dom.Element;

/**
 * A message part or schema sub-element. An ieType of 0, or an attached schema, marks it complex.
 */
public class Part
extends ElementContainer
{
    /**
     * Element defining this part.
     */
    private Element element = null;

    /**
     * This part's name.
     */
    private String name = null;

    /**
     * This part's type which if it is not complex, is the namespace of the
     * Schema types.
     */
    private String type = null;

    /**
     * The namespace prefix used for the type, if any.
     */
    private String typeNS = null;

    /**
     * If it is a simple type, then what is its type.
     */
    private int ieType = 0;

    /**
     * If it is a complex type, then the SchemaElement defining the type.
     */
    private SchemaElement schema = null;

    /**
     * Create a part from a part element (ie <part name="" type=""/>
     */
    public Part(ElementContainer parent, Element elem)
    {
        super(parent, elem);
        setElement(elem);
    }

    /**
     * Create a schema based part from the element.  The type of the part is
     * from the schema itself and is always complex.
     * 
     * @param elem the schema element type.
     */
    Part(SchemaElement elem)
    {
        // Uses the empty base constructor. parent, root, element, namespace prefixes,
        // documentation and typeNS all stay null.
        name = elem.getName();
        type = elem.getType();
        ieType = elem.getIeType();
        schema = elem; 
    }

    /**
     * Return the name of this part - usually a parameter name
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return the type of this part - usually a parameter type
     * 
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Return the namespace, if any, for the type of this part.
     * 
     * @return the typeNS
     */
    public String getTypeNS()
    {
        return typeNS;
    }

    /**
     * Return this part's type.
     */
    public int getIeType()
    {
        return ieType;
    }

    /**
     * Is this part's type complex.
     */
    public boolean isComplex()
    {
        // Any part with a schema counts as complex whatever its ieType, including every part built
        // from a SchemaElement.
        return getIeType() == 0 || schema != null;
    }

    /**
     * If this part's type is complex then return the SchemaElement defining
     * that part.
     */
    public SchemaElement getSchema()
    {
        return schema;
    }

    /**
     * Return the minimum occurance of this part.
     */
    public int getMinOccurs()
    {
        // Without a schema the part occurs exactly once, as min 1 and max 1.
        return (schema != null) ? schema.getMinOccurs() : 1;
    }

    /**
     * Return the maxiumum occurance of this part.
     */
    public int getMaxOccurs()
    {
        return (schema != null) ? schema.getMaxOccurs() : 1;
    }

    // Implement the ElementContainer interface
    public Element getElement()
    {
        return element;
    }

    public void setElement(Element elem)
    {
        // Reset so that re-parsing never keeps a stale schema or type.
        name = null;
        type = null;
        typeNS = null;
        schema = null;
        ieType = 0;
        element = elem;
        name = getAttribute(element, "name", WSDL);

        String itype = getAttribute(element, "type", WSDL);
        if (itype == null) return;

        // Splits at the first colon, so "xsd:string" gives typeNS "xsd" and type "string". Without
        // a colon, typeNS is null.
        int i = itype.indexOf(':');
        typeNS = (i == -1) ? null : itype.substring(0, i);
        type = (i == -1) ? itype : itype.substring(i + 1);

        ieType = SOAPUtils.stringToType(type);

        // Simple types get no SchemaElement.
        if (!isComplex()) return;
        // The type is resolved against the document root. The part's own parent, not this part, is
        // passed down for prefix lookup.
        schema = new SchemaElement(name, type, root, parent); 
    }
}
