package wt.util.xml.xslt;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Templates;

/**
 * A compiled XSLT stylesheet, reusable for any number of transforms.
 */
public class Stylesheet {

    private final Templates templates;

    Stylesheet(Templates templates) {
        this.templates = templates;
    }

    Templates getTemplates() {
        return templates;
    }

    /**
     * Returns the encoding that the stylesheet's xsl:output asks for (UTF-8 when it names none).
     */
    public String getOutputEncoding() {
        // The property may come from the defaults of the output method as well as from xsl:output.
        String encoding = templates.getOutputProperties().getProperty(OutputKeys.ENCODING);
        // An empty encoding counts as none.
        return (encoding == null || encoding.length() == 0) ? "UTF-8" : encoding;
    }

    /**
     * Returns the media type of the stylesheet's output: its xsl:output media-type, else the one of
     * its output method (text/xml when it names none).
     */
    public String getOutputMediaType() {
        String mediaType = templates.getOutputProperties().getProperty(OutputKeys.MEDIA_TYPE);
        // text/xml only when neither xsl:output nor the method's defaults give a media type.
        return (mediaType == null || mediaType.length() == 0) ? "text/xml" : mediaType;
    }
}
