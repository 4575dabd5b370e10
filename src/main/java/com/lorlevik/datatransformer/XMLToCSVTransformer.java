/*
 * Converts XML to CSV by running it through an XSLT stylesheet loaded from the classpath. The
 * transformation's output goes, as SAX events, to a CSVSAXHandler that writes the CSV rows and
 * fills the replay data holder. The compiled Transformer is built once on the first call and
 * reused, and transformToCSV is synchronized because that single Transformer is shared across
 * calls.
 */
package com.lorlevik.datatransformer;

import com.lorlevik.datatransformer.creo.CSVSAXHandler;
import com.lorlevik.datatransformer.json.ReplayDataWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.helpers.DefaultHandler;

class XMLToCSVTransformer implements IDataTransform {

    private static String xmlToCsvXslt = "creoreplaydata.xslt";

    private StreamSource xslt;

    private TransformerFactory factory;

    private Transformer csvTransformer;

    @Override
    public synchronized void transformToCSV ( InputStream in, OutputStream outputStream, ReplayDataWrapper replayDataHolder ) throws TransformerException {

        try {
            initialize ( );
            Source xmlText = new StreamSource ( in );
            // A new handler is made for each call because it carries this call's output stream and
            // holder plus per-document parsing state.
            DefaultHandler handler = new CSVSAXHandler ( outputStream, replayDataHolder );
            SAXResult result = new SAXResult ( handler );
            csvTransformer.transform ( xmlText, result );
        } catch ( Exception e ) {
            throw new TransformerException ( e );
        }
    }

    private void initialize ( ) throws TransformerConfigurationException, IOException {
        // Once csvTransformer exists, later calls skip creating the factory and loading the
        // stylesheet.
        if ( csvTransformer == null ) {
            factory = TransformerFactory.newInstance ( );
            try {
                // do not resolve external DTDs referenced by the input XML
                factory.setAttribute ( XMLConstants.ACCESS_EXTERNAL_DTD, "" );
            } catch ( IllegalArgumentException e ) {
                // the transformer implementation does not support this attribute
            }
            xslt = new StreamSource(getClass().getClassLoader().getResourceAsStream(xmlToCsvXslt));
            csvTransformer = factory.newTransformer ( xslt );
        }
    }
}
