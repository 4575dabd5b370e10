package com.lorvitec.webject.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Call-Soapservice with its default document handler, against a SOAP endpoint on 127.0.0.1. */
class CallSoapserviceTest {

    /**
     * Canned reply holding one GetPriceResponse with symbol and price children; the test expects
     * it to become a single group element whose price attribute is 12.5.
     */
    private static final String REPLY =
        "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
        + "<GetPriceResponse xmlns=\"urn:prices\"><symbol>ACME</symbol><price>12.5</price></GetPriceResponse>"
        + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    @Test
    void documentRequestAndReplyBecomeTheOutputGroup(@TempDir Path dir) throws Exception {
        // Written on the server's handler thread and read after invoke returns; the handler
        // appends before it sends the response, so the text is complete by then.
        StringBuilder received = new StringBuilder();
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/prices", exchange -> {
            // A space follows the header value, so the recorded text starts with the SOAPAction
            // value, whether it is quoted or not.
            received.append(exchange.getRequestHeaders().getFirst("SOAPAction")).append(' ');
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Passing the real length sends the body with a fixed Content-Length instead of
            // chunked encoding.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            File wsdl = dir.resolve("prices.wsdl").toFile();
            // The port is only known once the server is bound, so the WSDL is generated for each
            // run instead of being kept as a fixed file.
            Files.writeString(wsdl.toPath(), wsdl(server.getAddress().getPort()));

            Webject w = new Webject("Call-Soapservice");
            w.setType("MSG");
            w.addParam(new Param("WSDL", wsdl.getPath()));
            w.addParam(new Param("OPERATION", "GetPrice"));
            // PARAM takes name=value; here it becomes the symbol child of the GetPrice request
            // element, as the second assertion checks.
            w.addParam(new Param("PARAM", "symbol=ACME"));
            w.addParam(new Param("GROUP_OUT", "prices"));
            Task result = new CallSoapservice().invoke(new Task(w));

            String request = received.toString();
            // Both forms are accepted because the SOAPAction value may reach the server with or
            // without its quotes.
            assertTrue(request.startsWith("\"urn:GetPrice\"") || request.startsWith("urn:GetPrice"), request);
            assertTrue(request.contains("GetPrice") && request.contains("<symbol>ACME</symbol>"), request);
            Group prices = result.getVdb("prices");
            // Exactly one element, because the reply carries a single GetPriceResponse.
            assertEquals(1, prices.getElementCount());
            assertEquals("12.5", prices.getElementAt(0).getAtt("price").getValue().toString());
        } finally {
            // stop(0) closes at once without waiting for open exchanges, and the finally block
            // runs it even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Builds a minimal WSDL 1.1 document: document style, literal bodies, soapAction urn:GetPrice,
     * and an address whose /prices path matches the context created above.
     */
    private static String wsdl(int port) {
        return "<definitions name=\"Prices\" targetNamespace=\"urn:prices\" xmlns:tns=\"urn:prices\""
            + " xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<message name=\"GetPriceRequest\"><part name=\"GetPrice\" element=\"tns:GetPrice\"/></message>"
            + "<message name=\"GetPriceResponse\"><part name=\"GetPriceResponse\" element=\"tns:GetPriceResponse\"/></message>"
            + "<portType name=\"PricePort\"><operation name=\"GetPrice\">"
            + "<input message=\"tns:GetPriceRequest\"/><output message=\"tns:GetPriceResponse\"/></operation></portType>"
            + "<binding name=\"PriceBinding\" type=\"tns:PricePort\">"
            + "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
            + "<operation name=\"GetPrice\"><soap:operation soapAction=\"urn:GetPrice\"/>"
            + "<input><soap:body use=\"literal\" namespace=\"urn:prices\"/></input>"
            + "<output><soap:body use=\"literal\"/></output></operation></binding>"
            + "<service name=\"PriceService\"><port name=\"PricePort\" binding=\"tns:PriceBinding\">"
            + "<soap:address location=\"http://127.0.0.1:" + port + "/prices\"/></port></service>"
            + "</definitions>";
    }
}
