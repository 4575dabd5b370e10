package com.lorvitec.SAK;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.task.TaskProcessorImpl;

import java.io.File;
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
        Files.write(root.resolve("hello.xml"), ("<%@page language=\"java\"%>\n"
            + "<%@taglib uri=\"http://www.lorlevik.com/lorvitec/taglib/core\" prefix=\"ie\"%>\n"
            + "<%\nGroup g = new Group(\"greeting\");\nElement e = new Element();\n"
            + "e.addAtt(new Att(\"TEXT\", \"hello \" + getParam(\"who\")));\ng.addElement(e);\naddGroup(g);\n%>\n")
            .getBytes(StandardCharsets.UTF_8));
        System.setProperty("com.lorvitec.taskProcessor.templateRoot", root.toString());
        System.setProperty("com.lorvitec.taskProcessor.codebase", Files.createDirectories(dir.resolve("code")).toString());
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
        Group g = new Group(service.getCollection().getGroup("greeting"));
        assertEquals("hello world", g.getAttributeValue(0, "TEXT"));
    }

    @Test
    void taskProcessorRunsTheTaskARequestNames() throws Exception
    {
        Request request = new Request("/hello.xml");
        request.getTask().setName("/hello.xml");
        TaskProcessorImpl processor = new TaskProcessorImpl();
        processor.initialize("taskProcessor", null);
        IeRequest response = processor.processRequest(request);
        IeCollection vdb = new Request(response).getTask().getVdb();
        assertNotNull(vdb.getGroup("greeting"));
        assertEquals("hello null", new Group(vdb.getGroup("greeting")).getAttributeValue(0, "TEXT"));
    }
}
