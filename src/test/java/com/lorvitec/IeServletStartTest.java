package com.lorvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.au.IEProperties;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

import ldapstub.LdapLauncher;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web service's start as web.xml declares it: the directory (in-memory LDAP with the
 * shipped ie.ldif) and IeServlet in a servlet host on 127.0.0.1; a request naming a task of the
 * shipped task root runs it, one naming a missing task gets the servlet's error answer
 * (its exception collection).
 */
class IeServletStartTest {

    @TempDir
    static Path work;

    static InMemoryDirectoryServer ldap;
    static Server host;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        ldap = LdapLauncher.start(0);
        // the task server's address: a free port on this machine instead of the shipped one
        int serverPort;
        try (ServerSocket s = new ServerSocket(0)) {
            serverPort = s.getLocalPort();
        }
        ldap.modify("ptcServiceName=ieServer,o=ie",
            new Modification(ModificationType.REPLACE, "ptcServiceAddress", "localhost:" + serverPort));

        // what the pom's jetty configuration sets for mvn jetty:run
        Properties sys = System.getProperties() instanceof IEProperties
            ? ((IEProperties) System.getProperties()).getDefaults() : System.getProperties();
        sys.setProperty("com.lorvitec.taskProcessor.templateRoot",
            new File("src/main/webapp/WEB-INF/tasks").getAbsolutePath());
        sys.setProperty("com.lorvitec.taskProcessor.codebase", work.resolve("classes").toString());
        sys.setProperty("com.lorvitec.compiler.classpath",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        sys.setProperty("servlet.logFile", work.resolve("servlet.log").toString());

        host = new Server();
        ServerConnector connector = new ServerConnector(host);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        host.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        ServletHolder servlet = new ServletHolder("IE", IeServlet.class);
        servlet.setInitParameter("config.properties", "ldap://localhost:" + ldap.getListenPort() + "/o=ie");
        servlet.setInitParameter("config.namingServiceName", "namingService");
        servlet.setInitParameter("config.myName", "servlet");
        servlet.setInitOrder(1);
        context.addServlet(servlet, "/servlet/IT/*");
        host.setHandler(context);
        host.start();
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/servlet/IT/";
    }

    @AfterAll
    static void stop() throws Exception {
        if (host != null)
            host.stop();
        if (ldap != null)
            ldap.shutDown(true);
    }

    private static String[] get(String task) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + task).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(60000);
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(out);
        return new String[] { String.valueOf(status), out.toString(StandardCharsets.UTF_8) };
    }

    @Test
    void runsTheNamedTaskAndAnswersItsResult() throws Exception {
        String[] r = get("hello");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("greeting"), r[1]);
        assertTrue(r[1].contains("Hello from the task root"), r[1]);
    }

    @Test
    void answersAMissingTaskWithTheServletsErrorPage() throws Exception {
        String[] r = get("no/such/task");
        // the servlet answers with its exception collection, naming the task file not found
        assertTrue(r[1].contains("<exception"), r[0] + " " + r[1]);
        assertTrue(r[1].contains("IENotFoundException"), r[1]);
        assertTrue(r[1].contains("no/such/task"), r[1]);
        assertFalse(r[1].contains("Hello from the task root"), r[1]);
    }
}
