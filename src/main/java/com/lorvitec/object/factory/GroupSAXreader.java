package com.lorvitec.object.factory;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.xml.XMLSAXReader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Reads the first group of the collection XML (as Group.toXML writes it) found at a URL.
 */
class GroupSAXreader
{
    /**
     * The group, or null when the URL cannot be read or holds no group.
     */
    static Group readGroup(URL url)
    {
        try
        {
            // The bytes are decoded as UTF-8 before parsing, so an encoding the document declares
            // is not used.
            Reader reader = new InputStreamReader(url.openStream(), "UTF-8");
            try
            {
                XMLSAXReader r = new XMLSAXReader();
                r.setInputDocument(reader);
                IeCollection c = (IeCollection) r.getIeObject();
                IeGroup g = (c == null) ? null : c.firstGroup();
                return g == null ? null : new Group(g);
            }
            finally
            {
                // Closes the stream on every path, including a failed parse.
                reader.close();
            }
        }
        catch (Exception e)
        {
            // Any failure gives null, including a document whose root is not a collection
            // (ClassCastException).
            return null;
        }
    }
}
