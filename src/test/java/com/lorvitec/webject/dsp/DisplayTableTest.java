package com.lorvitec.webject.dsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import org.junit.jupiter.api.Test;

/**
 * Display-Table through the servlet, as a task of the task root runs it: its group built in the
 * task's scriptlet from two request values, the webject alone and after Sort-Group; the answer is
 * the HTML table alone, one cell per value.
 */
class DisplayTableTest {

    private static String[] get(String query) throws Exception {
        return WebServiceHost.call("servlet/IT/display/" + query, null, null);
    }

    @Test
    void displayTableAnswersTheTableAlone() throws Exception {
        String[] r = get("table?first=carol&second=dave");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        assertTrue(r[1].contains("<tr><td>carol</td><td>1</td></tr>"), r[1]);
        assertTrue(r[1].contains("<tr><td>dave</td><td>2</td></tr>"), r[1]);
        assertTrue(r[1].trim().endsWith("</table>"), r[1]);
        assertFalse(r[1].contains("COLLECTION"), r[1]);

        r = get("sorted?first=carol&second=alice");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        assertTrue(r[1].indexOf("<tr><td>alice</td><td>2</td></tr>") < r[1].indexOf("<tr><td>carol</td><td>1</td></tr>"), r[1]);
        assertTrue(r[1].indexOf("<tr><td>alice") > 0, r[1]);
        assertFalse(r[1].contains("<td><td>"), r[1]);
        assertFalse(r[1].contains("COLLECTION"), r[1]);
    }

    @Test
    void aMissingInputGroupAnswersTheWebjectsError() throws Exception {
        String[] r = get("missing");
        assertTrue(r[1].contains("<exception"), r[0] + " " + r[1]);
        assertFalse(r[1].contains("<table"), r[1]);
    }
}
