/*
 * Writes display tasks into the shared task root before any test runs, then requests them through
 * WebServiceHost.call and checks the status, media type and body. Each written task starts with
 * the GROUP scriptlet, which builds group a of two elements whose NAME comes from the first and
 * second request parameters. The assertions read each answer as an array of status, body and
 * content type, in that order. The table tests pin exact row markup, including the number that
 * stays with each element after sorting.
 */
package com.lorvitec.webject.dsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Display webjects through the servlet, as a task of the task root runs them: a group built in
 * the task's scriptlet from two request values; Display-Table alone and after Sort-Group answers
 * the HTML table alone, one cell per value; Display-Selection a select list of the values;
 * Apply-XSL the transform alone, with its stylesheet's media type.
 */
class DisplayTableTest {

    /**
     * Task header and scriptlet shared by the written tasks; getParam falls back to bob and alice
     * when a parameter is absent, and addGroup registers group a so the webject that follows can
     * name it.
     */
    private static final String GROUP = "<%@page language=\"java\" access=\"http\"%>\n"
        + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n<%\n"
        + "  Group a = new Group(\"a\");\n"
        + "  String[] names = { (String) getParam(\"first\", \"bob\"), (String) getParam(\"second\", \"alice\") };\n"
        + "  for (int i = 0; i < names.length; i++) {\n"
        + "    Element e = new Element();\n    e.addAtt(new Att(\"NAME\", names[i]));\n    a.addElement(e);\n  }\n"
        + "  addGroup(a);\n%>\n";

    @BeforeAll
    static void tasks() throws Exception {
        // Files go into the display folder, so selection.xml is requested as display/selection.
        Path display = WebServiceHost.taskRoot().resolve("display");
        // GROUP_IN is taken from the group request parameter, which lets one test name a group
        // that does not exist.
        Files.writeString(display.resolve("selection.xml"), GROUP
            + "<ie:webject name=\"Display-Selection\" type=\"DSP\">\n"
            + "  <ie:param name=\"GROUP_IN\" data=\"${@FORM[]group[*]}\"/>\n</ie:webject>\n");
        // The stylesheet path comes from the xsl parameter; leaving that parameter out produces
        // the required-parameter error.
        Files.writeString(display.resolve("xsl.xml"), GROUP
            + "<ie:webject name=\"Apply-XSL\" type=\"DSP\">\n  <ie:param name=\"GROUP_IN\" data=\"a\"/>\n"
            + "  <ie:param name=\"XSL_URL\" data=\"${@FORM[]xsl[*]}\"/>\n</ie:webject>\n");
        // START and MAX come from the request, so the paging case can set them.
        Files.writeString(display.resolve("page.xml"), GROUP
            + "<ie:webject name=\"Display-Table\" type=\"DSP\">\n  <ie:param name=\"GROUP_IN\" data=\"a\"/>\n"
            + "  <ie:param name=\"START\" data=\"${@FORM[]start[*]}\"/>\n  <ie:param name=\"MAX\" data=\"${@FORM[]max[*]}\"/>\n"
            + "</ie:webject>\n");
        // A text-output stylesheet that joins every NAME value with a comma and a space, which
        // gives the plain-text answer checked below.
        Files.writeString(display.resolve("names.xsl"),
            "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
            + "  <xsl:output method=\"text\"/>\n  <xsl:template match=\"/\">\n"
            + "    <xsl:for-each select=\"//NAME\"><xsl:value-of select=\".\"/>"
            + "<xsl:if test=\"position() != last()\">, </xsl:if></xsl:for-each>\n"
            + "  </xsl:template>\n</xsl:stylesheet>\n");
    }

    private static String[] get(String query) throws Exception {
        return WebServiceHost.call("servlet/IT/display/" + query, null, null);
    }

    @Test
    void displayTableAnswersTheTableAlone() throws Exception {
        String[] r = get("table?first=carol&second=dave");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        // Each row holds the name followed by a number for the element's place in the group: 1 for
        // carol and 2 for dave.
        assertTrue(r[1].contains("<tr><td>carol</td><td>1</td></tr>"), r[1]);
        assertTrue(r[1].contains("<tr><td>dave</td><td>2</td></tr>"), r[1]);
        // Nothing follows the table, and no COLLECTION wrapper surrounds it.
        assertTrue(r[1].trim().endsWith("</table>"), r[1]);
        assertFalse(r[1].contains("COLLECTION"), r[1]);

        r = get("sorted?first=carol&second=alice");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        // Sorting puts alice, second in the request and numbered 2, before carol, numbered 1, so
        // the number stays with its element.
        assertTrue(r[1].indexOf("<tr><td>alice</td><td>2</td></tr>") < r[1].indexOf("<tr><td>carol</td><td>1</td></tr>"), r[1]);
        assertTrue(r[1].indexOf("<tr><td>alice") > 0, r[1]);
        assertFalse(r[1].contains("<td><td>"), r[1]);
        assertFalse(r[1].contains("COLLECTION"), r[1]);
    }

    @Test
    void aMissingInputGroupAnswersTheWebjectsError() throws Exception {
        String[] r = get("missing");
        // The missing task answers with an exception document and no table; the status is not
        // checked.
        assertTrue(r[1].contains("<exception"), r[0] + " " + r[1]);
        assertFalse(r[1].contains("<table"), r[1]);
    }

    @Test
    void displaySelectionAnswersASelectListOfTheGroup() throws Exception {
        String[] r = get("selection?group=a&first=carol&second=dave");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        // Exact output: one option per element, with the NAME as both value and label, and a blank
        // line between options.
        assertEquals("<select name=\"NAME\">\n<option value=\"carol\">carol</option>\n\n"
            + "<option value=\"dave\">dave</option>\n</select>\n", r[1]);

        r = get("selection?group=nosuch&first=carol&second=dave");
        // Naming a group that does not exist gives the same message as giving no group at all.
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no input group (GROUP_IN)</wc:MESSAGE>"), r[1]);
    }

    @Test
    void applyXslAnswersTheTransformAloneWithItsMediaType() throws Exception {
        String[] r = get("xsl?xsl=display/names.xsl&first=carol&second=dave");
        assertEquals("200", r[0], r[1]);
        // The media type follows the stylesheet's text output method.
        assertTrue(r[2].startsWith("text/plain"), r[2]);
        assertEquals("carol, dave", r[1]);

        r = get("xsl?first=carol&second=dave");
        // Without an xsl parameter, the webject reports a missing required parameter.
        assertTrue(r[1].contains("<wc:MESSAGE>A required parameter is missing</wc:MESSAGE>"), r[1]);
    }

    @Test
    void displayTableWithMaxZeroShowsEveryRowFromStart() throws Exception {
        // START=1 skips the first row, carol, and MAX=0 sets no upper limit, so only dave shows;
        // rows here hold a single cell.
        String[] r = get("page?start=1&max=0&first=carol&second=dave");
        assertEquals("200", r[0], r[1]);
        assertFalse(r[1].contains("<td>carol</td>"), r[1]);
        assertTrue(r[1].contains("<tr><td>dave</td></tr>"), r[1]);
    }
}
