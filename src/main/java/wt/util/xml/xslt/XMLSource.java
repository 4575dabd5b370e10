package wt.util.xml.xslt;

import javax.xml.transform.Source;

/**
 * An XML document that can be read once as the input of a transform or as a stylesheet.
 */
public interface XMLSource {

    /**
     * Returns the JAXP source that reads this document.
     */
    Source getSource();
}
