/*
 * Checks how HtmlUtils turns a TextStyle into markup in two forms, CSS style attributes on spans
 * and nested HTML tags, how StyledTextBuilder emits that markup, and that Swing's HTML renderer
 * reads the generated colours back.
 */
package com.sm.javax.htmlx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sm.javax.swingx.textx.StyledTextBuilder;
import com.sm.javax.swingx.textx.TextStyle;

import java.awt.Color;
import java.io.StringReader;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.Test;

/**
 * Markup built from text styles: separators, nesting order and the unstyled cases.
 */
class HtmlUtilsTest {

    @Test
    void cssStyleJoinsOnlyTheSetAttributes() {
        // A style with nothing set yields null, not an empty string.
        assertNull(HtmlUtils.getTextCssStyle(TextStyle.EMPTY));
        assertEquals("font-weight:bold", HtmlUtils.getTextCssStyle(TextStyle.BOLD));
        // Colours come out in lower case, and the declarations follow a fixed order (color,
        // background-color, then the font flags), separated by semicolons with none at the end.
        assertEquals("color:#f00000;background-color:#f0ffff;font-weight:bold",
                HtmlUtils.getTextCssStyle(new TextStyle("#F00000", "#F0FFFF", true, false, false)));
        assertEquals("<span style=\"font-style:italic;text-decoration:underline\">x</span>",
                HtmlUtils.getCssStyledText("x", new TextStyle((String) null, null, false, true, true)));
        // With no style the format string is plain %s, so formatting leaves the text unwrapped.
        assertEquals("%s", HtmlUtils.getCssStyledTextFormatString(TextStyle.EMPTY));
    }

    @Test
    void htmlTagsNestAndCloseInReverse() {
        // Tags open in the order bold, italic, underline and close in reverse, which keeps the
        // nesting well formed.
        assertEquals("<b><i><u>t</u></i></b>", HtmlUtils.getHtmlStyledText("t", new TextStyle((String) null, null, true, true, true)));
        assertEquals("<i><font color=\"#800000\">t</font></i>",
                HtmlUtils.getHtmlStyledText("t", new TextStyle("#800000", null, false, true, false)));
        // Even with no style the text is still wrapped, in a bare span.
        assertEquals("<span>t</span>", HtmlUtils.getHtmlStyledText("t", TextStyle.EMPTY));
    }

    @Test
    void builderOpensAPendingStyleBeforeItsText() {
        // bold() applies to the next append only, so a stays plain and b is wrapped; the builder
        // adds the html root itself.
        assertEquals("<html>a<span style=\"font-weight:bold\">b</span></html>",
                new StyledTextBuilder().append("a").bold().append("b").toString());
    }

    @Test
    void htmlColorsReachTheRenderer() throws Exception {
        HTMLEditorKit kit = new HTMLEditorKit();
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        // Parsing the generated markup with HTMLEditorKit shows that Swing understands its colour
        // form: the character t must carry foreground #800000 and background #00FF00.
        kit.read(new StringReader(HtmlUtils.getHtmlStyledText("t", new TextStyle("#800000", "#00FF00", false, false, false))), doc, 0);
        AttributeSet attrs = doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf('t')).getAttributes();
        assertEquals(new Color(0x800000), doc.getForeground(attrs));
        assertEquals(new Color(0x00FF00), doc.getBackground(attrs));
    }
}
