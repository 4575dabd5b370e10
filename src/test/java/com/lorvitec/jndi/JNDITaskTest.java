/*
 * Drives the JNDI tasks through the servlet with run, which builds the query string and requires
 * HTTP 200, so an adapter error is read from an exception element in the body. The update cases
 * write to the adapter's own entry and then read it back with a base-scope query.
 */
package com.lorvitec.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The JNDI adapter as the tasks of the shipped task root (tasks/jndi) call it through the servlet:
 * the co-resident task server runs the task, whose object webject goes to the adapter service
 * jndiAdapter of ie.ldif, which works on the directory the settings come from.
 */
class JNDITaskTest {

    /**
     * The adapter's own entry, the object the update tasks modify.
     */
    private static final String ENTRY = "ptcServiceName=jndiAdapter,o=ie";

    /**
     * form holds name, value pairs; an odd count throws at form[i + 1]. Only the values are
     * URL-encoded, e.g. run("query", "SCOPE", "base") asks servlet/IT/jndi/query?SCOPE=base, and a
     * value (a=b) goes as %28a%3Db%29.
     */
    private static String[] run(String task, String... form) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            q.append(i == 0 ? '?' : '&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        String[] r = WebServiceHost.call("servlet/IT/jndi/" + task + q, null, null);
        // A failing task still answers 200, so the status alone tells nothing of the webject.
        assertEquals("200", r[0], r[1]);
        return r;
    }

    @Test
    void queryObjectsAnswersTheEntriesUnderTheBase() throws Exception {
        String r = run("query", "FILTER", "(objectClass=ptcApplicationService)", "ATTRIBUTE", "ptcServiceName")[1];
        assertFalse(r.contains("<exception"), r);
        for (String name : new String[] { "namingService", "servlet", "ieServer", "jndiAdapter" })
            assertTrue(r.contains("<ptcServiceName>" + name + "</ptcServiceName>"), r);
        // Only the asked attributes come back.
        assertFalse(r.contains("<ptcServiceAddress>"), r);

        // two form values of one name: the webject gets both
        r = run("query", "FILTER", "(objectClass=ptcApplicationService)", "ATTRIBUTE", "ptcServiceName",
            "ATTRIBUTE", "ptcServiceClassName")[1];
        assertTrue(r.contains("<ptcServiceName>jndiAdapter</ptcServiceName>"), r);
        assertTrue(r.contains("<ptcServiceClassName>com.lorvitec.jndi.JNDIAdapterImpl</ptcServiceClassName>"), r);
        assertFalse(r.contains("<ptcServiceAddress>"), r);
    }

    @Test
    void updateObjectChangesTheEntryAndASecondQueryShowsIt() throws Exception {
        String r = run("update", "OBJECT", ENTRY, "MODIFICATION", "replace", "FIELD", "description=directory adapter")[1];
        assertTrue(r.contains("Entry updated"), r);
        // SCOPE base reads the entry itself and nothing under it.
        r = run("query", "BASE", ENTRY, "SCOPE", "base", "ATTRIBUTE", "description")[1];
        assertTrue(r.contains("<description>directory adapter</description>"), r);

        // two fields, one holding commas: each written whole
        r = run("update", "OBJECT", ENTRY, "MODIFICATION", "replace", "FIELD", "description=a",
            "FIELD", "seeAlso=cn=Manager,o=ie")[1];
        assertTrue(r.contains("Entry updated"), r);
        r = run("query", "BASE", ENTRY, "SCOPE", "base", "ATTRIBUTE", "description", "ATTRIBUTE", "seeAlso")[1];
        assertTrue(r.contains("<description>a</description>"), r);
        assertTrue(r.contains("<seeAlso>cn=Manager,o=ie</seeAlso>"), r);
    }

    @Test
    void updateObjectWithoutModificationAnswersTheAdaptersError() throws Exception {
        String r = run("update", "OBJECT", ENTRY, "FIELD", "description=not written")[1];
        assertTrue(r.contains("<exception"), r);
        assertTrue(r.contains("Parameter was not specified:  &quot;MODIFICATION&quot;"), r);
        // The failed update wrote nothing.
        r = run("query", "BASE", ENTRY, "SCOPE", "base", "ATTRIBUTE", "description")[1];
        assertFalse(r.contains("not written"), r);
    }
}
