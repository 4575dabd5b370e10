/*
 * Sets up once for all tests: it starts the web service, runs AdminTool in a separate JVM to bind
 * a connection factory under cn=ieFactory in the directory, then looks that name up through JNDI
 * into a static factory. execute opens a new connection for each call, runs an interaction for a
 * class and function with two fixed input values, and closes the connection in finally. One test
 * skips the service and feeds XMLHandler an answer that carries a serialized object.
 */
package com.lorvitec.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.MappedRecord;

import ldapstub.LdapLauncher;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * The connector as its admin tool binds it: AdminTool (its own VM, as the README runs it) binds an
 * HTTP connection factory for the running web service into the directory; a JNDI lookup gives the
 * factory back (through IeConnectionFactoryFactory), and an interaction through it runs the task
 * mapped to the class and function in the router and returns its group; an answer's serialized
 * value is read only of the JDK's and the program's own classes.
 */
class ConnectionFactoryLookupTest {

    private static ConnectionFactory factory;

    @BeforeAll
    static void bindAndLookUp() throws Exception {
        String base = WebServiceHost.start();
        String provider = "ldap://127.0.0.1:" + WebServiceHost.port(LdapLauncher.DEFAULT_PORT) + "/o=ie";
        Path props = WebServiceHost.work.resolve("ie-http.properties");
        // Points the HTTP connection at the servlet/RPC path under the base URL that the service
        // was started on.
        Files.writeString(props, "ConnectionURL=" + base + "servlet/RPC\n");

        // The child process uses this JVM's java binary and the test class path (surefire's when
        // it is set, otherwise java.class.path), so AdminTool sees the same classes.
        Process admin = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            AdminTool.class.getName(), "-bindConnectionFactory", provider, "cn=ieFactory",
            "com.lorvitec.connector.HTTPConnection", props.toString()).redirectErrorStream(true).start();
        // With stderr merged into stdout, reading all output before waitFor keeps the child from
        // blocking on a full pipe; the output serves as the assertion message.
        String out = new String(admin.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, admin.waitFor(), out);
        assertTrue(out.contains("connection factory bound to 'cn=ieFactory'"), out);

        // the JDK lets LDAP lookups use no object factory outside its own unless allowed
        System.setProperty("jdk.jndi.ldap.object.factoriesFilter", IeConnectionFactoryFactory.class.getName());
        Hashtable<String, Object> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, provider);
        // The lookup gives back an IeConnectionFactory built from the bound entry, or the instance
        // check fails.
        Object bound = new InitialContext(env).lookup("cn=ieFactory");
        factory = assertInstanceOf(IeConnectionFactory.class, bound);
    }

    private static Object execute(String className, String function) throws Exception {
        IeInteractionSpec spec = new IeInteractionSpec();
        spec.setClassName(className);
        spec.setFunctionName(function);
        // The record is named input, and its first and second values are what the echo test
        // expects in the output group.
        MappedRecord input = factory.getRecordFactory().createMappedRecord("input");
        input.put("first", "plum");
        input.put("second", "fig");
        Connection cx = factory.getConnection();
        try {
            // The connection is closed even when execute throws, as it does for an unmapped
            // function.
            return ((IeInteractionResult) cx.createInteraction().execute(spec, input)).getResult();
        } finally {
            cx.close();
        }
    }

    @Test
    void anInteractionRunsTheTaskAndReturnsItsGroup() throws Exception {
        // The echo task returns a group named output carrying the input's values unchanged.
        Group output = assertInstanceOf(Group.class, execute("com.lorvitec.Example", "echo"));
        assertEquals("output", output.getName());
        assertEquals("plum", output.getAttributeValue("first", 0));
        assertEquals("fig", output.getAttributeValue("second", 0));
    }

    @Test
    void aSerializedValueOfALibraryClassInAnAnswerIsNotRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // ActiveMQQueue is serializable but comes from a library, neither the JDK nor the
            // program's own code.
            out.writeObject(new ActiveMQQueue("q"));
        }
        // The field marked application/java-serialized-object carries the base64 of the serialized
        // queue.
        String xml = "<wc:COLLECTION xmlns:wc=\"http://www.lorlevik.com/lorvitec/1.0\"><output NAME=\"output\"><wc:INSTANCE>"
            + "<first CONTENT-TYPE=\"application/java-serialized-object\">" + Base64.getEncoder().encodeToString(bytes.toByteArray())
            + "</first></wc:INSTANCE></output></wc:COLLECTION>";
        // Reading the answer must fail with a message naming the class as not allowed, instead of
        // returning the object.
        SAXException e = assertThrows(SAXException.class, () -> XMLHandler.process(xml, null));
        assertTrue(e.getMessage().contains("class not allowed"), e.getMessage());
    }

    @Test
    void anUnmappedFunctionFailsWithTheRoutersFault() {
        // The router's fault text for the unmapped action reaches the caller inside the
        // ResourceException message.
        ResourceException e = assertThrows(ResourceException.class, () -> execute("com.lorvitec.Example", "nothere"));
        assertTrue(e.getMessage().contains("action nothere on type com.lorvitec.Example"), e.getMessage());
    }
}
