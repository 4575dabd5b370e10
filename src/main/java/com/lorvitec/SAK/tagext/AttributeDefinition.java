package com.lorvitec.SAK.tagext;

import java.lang.reflect.Method;

/**
 * An attribute of a custom tag: its name, type, whether it is required and whether its value
 * may be an expression (${...}). Its value reaches the tag through the tag's setter for it or,
 * for a dynamic tag (one without a setter), through addParam.
 */
public class AttributeDefinition
{
    private final String name;
    private final Class attributeType;
    private final boolean required;
    private final boolean expressions;
    /**
     * Null until initSetter finds a setter, so before initSetter runs the attribute counts as
     * dynamic.
     */
    private String setMethodName = null;

    public AttributeDefinition(String name, Class attributeType, boolean required, boolean expressions)
    {
        this.name = name;
        this.attributeType = attributeType;
        this.required = required;
        this.expressions = expressions;
    }

    public String getName()
    {
        return name;
    }

    public Class getAttributeType()
    {
        return attributeType;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean supportsExpressions()
    {
        return expressions;
    }

    /**
     * Looks for the tag class's public setter of this attribute (set + the name with its first
     * letter upper case) taking a value of the attribute's type; without one the attribute is
     * dynamic.
     */
    public void initSetter(Class tagClass)
    {
        // For example, "maxRows" gives setMaxRows. An empty name throws
        // StringIndexOutOfBoundsException.
        String m = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method[] methods = tagClass.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] p = methods[i].getParameterTypes();
            // The parameter may be a supertype of the attribute's type, so a setter taking Object
            // matches any attribute. Whichever match getMethods lists first wins.
            if (methods[i].getName().equals(m) && p.length == 1 && p[0].isAssignableFrom(attributeType))
            {
                setMethodName = m;
                return;
            }
        }
        // Cleared so that a second call with another class keeps no setter from the first.
        setMethodName = null;
    }

    public String getSetMethodName()
    {
        return setMethodName;
    }

    public boolean isDynamic()
    {
        return setMethodName == null;
    }

    public String toString()
    {
        return name + " (" + attributeType.getName() + (required ? ", required" : "")
               + (expressions ? ", expressions" : "") + ")";
    }
}
