package wt.util.xml.xslt;

import java.io.Reader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import wt.util.xml.jaxp.JAXPFactories;

/**
 * Makes XML sources, stylesheets and transforms on a set of JAXP factories.
 */
public class XMLSourceFactory {

    /**
     * Set only in the constructor; every source, stylesheet and transform this factory makes uses
     * these three.
     */
    private final SAXParserFactory saxParserFactory;
    private final DocumentBuilderFactory documentBuilderFactory;
    private final TransformerFactory transformerFactory;

    private XMLSourceFactory(SAXParserFactory saxParserFactory, DocumentBuilderFactory documentBuilderFactory,
            TransformerFactory transformerFactory) {
        this.saxParserFactory = saxParserFactory;
        this.documentBuilderFactory = documentBuilderFactory;
        this.transformerFactory = transformerFactory;
    }

    /**
     * Returns a factory on the default JAXP factories.
     */
    public static XMLSourceFactory getFactory() {
        JAXPFactories factories = new JAXPFactories();
        return getFactory(factories.getSAXParserFactory(), factories.getDocumentBuilderFactory(),
                factories.getTransformerFactory());
    }

    /**
     * Returns a factory on the given JAXP factories (the transformer factory compiles the
     * stylesheets and makes the transforms, with its error listener).
     */
    public static XMLSourceFactory getFactory(SAXParserFactory saxParserFactory,
            DocumentBuilderFactory documentBuilderFactory, TransformerFactory transformerFactory) {
        return new XMLSourceFactory(saxParserFactory, documentBuilderFactory, transformerFactory);
    }

    /**
     * The base URI of a transform is set on this source later, by newXSLTransform.
     */
    public ReaderXMLSource newReaderSource(Reader reader) {
        return new ReaderXMLSource(reader);
    }

    /**
     * Compiles the stylesheet read from the source.
     */
    public Stylesheet newStylesheet(XMLSource source) throws TransformerConfigurationException {
        return new Stylesheet(transformerFactory.newTemplates(source.getSource()));
    }

    /**
     * Makes the transform of the source by the stylesheet with the given parameters; a base URI,
     * when given, resolves the relative references of the source document.
     */
    public XSLTransform newXSLTransform(XMLSource source, Stylesheet stylesheet, Map parameters, String baseURI)
            throws TransformerConfigurationException {
        // Each transform gets its own transformer from the shared compiled templates, so the
        // parameters set below stay on this transform.
        Transformer transformer = stylesheet.getTemplates().newTransformer();
        // Copied so that errors while running reach the same listener as errors while compiling;
        // with no listener the transformer keeps its own.
        if (transformerFactory.getErrorListener() != null) {
            transformer.setErrorListener(transformerFactory.getErrorListener());
        }
        if (parameters != null) {
            // Keys become strings through String.valueOf, so a null key sets the parameter "null";
            // values pass unchanged.
            for (Object o : parameters.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                transformer.setParameter(String.valueOf(e.getKey()), e.getValue());
            }
        }
        // Only a reader source takes the system id; a null or empty base URI, or another kind of
        // source, leaves the source as it is.
        if (baseURI != null && baseURI.length() > 0 && source instanceof ReaderXMLSource) {
            ((ReaderXMLSource) source).setSystemId(baseURI);
        }
        return new XSLTransform(transformer, source);
    }
}
