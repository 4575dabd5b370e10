package wt.util.xml.xslt;

import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

/**
 * The transform of one XML document by a stylesheet, with its parameters set; run when its output
 * is asked for.
 */
public class XSLTransform {

    private final Transformer transformer;
    private final XMLSource source;

    XSLTransform(Transformer transformer, XMLSource source) {
        this.transformer = transformer;
        this.source = source;
    }

    /**
     * Runs the transform, writing its result to the writer (which is flushed, not closed).
     */
    public void outputToWriter(Writer writer) throws TransformerException {
        // The document is read here, when the output is asked for; it can be read once, so one
        // call per transform.
        transformer.transform(source.getSource(), new StreamResult(writer));
        try {
            writer.flush();
        } catch (java.io.IOException e) {
            // Wrapped so callers handle a single exception type.
            throw new TransformerException(e);
        }
    }
}
