/*
 * Wraps a reader as a JAXP stream source, with a system id that XMLSourceFactory may set from a
 * base URI.
 */
package wt.util.xml.xslt;

import java.io.Reader;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * An XML document read from a character stream.
 */
public class ReaderXMLSource implements XMLSource {

    private final Reader reader;
    private String systemId;

    ReaderXMLSource(Reader reader) {
        this.reader = reader;
    }

    void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    @Override
    public Source getSource() {
        // Each call wraps the same reader, and the system id used is the one set before this call.
        StreamSource source = new StreamSource(reader);
        if (systemId != null) {
            source.setSystemId(systemId);
        }
        return source;
    }
}
