/*
 * Runs one set of servlet cases over the socket route, once for each subclass, whose @BeforeAll
 * calls startOverTheSocket before any case runs. startOverTheSocket edits the ieServer entry,
 * writes an echo task and only then starts the web service, so the service reads the edited entry.
 * Several cases send a further request after a failure to show the route still answers, and all
 * cases of a class share the one servlet.log that log() reads.
 */
package com.lorvitec.au;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The settings' other route: the ieServer entry without ptcCoresidentService, so the servlet
 * reaches the task server (started in its VM by the startup task) at ptcServiceAddress through
 * the adapter and SocketAccess. The cases below run for each serialization type (the subclasses).
 */
abstract class SocketRoute
{
    /** Starts the web service with the ieServer entry of the socket route and a task root with a task of parameters. */
    static void startOverTheSocket(String serializationType) throws Exception
    {
        // The directory has to run before its entry can be modified; the web service itself is
        // started last.
        WebServiceHost.startDirectory();
        List<Modification> mods = new ArrayList<>();
        // A REPLACE with no values deletes the attribute, which takes ieServer off the co-resident
        // route.
        mods.add(new Modification(ModificationType.REPLACE, "ptcCoresidentService"));
        // Null leaves the serialization attribute out, so the objects go as object XML.
        if (serializationType != null)
            mods.add(new Modification(ModificationType.ADD, "ptcObjectSerializationType", serializationType));
        WebServiceHost.ldap.modify("ptcServiceName=ieServer,o=ie", mods);

        Path root = WebServiceHost.taskRoot();
        // The echo task answers the request's who parameter as the who attribute of one element in
        // group answer; e.g. who=alice comes back as <who>alice</who>.
        Files.writeString(root.resolve("echo.xml"), "<%@page language=\"java\" access=\"http\"%>\n<%\n"
            + "  Group answer = new Group(\"answer\");\n  Element element = new Element();\n"
            + "  element.addAtt(new Att(\"who\", getParam(\"who\")));\n"
            + "  answer.addElement(element);\n  addGroup(answer);\n%>\n");
        WebServiceHost.start();
    }

    static String log() throws Exception
    {
        // Read whole on each call, so it holds the entries of every earlier request to the same
        // service.
        return Files.readString(WebServiceHost.work.resolve("servlet.log"));
    }

    @Test
    void theShippedTaskAnswersTwiceInARow() throws Exception
    {
        for (int i = 0; i < 2; i++) {
            String[] r = WebServiceHost.call("servlet/IT/hello", null, null);
            // r[0] is the status and r[1] the body, shown if an assertion fails; r[2] is the
            // content type.
            assertEquals("200", r[0], r[1]);
            assertTrue(r[2].startsWith("text/xml"), r[2]);
            assertTrue(r[1].contains("<message>Hello from the task root</message>"), r[1]);
            assertFalse(r[1].contains("<exception"), r[1]);
        }
        // This mark in the log tells that the request went through the socket thread.
        assertTrue(log().contains("SocketAccess.SocketThread.run: completed request"), "not through the socket");
    }

    @Test
    void eachRequestGetsTheAnswerToItsOwnParameters() throws Exception
    {
        String[] a = WebServiceHost.call("servlet/IT/echo?who=alice", null, null);
        // The same parameter as a form body instead of the query string.
        String[] b = WebServiceHost.call("servlet/IT/echo", "application/x-www-form-urlencoded", "who=bob");
        assertTrue(a[1].contains("<who>alice</who>"), a[1]);
        assertTrue(b[1].contains("<who>bob</who>"), b[1]);
        assertFalse(b[1].contains("alice"), b[1]);
    }

    @Test
    void displayTasksAnswerTheirTableAloneEachTime() throws Exception
    {
        String[] a = WebServiceHost.call("servlet/IT/display/table?first=carol&second=dave", null, null);
        String[] b = WebServiceHost.call("servlet/IT/display/sorted?first=carol&second=alice", null, null);
        String[] c = WebServiceHost.call("servlet/IT/display/table?first=erin&second=frank", null, null);
        for (String[] r : new String[][] { a, b, c }) {
            assertEquals("200", r[0], r[1]);
            assertTrue(r[2].startsWith("text/html"), r[2]);
            // The body must be the table alone, with nothing of the collection around it.
            assertTrue(r[1].startsWith("<table") && r[1].endsWith("</table>\n"), r[1]);
            assertFalse(r[1].contains("COLLECTION"), r[1]);
        }
        assertTrue(a[1].contains("<tr><td>carol</td><td>1</td></tr>") && a[1].contains("<tr><td>dave</td><td>2</td></tr>"), a[1]);
        // indexOf > 0 requires alice to be found, and her row before carol's shows the sorted task
        // ordered the rows.
        assertTrue(b[1].indexOf("<td>alice</td>") > 0 && b[1].indexOf("<td>alice</td>") < b[1].indexOf("<td>carol</td>"), b[1]);
        // The third request repeats the first task with new values; no carol shows nothing is
        // carried over.
        assertTrue(c[1].contains("<td>erin</td>") && !c[1].contains("carol"), c[1]);
    }

    @Test
    void aDisplayWebjectWithoutItsGroupAnswersItsException() throws Exception
    {
        String[] r = WebServiceHost.call("servlet/IT/display/missing", null, null);
        assertTrue(r[1].contains("<wc:MESSAGE>The webject has no input group (GROUP_IN)</wc:MESSAGE>"), r[1]);
        // The next request must still get its whole table after the failed webject.
        String[] next = WebServiceHost.call("servlet/IT/display/table?first=gina&second=hal", null, null);
        assertTrue(next[1].contains("<td>gina</td>") && next[1].endsWith("</table>\n"), next[1]);
    }

    @Test
    void aFailedTaskAnswersItsExceptionAndLeavesTheConnectionClean() throws Exception
    {
        String[] r = WebServiceHost.call("servlet/IT/no/such/task", null, null);
        assertTrue(r[1].contains("<exception"), r[1]);
        assertTrue(r[1].contains("no/such/task"), r[1]);
        // A request after the failure still gets its own answer, without an exception.
        String[] next = WebServiceHost.call("servlet/IT/echo?who=carol", null, null);
        assertTrue(next[1].contains("<who>carol</who>"), next[1]);
        assertFalse(next[1].contains("<exception"), next[1]);
    }
}
