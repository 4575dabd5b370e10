/*
 * Runs the main methods of EnvelopeDeserializer, ChunkedOutputStream and BeanUtils on temporary
 * files or the nested bean classes, and checks what they print or write. The run helper captures
 * the console output of a main for the assertions. The chunked test decodes the written file with
 * ChunkedInputStream and compares it with the input. The repopulateBean test builds a SOAP message
 * in memory and expects a library class to be refused with InstantiationException.
 */
package com.lorvitec.soap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.soap.util.BeanUtils;
import com.lorvitec.soap.util.ChunkedInputStream;
import com.lorvitec.soap.util.ChunkedOutputStream;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.EnvelopeDeserializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line tools of the SOAP package, as the README runs them; BeanUtils builds a bean
 * that a message names only of the JDK's and the program's own classes.
 */
public class SoapMainsTest {

    /** A bean for BeanUtils to describe. */
    public static class Sample {
        private int count;
        private String name;
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /** A bean nesting itself, and one nesting it. */
    public static class Link {
        /**
         * Link refers to itself and to Chain, and Chain refers back to Link, so describing either
         * type meets a cycle.
         */
        private Link next;
        private Chain chain;
        public Link getNext() { return next; }
        public void setNext(Link next) { this.next = next; }
        public Chain getChain() { return chain; }
        public void setChain(Chain chain) { this.chain = chain; }
    }

    public static class Chain {
        private Link first;
        public Link getFirst() { return first; }
        public void setFirst(Link first) { this.first = first; }
    }

    /**
     * Sends both System.out and System.err into one buffer while main runs, then returns what was
     * printed. The finally block restores the real streams even when main throws, so later tests
     * print normally.
     */
    private static String run(Runnable main) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            // Each caller wraps checked exceptions in a RuntimeException, because Runnable.run
            // cannot throw them.
            main.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    void envelopeDeserializerPrintsTheCall(@TempDir Path dir) throws Exception {
        Path request = dir.resolve("request.xml");
        // n carries xsi:type xsd:int and is expected as java.lang.Integer. s has no type and is
        // printed as its text.
        Files.write(request, ("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><m:ping xmlns:m=\"urn:x\">"
            + "<n xsi:type=\"xsd:int\">5</n><s>hello</s></m:ping></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8));
        String out = run(() -> {
            try {
                EnvelopeDeserializer.main(new String[] {request.toString()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(out.contains("method: 'ping'"), out);
        assertTrue(out.contains("name = 'n' type='java.lang.Integer'"), out);
        assertTrue(out.contains(">> 'hello'"), out);
    }

    @Test
    void chunkedOutputStreamWritesAnHttpResponse(@TempDir Path dir) throws Exception {
        byte[] data = new byte[40000];
        // The input file is 40000 copies of 'x'.
        Arrays.fill(data, (byte) 'x');
        Path in = dir.resolve("in"), out = dir.resolve("out");
        Files.write(in, data);
        run(() -> {
            try {
                ChunkedOutputStream.main(new String[] {in.toString(), out.toString()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        byte[] written = Files.readAllBytes(out);
        // ISO-8859-1 maps each byte to one char, so indexes into text are also byte offsets into
        // written.
        String text = new String(written, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("HTTP/1.1 200 OK"));
        // The body starts 4 bytes past the CRLF CRLF that ends the HTTP headers.
        int body = text.indexOf("\r\n\r\n") + 4;
        // Decoding the chunked body must give back exactly the input bytes.
        assertArrayEquals(data, new ChunkedInputStream(new ByteArrayInputStream(written, body, written.length - body)).readAllBytes());
    }

    @Test
    void beanUtilsDescribesABean() {
        String out = run(() -> {
            try {
                BeanUtils.main(new String[] {Sample.class.getName()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Both properties of Sample, taken from its getter and setter pairs, must appear in the
        // description.
        assertTrue(out.contains("count") && out.contains("name"), out);
    }

    @Test
    void beanUtilsBuildsBeansOfTheProgramsOwnClassesOnly() throws Exception {
        SOAPMessage message = SOAPUtils.newEmptyMessage();
        SOAPElement element = message.getSOAPPart().getEnvelope().getBody().addChildElement("bean");
        element.addChildElement("name").addTextNode("q");
        // The element's name child sets the name property on a new Sample.
        assertEquals("q", ((Sample) BeanUtils.repopulateBean(element, Sample.class.getName(), message)).getName());
        // The same element aimed at a library class is refused with InstantiationException instead
        // of being built.
        assertThrows(InstantiationException.class, () -> BeanUtils.repopulateBean(element, ActiveMQQueue.class.getName(), message));
    }

    @Test
    void beanUtilsDescribesBeansThatNestThemselves() {
        // Each type is tried as the starting point. Describing it must finish and list all three
        // properties.
        for (Class<?> bean : new Class<?>[] {Link.class, Chain.class}) {
            String out = run(() -> {
                try {
                    BeanUtils.main(new String[] {bean.getName()});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertTrue(out.contains(": next") && out.contains(": chain") && out.contains(": first"), out);
        }
    }
}
