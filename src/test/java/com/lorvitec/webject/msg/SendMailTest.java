package com.lorvitec.webject.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lorvitec.WebServiceHost;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import java.time.Duration;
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
            w.addParam(new Param("CONTENT_LINE_BREAK", ""));
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> new SendMail().invoke(new Task(w)));
            assertEquals("one|two", server.getReceivedMessages()[0].getContent().toString().trim());
        } finally {
            server.stop();
        }
    }
}
