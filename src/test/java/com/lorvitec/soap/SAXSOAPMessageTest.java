/*
 * Builds SOAP messages with SOAPUtils and reads them back with the SAX-based SAXSOAPMessage. The
 * checks cover method names, typed parameters, headers, faults and two HTTP body framings.
 * request() supplies the shared request bytes: one header, a doIt method and four parameters. RPC
 * responses from IESOAPUtils.generateResponse are read back the same way.
 */
package com.lorvitec.soap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.object.IeCollection;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.soap.util.ChunkedInputStream;
import com.lorvitec.soap.util.ChunkedOutputStream;
import com.lorvitec.soap.util.ContentLengthInputStream;
import com.lorvitec.soap.util.IESOAPUtils;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.soap.util.sax.SOAPParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.junit.jupiter.api.Test;

/**
 * A request written by the streaming message (newEmptyLocalMessage) is read back by the SAX
 * parser with its method and typed parameters; faults and the HTTP body framings.
 */
public class SAXSOAPMessageTest {

    /**
     * The parameters are, in order, an Integer, a string with markup characters that must be
     * escaped, a string array and null.
     */
    private static byte[] request() throws Exception {
        SOAPMessage message = SOAPUtils.newEmptyLocalMessage();
        SOAPEnvelope env = message.getSOAPPart().getEnvelope();
        env.getHeader().addHeaderElement(env.createName("Accept-Language", "wc", SOAPUtils.getUrn())).addTextNode("en-US");
        SOAPBody body = env.getBody();
        SOAPElement method = body.addChildElement(env.createName("doIt", "wc", SOAPUtils.getUrn()));
        SOAPUtils.objectToElement("count", Integer.valueOf(3), method, message);
        SOAPUtils.objectToElement("name", "a<b & c", method, message);
        SOAPUtils.objectToElement("tags", new String[] {"x", "y"}, method, message);
        SOAPUtils.objectToElement("none", null, method, message);
        // saveChanges comes before writeTo, and the number of bytes written must equal the
        // message's Content-Length header.
        SOAPUtils.saveChanges(message);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SOAPUtils.writeTo(message, out);
        assertEquals(String.valueOf(out.size()), message.getMimeHeaders().getHeader("Content-Length")[0]);
        return out.toByteArray();
    }

    @Test
    void streamedRequestIsReadBack() throws Exception {
        SAXSOAPMessage read = SAXSOAPMessage.readSOAPRequest(new ByteArrayInputStream(request()));
        assertEquals("doIt", read.getMethodName());
        SOAPParameter[] p = read.getParameters();
        // The parameters come back in the order written and keep their types: Integer 3, the
        // string unescaped, the array as Object[], and null.
        assertEquals(4, p.length);
        assertEquals("count", p[0].getName());
        assertEquals(Integer.valueOf(3), p[0].getValue());
        assertEquals("a<b & c", p[1].getValue());
        assertArrayEquals(new Object[] {"x", "y"}, (Object[]) p[2].getValue());
        assertNull(p[3].getValue());
        // the header reaches the SAAJ view of the message
        SOAPElement header = SOAPUtils.nextSOAPElement(SOAPUtils.getSOAPHeader(read).getChildElements());
        assertEquals("Accept-Language", header.getElementName().getLocalName());
        assertEquals("en-US", header.getValue());
        // Here the response object is 3, which is the value of the first parameter.
        assertEquals(Integer.valueOf(3), read.getResponseObject());
    }

    @Test
    void textAndChildElementsAreWrittenInsideTheirElement() throws Exception {
        SOAPMessage message = SOAPUtils.newEmptyLocalMessage();
        SOAPEnvelope env = message.getSOAPPart().getEnvelope();
        SOAPElement method = env.getBody().addChildElement(env.createName("doIt", "wc", SOAPUtils.getUrn()));
        // note gets mixed content: text followed by a child element.
        SOAPElement note = method.addChildElement("note");
        note.addTextNode("hello");
        note.addChildElement("to").addTextNode("bob");
        // an element of another SAAJ implementation keeps its namespace declaration
        SOAPMessage other = MessageFactory.newInstance().createMessage();
        SOAPElement thing = other.getSOAPBody().addChildElement("thing", "m", "urn:m");
        thing.addChildElement("part", "m").addTextNode("x");
        // thing comes from the platform's default MessageFactory instead of newEmptyLocalMessage,
        // and it declares prefix m itself.
        method.addChildElement(thing);
        SOAPUtils.saveChanges(message);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SOAPUtils.writeTo(message, out);
        String xml = out.toString("UTF-8");
        // The text comes before the child inside note, and the foreign element repeats its xmlns:m
        // declaration so that its prefix stays bound.
        assertTrue(xml.contains("<wc:doIt><note>hello<to>bob</to></note><m:thing xmlns:m=\"urn:m\"><m:part>x</m:part></m:thing></wc:doIt>"), xml);
        assertEquals("doIt", SAXSOAPMessage.readSOAPRequest(new ByteArrayInputStream(out.toByteArray())).getMethodName());
    }

    @Test
    void faultIsThrownByTheResponse() throws Exception {
        // A hand-written fault envelope that has no Header element.
        String fault = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
            + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>went wrong</faultstring></SOAP-ENV:Fault>"
            + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        SAXSOAPMessage read = SAXSOAPMessage.readSOAPResponse(new ByteArrayInputStream(fault.getBytes("UTF-8")));
        assertTrue(read.getSOAPBody().hasFault());
        assertEquals("went wrong", read.getSOAPBody().getFault().getFaultString());
        // Asking a fault for its response object throws a SOAPException whose message ends with
        // the fault string.
        SOAPException e = assertThrows(SOAPException.class, read::getResponseObject);
        assertTrue(e.getMessage().endsWith("went wrong"));
    }

    @Test
    void chunkedAndLengthBoundBodies() throws Exception {
        byte[] body = request();
        ByteArrayOutputStream chunked = new ByteArrayOutputStream();
        ChunkedOutputStream cos = new ChunkedOutputStream(chunked, 64, false);
        cos.write(body);
        cos.close();
        // Writing through the chunked stream and reading back through ChunkedInputStream must
        // return exactly the request bytes.
        assertArrayEquals(body, new ChunkedInputStream(new ByteArrayInputStream(chunked.toByteArray())).readAllBytes());

        // Two copies of the request sit back to back, and only the length bound stops the parser
        // at the end of the first.
        byte[] twoMessages = new byte[body.length * 2];
        System.arraycopy(body, 0, twoMessages, 0, body.length);
        System.arraycopy(body, 0, twoMessages, body.length, body.length);
        InputStream first = new ContentLengthInputStream(new ByteArrayInputStream(twoMessages), body.length);
        assertEquals("doIt", SAXSOAPMessage.readSOAPRequest(first).getMethodName());
        // Once the stream has delivered one body length of bytes, it reports end of input with -1
        // even though more bytes follow.
        assertEquals(-1, first.read());
    }

    @Test
    void rpcResponsesAreReadBack() throws Exception {
        // no return set: the "output" group goes back as collection XML
        IeCollection vdb = new IeCollection("VirtualDataBase");
        Group output = new Group("output");
        Element e = new Element();
        e.addAtt(new Att("name", "x1"));
        output.addElement(e);
        vdb.addGroup(output.getGroup());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both responses use the same call and differ only in whether a SOAP return is set on the
        // collection.
        IESOAPUtils.generateResponse("getIt", vdb, false, null, out);
        // Without a return, the response object is the collection as a string: a wc:COLLECTION
        // element with each attribute as its own element, here name holding x1.
        String collection = (String) SAXSOAPMessage.readSOAPResponse(new ByteArrayInputStream(out.toByteArray())).getResponseObject();
        assertTrue(collection.contains("<wc:COLLECTION") && collection.contains("<name>x1</name>"), collection);

        // a return set by the task is sent typed
        IeCollection typed = new IeCollection("VirtualDataBase");
        // A return set on the collection is sent typed and read back as an Object[] of the same
        // strings.
        typed.setSOAPReturn(new String[] {"a", "b"});
        out = new ByteArrayOutputStream();
        IESOAPUtils.generateResponse("getArr", typed, false, null, out);
        assertArrayEquals(new Object[] {"a", "b"}, (Object[]) SAXSOAPMessage.readSOAPResponse(new ByteArrayInputStream(out.toByteArray())).getResponseObject());
    }
}
