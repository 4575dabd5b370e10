package com.lorvitec.au;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

/**
 * The properties kept in a directory, as a stream that Properties.load reads: the LDAP URL
 * selects the entries, and each value "name=value" of their ptcProperty attributes becomes one
 * line, in the order the directory gives them.
 */
public class DirectoryPropertyInputStream extends ByteArrayInputStream
{
    public DirectoryPropertyInputStream(String url) throws IEException
    {
        // The whole directory query runs here, so query failures surface from the constructor.
        super(read(url));
    }

    private static byte[] read(String url) throws IEException
    {
        Group group = new DirectoryService().queryObjects(url);
        StringBuffer b = new StringBuffer();
        for (Enumeration els = group.getElements(); els.hasMoreElements();)
        {
            // Entries without ptcProperty add no lines.
            Att att = ((Element) els.nextElement()).getAtt("ptcProperty");
            if (att == null)
                continue;
            for (Enumeration v = att.getValues(); v.hasMoreElements();)
                b.append(String.valueOf(v.nextElement())).append('\n');
        }
        try
        {
            // Properties.load(InputStream) reads ISO-8859-1. String.getBytes turns characters
            // outside it into '?'.
            return b.toString().getBytes("8859_1");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IEInternalServiceException(e);
        }
    }
}
