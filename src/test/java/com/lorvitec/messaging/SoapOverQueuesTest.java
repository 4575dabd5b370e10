/*
 * Starts a broker and then the web service host once, and writes a localized copy of the shipped
 * jms.properties into the host's work directory. Each test runs SOAPTest with that file while
 * capturing stderr. answer keeps only what follows the receiving marker and fails on a timeout.
 * The last test calls MsgListener.getRequest directly with a message naming a class that is not a
 * processor, and uses a static-initializer flag to check that the class was never initialized.
 */
package com.lorvitec.messaging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.lorvitec.util.IEException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.jms.Message;

import jmsstub.BrokerLauncher;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SOAP over JMS as the README starts it: the broker, then the web service, whose startup task
 * subscribes the messaging service to the execution queue; SOAPTest with the shipped
 * jms.properties sends each request there and prints the answer from the reply queue.
 */
class SoapOverQueuesTest {

    private static Path props;

    @BeforeAll
    static void start() throws Exception {
        // The broker must run before the host starts, since the host's startup task subscribes to
        // the execution queue.
        BrokerLauncher.start(WebServiceHost.port(BrokerLauncher.DEFAULT_PORT));
        WebServiceHost.start();
        props = WebServiceHost.work.resolve("jms.properties");
        // The shipped file is passed through WebServiceHost.localize before the copy is written.
        Files.writeString(props, WebServiceHost.localize(
            Files.readString(Path.of("src/main/resources/com/lorvitec/messaging/jms.properties"))));
    }

    /** What SOAPTest prints for the call (it prints to stderr). */
    private static String soapTest(String... call) throws Exception {
        // propFile is always the first argument; the caller's method and name=value pairs follow
        // it.
        String[] args = new String[call.length + 1];
        args[0] = "propFile=" + props;
        System.arraycopy(call, 0, args, 1, call.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // An autoflush stream; the real stderr is restored in finally even if SOAPTest throws.
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            new SOAPTest(args);
        } finally {
            System.setErr(err);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The answer SOAPTest prints after the reply it received. */
    private static String answer(String printed) {
        int i = printed.indexOf("-- receiving");
        assertTrue(i >= 0, printed);
        assertFalse(printed.contains("response timeout"), printed);
        // Skips the marker line and the line after it: the first indexOf finds the end of the
        // marker line, the second the end of the next line, and the substring starts at that
        // newline.
        return printed.substring(printed.indexOf('\n', printed.indexOf('\n', i) + 1));
    }

    @Test
    void answersEachRequestWithItsOwnValues() throws Exception {
        // Two calls with different values; each answer must hold its own values and none of the
        // other's.
        String one = answer(soapTest("com.lorvitec.Example!echo", "first=alpha", "second=beta"));
        String two = answer(soapTest("com.lorvitec.Example!echo", "first=gamma", "second=delta"));
        assertFalse(one.contains("-- fault --"), one);
        assertTrue(one.contains("alpha") && one.contains("beta"), one);
        assertFalse(one.contains("gamma"), one);
        assertTrue(two.contains("gamma") && two.contains("delta"), two);
        assertFalse(two.contains("alpha"), two);
    }

    @Test
    void answersAMethodNoTaskMapsWithAFault() throws Exception {
        String answer = answer(soapTest("com.lorvitec.Example!nosuch", "first=alpha"));
        assertTrue(answer.contains("-- fault --"), answer);
        assertTrue(answer.contains("nosuch"), answer);
    }

    /**
     * Set only by NotAProcessor's static initializer, so it stays false unless that class is
     * initialized.
     */
    private static boolean notAProcessorInitialized;

    /** A plain class that is no message processor. */
    static class NotAProcessor {
        static {
            notAProcessorInitialized = true;
        }
    }

    @Test
    void initializesNoClassAMessageNamesThatIsNoProcessor() throws Exception {
        ActiveMQTextMessage msg = new ActiveMQTextMessage();
        // NotAProcessor.class.getName() reads the class literal, which does not initialize the
        // class.
        msg.setStringProperty(MsgListener.IE_MSG_PROCESSOR, NotAProcessor.class.getName());
        // An empty onMessage is enough, because only getRequest is called.
        MsgListener listener = new MsgListener() {
            public void onMessage(Message message) {
            }
        };
        assertThrows(IEException.class, () -> listener.getRequest(msg));
        assertFalse(notAProcessorInitialized);
    }
}
