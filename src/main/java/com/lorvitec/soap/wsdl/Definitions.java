/*
 * Holds the service elements that are direct children of a WSDL definitions element, plus a
 * registry of schema elements keyed by type. getInstance parses a local file when the path exists
 * and otherwise treats the string as a URI, with DOCTYPE declarations rejected. The constructor
 * passes the element to ElementContainer and then runs setElement, which rebuilds the service
 * list. Services are looked up by index or by name, and schema elements are registered and fetched
 * by type.
 */
package com.lorvitec.soap.wsdl;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The definitions element of a WSDL document: the root of the other wrappers. It holds the
 * services and the schema elements registered by type.
 */
public class Definitions extends ElementContainer
{
    private Vector services = new Vector(0);

    // registered schema elements, by type
    private Hashtable schemaElements = new Hashtable();

    /**
     * Reads the WSDL document at the given URL or file path.
     */
    public static Definitions getInstance(String wsdl) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Any document with a DOCTYPE fails to parse; a parser that does not know this feature
        // makes setFeature throw ParserConfigurationException.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        File file = new File(wsdl);
        // An existing file path wins over reading the string as a URI.
        Document doc = file.exists() ? db.parse(file) : db.parse(wsdl);
        return new Definitions(doc.getDocumentElement());
    }

    public Definitions(Element elem)
    {
        super(null, elem);
        setElement(elem);
    }

    public void setElement(Element elem)
    {
        // Cleared first, so calling setElement again replaces the services rather than adding to
        // them; a null element leaves the list empty.
        services.clear();
        if (elem == null) return;
        NodeList nl = getElementsByTagName(elem, "service", WSDL);
        for (int i = 0; nl != null && i < nl.getLength(); i++)
        {
            // Skips service elements that are not direct children of this definitions element.
            if (((Element)nl.item(i)).getParentNode() != elem) continue;
            services.add(new Service(this, (Element)nl.item(i)));
        }
    }

    public int getServiceCount()
    {
        return services.size();
    }

    public Service getService(int which)
    {
        // An index out of range gives null rather than an exception.
        return ((which >= 0) && (which < getServiceCount())) ? (Service)services.elementAt(which) : null;
    }

    public Service getService(String serviceName)
    {
        // A null name gives null; with duplicate names the first service wins.
        for (int i = 0; serviceName != null && i < getServiceCount(); i++)
            if (serviceName.equals(getService(i).getName())) return getService(i);
        return null;
    }

    void addSchemaElement(SchemaElement schemaElement)
    {
        // The first element registered for a type is kept, later ones with the same type are
        // ignored, and elements without a type are never registered.
        if (schemaElement.getType() != null && !schemaElements.containsKey(schemaElement.getType()))
            schemaElements.put(schemaElement.getType(), schemaElement);
    }

    SchemaElement getSchemaElement(String type)
    {
        return (type == null) ? null : (SchemaElement)schemaElements.get(type);
    }
}
