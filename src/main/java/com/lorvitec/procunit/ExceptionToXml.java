package com.lorvitec.procunit;

import com.lorvitec.exception.IEPartialResultsException;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.factory.Group;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Renders an exception as xml.
 */
public class ExceptionToXml {


    /**
     * Converts exception to xml.
     * @param e  exception
     * @param prefix  property prefix
     * @return xml text
     */
    public static String render(Throwable e, String prefix) {

        // Only a partial-results exception is written as a full document, with the XML declaration
        // and a wrapping collection. Every other throwable is written as a compressed fragment.
        boolean compressed = !(e instanceof IEPartialResultsException);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter ps = new PrintWriter(baos);

        // write xml preamble
        if (!compressed) {
            ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            ps.println("<wc:COLLECTION xmlns:wc=\"http://www.lorlevik.com/lorvitec/1.0\">");
        }

        // write xml data
        Group.newExceptionGroup("exception", e).toXML(ps, compressed);

        // write xml collection element
        if (!compressed) {
            // This cast holds because compressed is false only for IEPartialResultsException. Each
            // partial result group follows the exception group inside the same wrapper.
            IeCollection collection = ((IEPartialResultsException)e).getCollection();
            if (collection != null) {
                for (Enumeration children = collection.getChildren();
                     children.hasMoreElements(); ) {
                    new Group((IeGroup)children.nextElement()).toXML(ps,compressed);
                }
            }
            // xml collection postamble
            ps.println("</wc:COLLECTION>");
        }
        // PrintWriter buffers its output, so it must be flushed before the byte buffer is read, or
        // the text comes back truncated.
        ps.flush();
        ps.close();
        return baos.toString();
    }
}
