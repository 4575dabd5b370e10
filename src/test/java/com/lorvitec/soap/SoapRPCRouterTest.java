/*
 * Posts SOAP RPC envelopes through WebServiceHost.call to servlet/RPC, with the target class in
 * the CLASS query parameter and the method as the body element, and checks the status and body
 * that come back. The two post helpers build the envelope with a typed first parameter, apple by
 * default, and a fixed second parameter, pear. The last test starts the host and uses
 * LDAPTypeHierarchy directly to check the chain of types read for a class.
 */
package com.lorvitec.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.lorvitec.util.LDAPTypeHierarchy;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;

/**
 * The SOAP RPC router as web.xml declares it (/servlet/RPC): a request's class and method lead to
 * the task the directory maps them to (ie.ldif), whose output comes back in the response envelope;
 * a method or class without a mapping answers a SOAP fault. Where a class has no mapping of its
 * own, the router's default type hierarchy climbs its super types in the directory. A parameter
 * of a library's class, a bean or a serialized value, answers a fault.
 */
class SoapRPCRouterTest {

    /**
     * Sends the default first parameter, a string element holding apple.
     */
    private static String[] post(String soapClass, String method) throws Exception {
        return post(soapClass, method, "<first xsi:type=\"xsd:string\">apple</first>");
    }

    /**
     * first is inserted verbatim, so a test can give it any xsi:type and child elements. A null
     * class leaves the CLASS query out.
     */
    private static String[] post(String soapClass, String method, String first) throws Exception {
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<SOAP-ENV:Body><wc:" + method + " xmlns:wc=\"http://www.lorlevik.com/lorvitec/soap/rpc/message/\">"
            + first + "<second xsi:type=\"xsd:string\">pear</second>"
            + "</wc:" + method + "></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        // As the assertions read it, r[0] holds the HTTP status as a string and r[1] the response
        // body.
        return WebServiceHost.call("servlet/RPC" + (soapClass == null ? "" : "?CLASS=" + soapClass), "text/xml; charset=utf-8", envelope);
    }

    @Test
    void runsTheMappedTaskOnTheParameters() throws Exception {
        String[] r = post("com.lorvitec.Example", "echo");
        // The body is passed as the failure message so that a wrong status shows the answer.
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("echoResponse"), r[1]);
        // The echoed parameters come back as escaped XML text inside the response, not as child
        // elements.
        assertTrue(r[1].contains("&lt;first&gt;apple&lt;/first&gt;"), r[1]);
        assertTrue(r[1].contains("&lt;second&gt;pear&lt;/second&gt;"), r[1]);
        assertFalse(r[1].contains("Fault"), r[1]);
    }

    @Test
    void aParameterOfALibraryClassIsNotBuilt() throws Exception {
        // a bean of the program's own class is built; one of a library's is not
        String[] r = post("com.lorvitec.Example", "echo", "<first xsi:type=\"wc:com.lorvitec.connector.IeConnectionSpec\"><userName>joe</userName></first>");
        // A bean of the program's own connector class is built, so the call answers 200.
        assertEquals("200", r[0], r[1]);
        r = post("com.lorvitec.Example", "echo", "<first xsi:type=\"wc:org.apache.activemq.command.ActiveMQQueue\"><physicalName>q</physicalName></first>");
        // The library class answers 500 with a fault that names the refused class.
        assertEquals("500", r[0], r[1]);
        assertTrue(r[1].contains("org.apache.activemq.command.ActiveMQQueue: class not allowed"), r[1]);
    }

    @Test
    void aSerializedValueOfALibraryClassIsNotRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A library object is serialized here and then sent Base64 encoded as the Value of a
            // connector Attribute whose content type marks it as serialized Java.
            out.writeObject(new ActiveMQQueue("q"));
        }
        String[] r = post("com.lorvitec.Example", "echo", "<first xsi:type=\"wc:com.lorvitec.connector.Attribute\"><Name>first</Name>"
            + "<ContentType>application/java-serialized-object</ContentType>"
            + "<Value xsi:type=\"xsd:string\">" + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "</Value></first>");
        // The router answers a fault instead of reading the object.
        assertEquals("500", r[0], r[1]);
        assertTrue(r[1].contains("class not allowed"), r[1]);
    }

    @Test
    void answersAFaultWhenNoTaskIsMapped() throws Exception {
        // One call names an unmapped method on a mapped class, and the other names a class with no
        // mapping. Both must answer a fault.
        for (String[] call : new String[][] { { "com.lorvitec.Example", "nothere" }, { "com.lorvitec.Nothere", "echo" } }) {
            String[] r = post(call[0], call[1]);
            assertEquals("500", r[0], r[1]);
            assertTrue(r[1].contains("<SOAP-ENV:Fault>"), r[1]);
            assertTrue(r[1].contains("action " + call[1] + " on type " + call[0]), r[1]);
            // No task runs, so the parameter value apple never appears in the answer.
            assertFalse(r[1].contains("apple"), r[1]);
        }
    }

    @Test
    void aRequestNamingNoClassAnswersOneFault() throws Exception {
        String[] r = post(null, "echo");
        assertEquals("500", r[0], r[1]);
        assertTrue(r[1].contains("The request names no class and no input group"), r[1]);
        // The first and last envelope start tags are at the same index, so the response holds
        // exactly one envelope.
        assertEquals(r[1].indexOf("<SOAP-ENV:Envelope"), r[1].lastIndexOf("<SOAP-ENV:Envelope"), r[1]);
    }

    @Test
    void theDefaultTypeHierarchyClimbsTheDirectorysTypes() throws Exception {
        // The hierarchy is read from the directory, so the host is started first.
        WebServiceHost.start();
        LDAPTypeHierarchy hierarchy = new LDAPTypeHierarchy();
        hierarchy.setDomain("ie");
        hierarchy.createTypeHierarchy("com.lorvitec.Part");
        // Part's chain has two types, with Part itself first and Item last.
        assertEquals(2, hierarchy.numTypesInHierarchy());
        assertEquals("com.lorvitec.Part", hierarchy.firstTypeName());
        assertEquals("com.lorvitec.Item", hierarchy.lastTypeName());

        hierarchy.createTypeHierarchy("com.lorvitec.Nothere");
        // A class the directory does not know gives a chain of only itself.
        assertEquals(1, hierarchy.numTypesInHierarchy());
        assertEquals("com.lorvitec.Nothere", hierarchy.typeNameAt(0));
    }
}
