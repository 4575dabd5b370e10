/*
 * Writes three small task templates into a temporary template root and points the task processor's
 * system properties at that root and at a codebase for the compiled classes. Tasks are then run in
 * three ways: a Task invoked against an IeService, a nested task call, and a TaskProcessorImpl
 * handling a Request. One more test has an IeService read a multipart answer from a local HTTP
 * server. The properties set once in templates are shared by every test of the class, so all tasks
 * compile into the same codebase.
 */
package com.lorvitec.SAK;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.task.TaskProcessorImpl;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A task below the template root is compiled to a tasklet and run: directly, and as the task
 * processor runs the task a request names.
 */
public class TaskRunTest
{
    @TempDir
    static Path dir;

    @BeforeAll
    static void templates() throws Exception
    {
        Path root = Files.createDirectories(dir.resolve("tasks"));
        // Every template begins with this header, a Java page directive and the ie prefix that its
        // webject and task tags use.
        String head = "<%@page language=\"java\"%>\n"
            + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n";
        // hello.xml adds one group, greeting, with one element whose TEXT is hello followed by the
        // who parameter.
        Files.write(root.resolve("hello.xml"), (head + "<%\nGroup g = new Group(\"greeting\");\nElement e = new Element();\n"
            + "e.addAtt(new Att(\"TEXT\", \"hello \" + getParam(\"who\")));\ng.addElement(e);\naddGroup(g);\n%>\n")
            .getBytes(StandardCharsets.UTF_8));
        // two.xml adds the groups kept and dropped and returns both through a Return-Groups
        // webject.
        Files.write(root.resolve("two.xml"), (head + "<%\naddGroup(new Group(\"kept\"));\naddGroup(new Group(\"dropped\"));\n%>\n"
            + "<ie:webject name=\"Return-Groups\" type=\"GRP\">\n  <ie:param name=\"GROUP_IN\" data=\"kept\"/>\n"
            + "  <ie:param name=\"GROUP_IN\" data=\"dropped\"/>\n</ie:webject>\n")
            .getBytes(StandardCharsets.UTF_8));
        // outer.xml calls two.xml and names only kept as its GROUP_OUT.
        Files.write(root.resolve("outer.xml"), (head + "<ie:task uri=\"/two.xml\">\n  <ie:param name=\"GROUP_OUT\" data=\"kept\"/>\n</ie:task>\n")
            .getBytes(StandardCharsets.UTF_8));
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
        System.setProperty("com.lorvitec.taskProcessor.codebase", Files.createDirectories(dir.resolve("code")).toString());
        // The compiler gets this test's own class path, so compiled tasks can see the classes
        // their code uses.
        System.setProperty("com.lorvitec.compiler.classpath", System.getProperty("java.class.path"));
    }

    @Test
    void taskIsCompiledAndRun() throws Exception
    {
        IeService service = new IeService();
        Task t = new Task("/hello.xml");
        t.setService(service);
        t.addParam("who", "world");
        t.invoke();
        // With who set to world, the TEXT becomes hello world.
        Group g = new Group(service.getCollection().getGroup("greeting"));
        assertEquals("hello world", g.getAttributeValue(0, "TEXT"));
    }

    @Test
    void aNestedTaskReturnsTheGroupsItsGroupOutNames() throws Exception
    {
        IeService service = new IeService();
        Task t = new Task("/outer.xml");
        t.setService(service);
        t.invoke();
        assertNotNull(service.getCollection().getGroup("kept"));
        // dropped was returned by two.xml but not named in GROUP_OUT, so it does not reach the
        // outer service's collection.
        assertNull(service.getCollection().getGroup("dropped"));
    }

    @Test
    void serviceReadsThePartsOfAMultipartAnswer() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back below to build the service
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Two parts separated by boundary b1: the first has a name and a value spanning a
            // CRLF, and the second has no name.
            byte[] body = ("--b1\r\nContent-Type: text/plain\r\nContent-Disposition: form-data; name=first\r\n\r\n"
                + "one\r\ntwo\r\n--b1\r\nContent-Type: text/plain\r\n\r\nthree\r\n--b1--\r\n").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "multipart/mixed; boundary=b1");
            x.sendResponseHeaders(200, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            IeService service = new IeService("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            service.beginRequest("/parts");
            Content first = service.getNextContent();
            assertEquals("first", first.getName());
            // The CRLF inside the first part stays, while the CRLF before the next boundary is not
            // part of its content.
            assertEquals("one\r\ntwo", first.toString());
            ByteArrayOutputStream second = new ByteArrayOutputStream();
            // The second part is streamed to an output stream instead of being read as a Content.
            service.writeNextContent(second);
            assertEquals("three", second.toString(StandardCharsets.UTF_8));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server bound to its
            // port.
            server.stop(0);
        }
    }

    @Test
    void taskProcessorRunsTheTaskARequestNames() throws Exception
    {
        Request request = new Request("/hello.xml");
        request.getTask().setName("/hello.xml");
        TaskProcessorImpl processor = new TaskProcessorImpl();
        // By this point the template root, codebase and compiler class path properties set in
        // templates are in place.
        processor.initialize("taskProcessor", null);
        IeRequest response = processor.processRequest(request);
        IeCollection vdb = new Request(response).getTask().getVdb();
        assertNotNull(vdb.getGroup("greeting"));
        // No who parameter is given, so getParam yields null and the concatenation gives hello
        // null.
        assertEquals("hello null", new Group(vdb.getGroup("greeting")).getAttributeValue(0, "TEXT"));
    }
}
