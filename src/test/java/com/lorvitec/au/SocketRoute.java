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
import java.util.stream.Stream;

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
        WebServiceHost.startDirectory();
        List<Modification> mods = new ArrayList<>();
        mods.add(new Modification(ModificationType.REPLACE, "ptcCoresidentService"));
        if (serializationType != null)
            mods.add(new Modification(ModificationType.ADD, "ptcObjectSerializationType", serializationType));
        WebServiceHost.ldap.modify("ptcServiceName=ieServer,o=ie", mods);

        Path shipped = Path.of("src/main/webapp/WEB-INF/tasks");
        Path root = WebServiceHost.work.resolve("tasks");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path f : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(f))
                    Files.copy(f, Files.createDirectories(root.resolve(shipped.relativize(f)).getParent())
                        .resolve(f.getFileName()));
        }
        Files.writeString(root.resolve("echo.xml"), "<%@page language=\"java\" access=\"http\"%>\n<%\n"
            + "  Group answer = new Group(\"answer\");\n  Element element = new Element();\n"
            + "  element.addAtt(new Att(\"who\", getParam(\"who\")));\n"
            + "  answer.addElement(element);\n  addGroup(answer);\n%>\n");
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
        WebServiceHost.start();
    }

    static String log() throws Exception
    {
        return Files.readString(WebServiceHost.work.resolve("servlet.log"));
    }

    @Test
    void theShippedTaskAnswersTwiceInARow() throws Exception
    {
        for (int i = 0; i < 2; i++) {
            String[] r = WebServiceHost.call("servlet/IT/hello", null, null);
            assertEquals("200", r[0], r[1]);
            assertTrue(r[2].startsWith("text/xml"), r[2]);
            assertTrue(r[1].contains("<message>Hello from the task root</message>"), r[1]);
            assertFalse(r[1].contains("<exception"), r[1]);
        }
        assertTrue(log().contains("SocketAccess.SocketThread.run: completed request"), "not through the socket");
    }

    @Test
    void eachRequestGetsTheAnswerToItsOwnParameters() throws Exception
    {
        String[] a = WebServiceHost.call("servlet/IT/echo?who=alice", null, null);
        String[] b = WebServiceHost.call("servlet/IT/echo", "application/x-www-form-urlencoded", "who=bob");
        assertTrue(a[1].contains("<who>alice</who>"), a[1]);
        assertTrue(b[1].contains("<who>bob</who>"), b[1]);
        assertFalse(b[1].contains("alice"), b[1]);
    }

    @Test
    void aFailedTaskAnswersItsExceptionAndLeavesTheConnectionClean() throws Exception
    {
        String[] r = WebServiceHost.call("servlet/IT/no/such/task", null, null);
        assertTrue(r[1].contains("<exception"), r[1]);
        assertTrue(r[1].contains("no/such/task"), r[1]);
        String[] next = WebServiceHost.call("servlet/IT/echo?who=carol", null, null);
        assertTrue(next[1].contains("<who>carol</who>"), next[1]);
        assertFalse(next[1].contains("<exception"), next[1]);
    }
}
