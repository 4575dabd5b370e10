/*
 * Runs two SOAP RPC calls through SOAPConnection_Impl against an in-process HttpServer bound to a
 * free loopback port. The client builds each request with call. The server handler parses it with
 * SAXSOAPMessage and builds a "<method>Response" message whose return is "echo " plus the first
 * parameter's value. It writes that reply with a zero length, so the body goes out chunked. Both
 * calls share one connection object, which is closed before the server stops.
 */
package com.lorvitec.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvitec.soap.util.SOAPConnection_Impl;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorvitec.soap.util.sax.SOAPParameter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

import org.junit.jupiter.api.Test;

/**
 * A call through the client connection of the connector to an HTTP server on this machine that
 * answers with a chunked body: the request is sent streamed and the response read with SAX.
 */
public class SOAPConnectionTest {

    /**
     * Builds an RPC message whose body holds one element named method, with the "wc" prefix and
     * the SOAPUtils URN, and a single child named name that carries value as written by
     * objectToElement; both the requests and the server's responses are made here.
     */
    private static SOAPMessage call(String method, String name, Object value) throws Exception {
        SOAPMessage message = SOAPUtils.newEmptyLocalMessage();
        SOAPEnvelope env = message.getSOAPPart().getEnvelope();
        SOAPElement m = env.getBody().addChildElement(env.createName(method, "wc", SOAPUtils.getUrn()));
        SOAPUtils.objectToElement(name, value, m, message);
        return message;
    }

    @Test
    void echoOverHttp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress;
        // a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/RPC", exchange -> {
            try {
                SAXSOAPMessage request = SAXSOAPMessage.readSOAPRequest(exchange.getRequestBody());
                // Only the first parameter is read; a request without parameters throws here and
                // ends in the 500 branch.
                SOAPParameter p = request.getParameters()[0];
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // For method echo with n=41 this builds an echoResponse whose return is "echo 41".
                SOAPUtils.writeTo(call(request.getMethodName() + "Response", "return", "echo " + p.getValue()), body);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, 0);   // chunked
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body.toByteArray());
                }
            } catch (Exception e) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        SOAPConnection_Impl connection = new SOAPConnection_Impl();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/RPC");
            // The server turns the Integer 41 into text by string concatenation, so the expected
            // answer is a String.
            assertEquals("echo 41", SOAPUtils.deserialize(connection.call(call("echo", "n", Integer.valueOf(41)), url)));
            // the kept-alive connection serves a second call
            assertEquals("echo x", SOAPUtils.deserialize(connection.call(call("echo", "s", "x"), url)));
        } finally {
            // The connection is closed first; stop(0) then shuts the server without waiting for
            // open exchanges.
            connection.close();
            server.stop(0);
        }
    }
}
