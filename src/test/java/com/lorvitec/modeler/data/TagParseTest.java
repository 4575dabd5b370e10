/*
 * Parses tag and JSP source text into model objects with Tag.parse, JSPTag.parse and Page.parse,
 * reads and edits their attributes, and writes them back with toString or getSource, which must
 * match the expected text exactly. A parse consumes only the leading tag, and any text after it is
 * kept as the remainder. Three tests reach JSPTag and skip on a headless JVM. One test limits how
 * long parsing stray less-than signs may take.
 */
package com.lorvitec.modeler.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import java.time.Duration;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/**
 * The task source model: parsing tags, JSP directives and pages, editing their attributes
 * and writing them back as source.
 */
class TagParseTest {

    @Test
    void tagMainSampleParsesIntoTaskWithParamsAndRemainder() throws Exception {
        // the input Tag.main parses
        Tag t = Tag.parse("<ie:webject name=\"Create-Group\" x=7 type=\"GRP\">\n"
            + "  <ie:param name=\"GROUP_OUT\" data=\"created-group\"/>\n"
            + "</ie:webject>xxx");
        // The parser picks the subclass from the tag's name. If the result is not a Webject, the
        // message shows the class that was built instead.
        assertTrue(t instanceof Webject, t.getClass().getName());
        Webject w = (Webject) t;
        assertEquals("Create-Group", w.getWebjectName());
        assertEquals("GRP", w.getWebjectType());
        // An unquoted value such as x=7 is still read, and it comes back as the string "7".
        assertEquals("7", w.getAttValue("x"));
        assertEquals("created-group", w.getParameter("GROUP_OUT").getDataValue());
        // Text after the closing end tag is not part of the tag, so it is kept as the remainder.
        assertEquals("xxx", t.getRemainder());
    }

    @Test
    void attributeEditsAreWrittenBack() throws Exception {
        Tag t = Tag.parse("<ie:forEach groupIn=\"a\"/>");
        ForEach f = (ForEach) t;
        f.setGroupIn("b");
        f.setGroupOut("c");
        // Setting an attribute that was absent appends it after the existing ones, giving the
        // order groupIn, groupOut.
        assertEquals("<ie:forEach groupIn=\"b\" groupOut=\"c\"/>", f.toString(""));
        // A null value removes the attribute rather than storing an empty one, as both the null
        // lookup and the shorter output check.
        f.setAttValue("groupIn", null);
        assertNull(f.getAttribute("groupIn"));
        assertEquals("<ie:forEach groupOut=\"c\"/>", f.toString(""));
    }

    @Test
    void jspDirectiveAttributesParseAndRewrite() {
        // JSPTag reaches ModelerUtil, which reads the screen size when loaded
        assumeFalse(GraphicsEnvironment.isHeadless());
        JSPTag tag = JSPTag.parse("<%@ taglib uri=\"http://x/core\" prefix=\"ie\"%>rest");
        assertEquals(JSPTag.DIRECTIVE, tag.getType());
        assertEquals("taglib", tag.getName());
        assertEquals("http://x/core", tag.getAttributeData("uri"));
        tag.setAttributeData("prefix", "core");
        // Rewriting the directive drops the space after <%@, so the output's spacing differs from
        // the input's.
        assertEquals("<%@taglib uri=\"http://x/core\" prefix=\"core\"%>", tag.toString(null));
        assertEquals("rest", tag.getRemainder());

        JSPTag page = new JSPTag("page");
        page.addAttribute("language", "java");
        page.setAttributeData("session", "false");
        // A directive built in code puts each attribute and the closing %> on its own line.
        // Setting data on a new name adds it like addAttribute.
        assertEquals("<%@page\nlanguage=\"java\"\nsession=\"false\"\n%>", page.toString(null));
        page.setAttributeData("language", null);
        assertEquals("<%@page\nsession=\"false\"\n%>", page.toString(null));
    }

    @Test
    void pageKeepsTextAndFindsTaglibPrefixes() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String source = "<%@page language=\"java\"%>\n<%@taglib uri=\"" + JSPTag.CORE_URI + "\" prefix=\"c\"%>\n"
            + "<c:webject name=\"Query-Objects\" type=\"OBJ\"/>\n";
        Page page = Page.parse(source);
        // getSource must reproduce the whole parsed text, line breaks included.
        assertEquals(source, page.getSource());
        // The core prefix comes from the taglib whose uri is CORE_URI. No directive declares the
        // dir library, so its expected prefix is "dir".
        assertEquals("c", JSPTag.getCoreNameSpace(page));
        assertEquals("dir", JSPTag.getDirNameSpace(page));
        int webjects = 0;
        for (Enumeration e = page.getContents(); e.hasMoreElements();)
            if (e.nextElement() instanceof Webject) webjects++;
        // The c:webject element must come out as a Webject, so the page applies the prefix its
        // taglib declared.
        assertEquals(1, webjects);
    }

    @Test
    void textAndEndTagsOfOtherTagsInsideATagAreKept() throws Exception {
        Tag t = Tag.parse("<ie:forEach groupIn=\"a\"><b>x</b>y</ie:forEach>z");
        // Markup and text of unknown tags such as <b> stay inside the forEach and are written back
        // unchanged.
        assertEquals("<ie:forEach groupIn=\"a\"><b>x</b>y</ie:forEach>", t.toString(""));
        assertEquals("z", t.getRemainder());
    }

    @Test
    void pageWithTwoPlainLessThanSignsParses() throws Exception {
        String source = "a<b<c\n";
        // Each < opens a tag that never closes. The preemptive limit fails the test instead of
        // letting a looping parse hang it.
        Page page = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Page.parse(source));
        assertEquals(source, page.getSource());
    }

    @Test
    void jspDirectiveWithAnEmptyValueParses() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // An empty quoted value must not end the attribute scan, so the attribute after it is
        // still read.
        JSPTag tag = JSPTag.parse("<%@page import=\"\" language=\"java\"%>rest");
        assertEquals("", tag.getAttributeData("import"));
        assertEquals("java", tag.getAttributeData("language"));
        assertEquals("rest", tag.getRemainder());
    }

    @Test
    void aStringParameterTakesAnyValue() throws Exception {
        ParameterDesc desc = new ParameterDesc("GROUP_OUT", true);
        desc.setData("created-group");
        // The descriptor built with true accepts a value other than its set data, and the test
        // passes if validateData throws nothing.
        desc.validateData("another-group");
    }
}
