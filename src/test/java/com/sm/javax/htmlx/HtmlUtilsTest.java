package com.sm.javax.htmlx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sm.javax.swingx.textx.TextStyle;

import org.junit.jupiter.api.Test;

/**
 * Markup built from text styles: separators, nesting order and the unstyled cases.
 */
class HtmlUtilsTest {

    @Test
    void cssStyleJoinsOnlyTheSetAttributes() {
        assertNull(HtmlUtils.getTextCssStyle(TextStyle.EMPTY));
        assertEquals("font-weight:bold", HtmlUtils.getTextCssStyle(TextStyle.BOLD));
        assertEquals("color:#f00000;background-color:#f0ffff;font-weight:bold",
                HtmlUtils.getTextCssStyle(new TextStyle("#F00000", "#F0FFFF", true, false, false)));
        assertEquals("<span style=\"font-style:italic;text-decoration:underline\">x</span>",
                HtmlUtils.getCssStyledText("x", new TextStyle((String) null, null, false, true, true)));
        assertEquals("%s", HtmlUtils.getCssStyledTextFormatString(TextStyle.EMPTY));
    }

    @Test
    void htmlTagsNestAndCloseInReverse() {
        assertEquals("<b><i><u>t</u></i></b>", HtmlUtils.getHtmlStyledText("t", new TextStyle((String) null, null, true, true, true)));
        assertEquals("<i><span color=\"#800000\">t</span></i>",
                HtmlUtils.getHtmlStyledText("t", new TextStyle("#800000", null, false, true, false)));
        assertEquals("<span>t</span>", HtmlUtils.getHtmlStyledText("t", TextStyle.EMPTY));
    }
}
