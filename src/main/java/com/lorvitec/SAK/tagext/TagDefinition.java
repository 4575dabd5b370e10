/*
 * Builds a tag definition from explicit values, from a DOM tag element of a tag library file, or
 * from an introspected task. Every path funnels attributes through add, which keeps required ones
 * in a list and optional ones in a map keyed by upper-case name. Element parsing loads the tag
 * class first, then each attribute's type, and only then asks each AttributeDefinition to look for
 * its setter on that class. Lookups by attribute name ignore case.
 */
package com.lorvitec.SAK.tagext;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.task.dynamic.DynamicTask;
import com.lorvitec.util.IEException;
import com.lorvitec.util.TaskIntrospector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A tag of a tag library: its name, the class that implements it, its description and its
 * attributes. It is read from a "tag" element of a library file (children name, tag-class,
 * description and attribute elements holding name, type, required and rtexprvalue), or made
 * from a task found by introspection, which becomes a dynamic tag running that task.
 */
public class TagDefinition
{
    private final String name;
    private final Class tagClass;
    private final String description;
    private final String uri;
    /**
     * Required attributes in declaration order; duplicates are all kept.
     */
    private final List<AttributeDefinition> required = new ArrayList<AttributeDefinition>();
    /**
     * Optional attributes keyed by upper-cased name, in insertion order; a later one with the same
     * name replaces the earlier one.
     */
    private final Map<String, AttributeDefinition> optional = new LinkedHashMap<String, AttributeDefinition>();

    public TagDefinition(String name, Class tagClass, String description,
                         List<AttributeDefinition> attributes, String uri)
    {
        this.name = name;
        this.tagClass = tagClass;
        this.description = description;
        this.uri = uri;
        // A null list leaves the tag without attributes; a uri passed here makes the tag dynamic
        // only if tagClass is DynamicTask.
        if (attributes != null)
            for (AttributeDefinition ad : attributes)
                add(ad);
    }

    public TagDefinition(Element element) throws IESyntaxException
    {
        String n = null, cls = null, descr = null;
        List<Element> attributes = new ArrayList<Element>();
        NodeList children = element.getChildNodes();
        // Only element children count; when a child name repeats, its last occurrence wins, and
        // both tag-class and tagclass name the class.
        for (int i = 0; i < children.getLength(); i++)
        {
            Node node = children.item(i);
            if (!(node instanceof Element))
                continue;
            String tag = node.getNodeName();
            if ("name".equals(tag))
                n = text(node);
            else if ("tag-class".equals(tag) || "tagclass".equals(tag))
                cls = text(node);
            else if ("description".equals(tag))
                descr = text(node);
            else if ("attribute".equals(tag))
                attributes.add((Element) node);
        }
        // A name element with blank text yields an empty string, not null, and so passes this
        // check.
        if (n == null || cls == null)
            throw new IESyntaxException("tag element without name or tag-class");
        name = n;
        description = descr;
        // Tags read from a library file never get a uri, so isDynamic is false for them.
        uri = null;
        try
        {
            tagClass = Class.forName(cls);
        }
        catch (ClassNotFoundException e)
        {
            throw new IESyntaxException(e, "tag class '" + cls + "' of tag '" + n + "' not found");
        }
        for (Element a : attributes)
        {
            // Defaults used when the children are absent: type String, not required, no
            // expressions.
            String an = null, type = "java.lang.String", req = "false", expr = "false";
            NodeList ac = a.getChildNodes();
            for (int i = 0; i < ac.getLength(); i++)
            {
                Node node = ac.item(i);
                if (!(node instanceof Element))
                    continue;
                String tag = node.getNodeName();
                if ("name".equals(tag))
                    an = text(node);
                else if ("type".equals(tag))
                    type = text(node);
                else if ("required".equals(tag))
                    req = text(node);
                else if ("rtexprvalue".equals(tag))
                    expr = text(node);
            }
            if (an == null)
                throw new IESyntaxException("attribute without name in tag '" + n + "'");
            AttributeDefinition ad;
            try
            {
                // The required and rtexprvalue texts count as true only for true or yes in any
                // case; anything else, such as 1, means false.
                ad = new AttributeDefinition(an, typeClass(type), isTrue(req), isTrue(expr));
            }
            catch (ClassNotFoundException e)
            {
                throw new IESyntaxException(e, "type '" + type + "' of attribute '" + an + "' not found");
            }
            // tagClass is already loaded at this point, so the setter search can run; an attribute
            // without a matching setter becomes dynamic.
            ad.initSetter(tagClass);
            add(ad);
        }
    }

    /**
     * A dynamic tag that runs the introspected task, its parameters being the tag's attributes.
     */
    public TagDefinition(TaskIntrospector introspector, String altInputType) throws IEException
    {
        String task = introspector.getTask();
        String n = task;
        // The tag name is the last path segment without .xml, so a task /tasks/Query.xml gives the
        // tag Query and keeps the full path as its uri.
        int i = n.lastIndexOf('/');
        if (i >= 0)
            n = n.substring(i + 1);
        if (n.endsWith(".xml"))
            n = n.substring(0, n.length() - 4);
        name = n;
        tagClass = DynamicTask.class;
        description = introspector.getCommentSansMeta();
        uri = task;
        TaskIntrospector.TaskParameter[] params = introspector.getParameters();
        if (params != null)
            for (int k = 0; k < params.length; k++)
            {
                // Each task parameter becomes an optional attribute of type Object that accepts
                // expressions; whether it is dynamic depends on the setters DynamicTask offers.
                AttributeDefinition ad = new AttributeDefinition(params[k].getName(), Object.class, false, true);
                ad.initSetter(tagClass);
                add(ad);
            }
    }

    private void add(AttributeDefinition ad)
    {
        if (ad.isRequired())
            required.add(ad);
        else
            optional.put(ad.getName().toUpperCase(), ad);
    }

    private static String text(Node node)
    {
        return node.getTextContent() == null ? null : node.getTextContent().trim();
    }

    private static boolean isTrue(String s)
    {
        return "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s);
    }

    private static Class typeClass(String type) throws ClassNotFoundException
    {
        // Primitive type names map to their primitive classes; any other name must be a fully
        // qualified class name, so a bare String throws ClassNotFoundException.
        if ("boolean".equals(type)) return Boolean.TYPE;
        if ("int".equals(type)) return Integer.TYPE;
        if ("long".equals(type)) return Long.TYPE;
        if ("double".equals(type)) return Double.TYPE;
        if ("float".equals(type)) return Float.TYPE;
        if ("short".equals(type)) return Short.TYPE;
        if ("byte".equals(type)) return Byte.TYPE;
        if ("char".equals(type)) return Character.TYPE;
        return Class.forName(type);
    }

    public String getName()
    {
        return name;
    }

    public Class getTagClass()
    {
        return tagClass;
    }

    public String getUri()
    {
        return uri;
    }

    /**
     * A tag whose class runs a task found by its uri rather than code of its own.
     */
    public boolean isDynamic()
    {
        return uri != null && tagClass == DynamicTask.class;
    }

    /**
     * The attribute of the given name (case is ignored), or null.
     */
    public AttributeDefinition getAttributeDefinition(String attribute)
    {
        // Required attributes are scanned one by one with a case-insensitive compare; optional
        // ones are found through the upper-cased key, so Name and NAME match the same entry.
        for (AttributeDefinition ad : required)
            if (ad.getName().equalsIgnoreCase(attribute))
                return ad;
        return optional.get(attribute.toUpperCase());
    }

    public List<AttributeDefinition> getRequiredAttributes()
    {
        return required;
    }

    public Map<String, AttributeDefinition> getOptionalAttributes()
    {
        return optional;
    }

    public String toString()
    {
        return "tag " + name + " (" + tagClass.getName() + ")" + (description != null ? ": " + description : "")
               + "\n  required: " + required + "\n  optional: " + optional.values();
    }
}
