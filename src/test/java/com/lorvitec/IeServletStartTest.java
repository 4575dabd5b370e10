package com.lorvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The web service's start as web.xml declares it: the directory (in-memory LDAP with the
 * shipped ie.ldif) and IeServlet in a servlet host on 127.0.0.1; a request naming a task of the
 * shipped task root runs it, one naming a missing task gets the servlet's error answer
 * (its exception collection).
 */
class IeServletStartTest {

    private static String[] get(String task) throws Exception {
        // The call has no content type and no body. The answer's status is at index 0 and its body
        // at index 1.
        return WebServiceHost.call("servlet/IT/" + task, null, null);
    }

    @Test
    void runsTheNamedTaskAndAnswersItsResult() throws Exception {
        String[] r = get("hello");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("greeting"), r[1]);
        assertTrue(r[1].contains("Hello from the task root"), r[1]);
    }

    @Test
    void readsAFormBodyWhoseTypeNamesItsCharset() throws Exception {
        String[] r = WebServiceHost.call("servlet/IT/group/sort",
            "application/x-www-form-urlencoded; charset=UTF-8", "group=people&name=bob&name=alice");
        assertEquals("200", r[0], r[1]);
        assertFalse(r[1].contains("<exception"), r[1]);
        // Alice comes before bob in the answer although the body sent bob first, so the names were
        // sorted.
        assertTrue(r[1].contains("alice") && r[1].indexOf("alice") < r[1].indexOf("bob"), r[1]);
    }

    @Test
    void answersAMissingTaskWithTheServletsErrorPage() throws Exception {
        // No status is checked here. The error answer is recognised by its body alone.
        String[] r = get("no/such/task");
        // the servlet answers with its exception collection, naming the task file not found
        assertTrue(r[1].contains("<exception"), r[0] + " " + r[1]);
        assertTrue(r[1].contains("IENotFoundException"), r[1]);
        assertTrue(r[1].contains("no/such/task"), r[1]);
        assertFalse(r[1].contains("Hello from the task root"), r[1]);
    }
}
