package com.lorvitec.modeler.data;

/**
 * A name/data pair held by a Tag or a JSPTag.  Inside a JSPTag the
 * attribute sits among the content objects and is written out in
 * its source form, name="data".
 */
public class Attribute
{
    private String name;
    private String data;

    public Attribute(String name, String data)
    {
        this.name = name;
        this.data = data;
    }

    public String getName()
    {
        return name;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    /**
     * Returns the source form of this attribute: name="data".
     */
    public String toString()
    {
        // A null data is written as an empty value, name="", so the output never shows the word
        // null.
        return name + "=\"" + (data != null ? data : "") + "\"";
    }
}
