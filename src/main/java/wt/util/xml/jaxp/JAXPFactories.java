/*
 * Creates one SAX parser factory, one DOM builder factory and one transformer factory through the
 * JAXP newInstance lookup. It turns on namespace awareness for the two parsers and returns the
 * same instances on every get call.
 */
package wt.util.xml.jaxp;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;

/**
 * A set of JAXP factories (SAX parser, DOM builder, XSLT transformer) made once and handed out
 * together, namespace aware.
 */
public class JAXPFactories {

    private final SAXParserFactory saxParserFactory;
    private final DocumentBuilderFactory documentBuilderFactory;
    private final TransformerFactory transformerFactory;

    public JAXPFactories() {
        // newInstance throws a configuration error when the configured implementation can't be
        // made.
        saxParserFactory = SAXParserFactory.newInstance();
        saxParserFactory.setNamespaceAware(true);
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        transformerFactory = TransformerFactory.newInstance();
    }

    /**
     * Returns the shared factory, so a setting changed by one caller holds for every user of this
     * instance.
     */
    public SAXParserFactory getSAXParserFactory() {
        return saxParserFactory;
    }

    public DocumentBuilderFactory getDocumentBuilderFactory() {
        return documentBuilderFactory;
    }

    public TransformerFactory getTransformerFactory() {
        return transformerFactory;
    }
}
