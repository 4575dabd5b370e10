/*
 * Drives the schema client against a web service that WebServiceHost starts, at the endpoint
 * servlet/RPC under its root. sample() runs HierarchySample as a separate Java process and returns
 * its output for text checks. dao() instead calls ConnectorDAO over a connector connection opened
 * for a given user.
 */
package com.lorvitec.schema.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.lorvitec.connector.Group;
import com.lorvitec.connector.IeConnectionSpec;
import com.lorvitec.connector.IeManagedConnectionFactory;
import com.lorvitec.schema.SchemaObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;

import org.junit.jupiter.api.Test;

/**
 * The schema client against the router of the web service: HierarchySample (its own VM, as the
 * README runs it) compares the schemas of two types of the shipped directory; ConnectorDAO's
 * calls answer the type's schema with its inherited attributes, the directory's types and the
 * request's user; a type the directory lacks answers the router's fault.
 */
class HierarchySampleTest {

    /**
     * Launches the current Java with the surefire test class path when that property is set, and
     * otherwise with java.class.path. Standard error is merged into the output, so faults appear
     * in the returned text.
     */
    private static String sample(String typeA, String typeB) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            HierarchySample.class.getName(), "typeA=" + typeA, "typeB=" + typeB,
            "endPoint=" + WebServiceHost.start() + "servlet/RPC").redirectErrorStream(true).start();
        // All output is read before waitFor, so the child never blocks on a full pipe. The process
        // must exit with 0, and its output is the failure message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    private static ConnectorDAO dao(String user) throws Exception {
        IeManagedConnectionFactory managed = new IeManagedConnectionFactory();
        managed.setConnectionProperty("ConnectionURL", WebServiceHost.start() + "servlet/RPC");
        ConnectionFactory factory = (ConnectionFactory) managed.createConnectionFactory();
        IeConnectionSpec spec = new IeConnectionSpec();
        spec.setUserName(user);
        // Without a user the password stays null too.
        spec.setPassword(user == null ? null : "secret");
        return new ConnectorDAO(factory.getConnection(spec), factory.getRecordFactory());
    }

    @Test
    void theSampleTellsWhichTypeDescendsFromTheOther() throws Exception {
        // Swapping the arguments checks direction: Part descends from Item, but not the reverse.
        String out = sample("com.lorvitec.Item", "com.lorvitec.Part");
        assertTrue(out.contains("'com.lorvitec.Part' is descended from 'com.lorvitec.Item'"), out);
        out = sample("com.lorvitec.Part", "com.lorvitec.Item");
        assertTrue(out.contains("'com.lorvitec.Item' is not descended from 'com.lorvitec.Part'"), out);
    }

    @Test
    void theConnectorCallsAnswerFromTheDirectory() throws Exception {
        ConnectorDAO dao = dao("alice");
        SchemaObject part = dao.querySchema("com.lorvitec.Part", "com.lorvitec.schema.LDAPGenerator");
        assertEquals("com.lorvitec.Part", part.getType().getTypeId());
        // Part reports Item as its super type; number and name are required with minOccurs 1, and
        // description is optional with 0.
        assertArrayEquals(new String[] { "com.lorvitec.Item" }, part.getType().getSuperTypes());
        assertEquals(1, part.getComplexType().getAttribute("number").getMinOccurs());
        assertEquals(1, part.getComplexType().getAttribute("name").getMinOccurs());
        assertEquals(0, part.getComplexType().getAttribute("description").getMinOccurs());

        Group types = dao.getMetadata();
        // The directory's two types come back in order, Item then Part, with Part's superType set
        // to Item.
        assertEquals(2, types.getElementCount(), types.toString());
        assertEquals("com.lorvitec.Item", types.getAttributeValue("typeId", 0));
        assertEquals("com.lorvitec.Part", types.getAttributeValue("typeId", 1));
        assertEquals("com.lorvitec.Item", types.getAttributeValue("superType", 1));

        // validateUser answers the user the connection was opened with.
        assertEquals("alice", dao.validateUser().getAttributeValue("auth-user", 0));
    }

    @Test
    void aTypeTheDirectoryLacksAnswersAFault() throws Exception {
        ResourceException e = assertThrows(ResourceException.class,
            () -> dao(null).querySchema("com.lorvitec.Prat", null));
        assertTrue(e.getMessage().contains("com.lorvitec.Prat"), e.getMessage());
        String out = sample("com.lorvitec.Item", "com.lorvitec.Prat");
        // The sample prints the missing type but no verdict, and it still exits with 0.
        assertTrue(out.contains("com.lorvitec.Prat") && !out.contains("descended"), out);
    }
}
