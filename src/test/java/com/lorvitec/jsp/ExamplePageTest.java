package com.lorvitec.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import org.junit.jupiter.api.Test;

/**
 * The README's example page names.jsp through Jetty's JSP support and the tag library's TLD: it
 * runs the task display/names on two request values, loops over the task's group, shows the group
 * with Display-Table, and a unit's failure block catches the webject failing on a missing group;
 * the page answers so again on the next request.
 */
class ExamplePageTest {

    @Test
    void thePageRunsTheTaskLoopsOverItsGroupShowsItAndCatchesAMissingGroup() throws Exception {
        // The two request values become the group's elements, numbered from 1.
        String[] r = WebServiceHost.call("names.jsp?first=carol&second=dave", null, null);
        assertEquals("200", r[0], r[1]);
        assertTrue(r[2].startsWith("text/html"), r[2]);
        // the loop over the task's group
        assertTrue(r[1].contains("<li>1: carol</li>"), r[1]);
        assertTrue(r[1].contains("<li>2: dave</li>"), r[1]);
        // the display webject, into the page
        assertTrue(r[1].contains("<tr><td>carol</td><td>1</td></tr>"), r[1]);
        assertTrue(r[1].contains("<tr><td>dave</td><td>2</td></tr>"), r[1]);
        // Nothing but the two request values reaches the page.
        assertFalse(r[1].contains("bob"), r[1]);
        // the unit's failure block, not its success block
        assertTrue(r[1].contains("<p>No group nosuchgroup to sort.</p>"), r[1]);
        assertFalse(r[1].contains("<p>sorted</p>"), r[1]);
    }

    @Test
    void theTagsAnswerAgainOnTheNextRequest() throws Exception {
        // the container reuses the page's tag objects: each use starts from its own state
        for (String[] v : new String[][] { { "ann", "ben" }, { "eve", "fay" } }) {
            String[] r = WebServiceHost.call("names.jsp?first=" + v[0] + "&second=" + v[1], null, null);
            assertEquals("200", r[0], r[1]);
            // The exact sequence proves the list closes after two items.
            assertTrue(r[1].contains("<li>1: " + v[0] + "</li>\n<li>2: " + v[1] + "</li>\n</ul>"), r[1]);
            assertTrue(r[1].contains("<tr><td>" + v[1] + "</td><td>2</td></tr>\n</table>"), r[1]);
            // Exactly one error message: a failure carried over from the last request would print
            // it twice.
            assertEquals(1, r[1].split("No group nosuchgroup", -1).length - 1, r[1]);
        }
    }
}
