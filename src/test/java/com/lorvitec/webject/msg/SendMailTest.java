/*
 * Builds a Send-Mail webject with its parameters, wraps it in a Task and calls SendMail.invoke
 * against an SMTP server on 127.0.0.1. One test lets GreenMail receive the message and checks its
 * text. The other runs a minimal hand-written responder on a free port, chosen by binding port 0
 * with a backlog of one, to learn whether the client sent QUIT after a failed send.
 */
package com.lorvitec.webject.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lorvitec.WebServiceHost;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Send-Mail against GreenMail's SMTP server on 127.0.0.1. */
class SendMailTest {

    @Test
    void anEmptyContentLineBreakSendsTheContentAsItIs() throws Exception {
        GreenMail server = new GreenMail(new ServerSetup(WebServiceHost.port(25), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.start();
        try {
            Webject w = new Webject("Send-Mail");
            w.setType("MSG");
            w.addParam(new Param("FROM", "ann@localhost"));
            w.addParam(new Param("TO", "joe@localhost"));
            w.addParam(new Param("MAIL_SERVER", "127.0.0.1:" + server.getSmtp().getPort()));
            w.addParam(new Param("CONTENT", "one|two"));
            // An empty line-break marker leaves CONTENT as it is, so the | is not turned into a
            // line break.
            w.addParam(new Param("CONTENT_LINE_BREAK", ""));
            // The limit fails the test instead of letting a stalled SMTP exchange hang it.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> new SendMail().invoke(new Task(w)));
            // trim drops the line ending that the body gains in transport.
            assertEquals("one|two", server.getReceivedMessages()[0].getContent().toString().trim());
        } finally {
            server.stop();
        }
    }

    @Test
    void aMistypedRecipientEndsTheMailServerSession() throws Exception {
        // a plain SMTP server that tells whether the client ended its session with QUIT
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Serves a single client. It greets with 220, answers 250 to every line and 221 to
            // QUIT, and completes true only once QUIT arrives. End of stream or an I/O error gives
            // false.
            CompletableFuture<Boolean> quit = CompletableFuture.supplyAsync(() -> {
                try (Socket client = listener.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    OutputStream out = client.getOutputStream();
                    out.write("220 localhost\r\n".getBytes(StandardCharsets.US_ASCII));
                    for (String line; (line = in.readLine()) != null; ) {
                        boolean last = line.toUpperCase().startsWith("QUIT");
                        out.write((last ? "221 bye\r\n" : "250 ok\r\n").getBytes(StandardCharsets.US_ASCII));
                        if (last)
                            return true;
                    }
                    return false;
                } catch (IOException e) {
                    return false;
                }
            });
            Webject w = new Webject("Send-Mail");
            w.setType("MSG");
            w.addParam(new Param("FROM", "ann@localhost"));
            // The doubled @ makes the recipient address invalid, and invoke must throw IEException
            // for it.
            w.addParam(new Param("TO", "joe@@localhost"));
            w.addParam(new Param("MAIL_SERVER", "127.0.0.1:" + listener.getLocalPort()));
            w.addParam(new Param("CONTENT", "one"));
            assertThrows(IEException.class, () -> new SendMail().invoke(new Task(w)));
            // Even after that failure the client must close the session with QUIT. get waits up to
            // ten seconds for the answer.
            assertTrue(quit.get(10, TimeUnit.SECONDS));
        }
    }
}
