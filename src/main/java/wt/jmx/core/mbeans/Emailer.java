/*
 * Builds and sends plain-text mails over SMTP from a settings table that is fixed when the
 * instance is made; emailThreadInfo turns a thread's dump into the body, send checks the host and
 * builds the JavaMail session for each mail, and resolve expands the recipient string into
 * addresses.
 */
package wt.jmx.core.mbeans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import wt.jmx.core.MBeanUtilities;
import wt.util.WTProperties;

/**
 * Sends diagnostic mails (thread dumps...) through the SMTP server named by the property
 * wt.mail.mailhost (port wt.mail.mailport, default 25), from wt.mail.from. A recipient without
 * '@' names a mail list: the property wt.mail.list.&lt;name&gt; holds its comma-separated addresses.
 */
public class Emailer {

    private final Properties settings;

    /**
     * Private, so instances come only from getInstance, which picks the settings.
     */
    private Emailer(Properties settings) {
        this.settings = settings;
    }

    /**
     * Returns an emailer using the given settings, or, when they are null and useLocalProperties
     * is true, the local wt.properties.
     */
    public static Emailer getInstance(Properties settings, boolean useLocalProperties) throws IOException {
        // With null settings and useLocalProperties false the table is empty, so every later send
        // fails for lack of a mail host.
        if (settings == null) {
            settings = useLocalProperties ? WTProperties.getLocalProperties() : new Properties();
        }
        return new Emailer(settings);
    }

    /**
     * Mails the state and stack of the thread to the given addresses or mail list names
     * (comma-separated).
     */
    public void emailThreadInfo(long threadId, Thread thread, String addressesOrListName, String subject)
            throws IOException {
        // A negative id skips the lookup; both it and a thread that is gone give the one-line
        // ended message.
        String[] lines = (threadId < 0) ? null : MBeanUtilities.getThreadInfoAsStringArray(threadId, thread);
        StringBuilder body = new StringBuilder();
        if (lines == null) {
            body.append("The thread has ended.\n");
        } else {
            for (String line : lines) {
                body.append(line).append('\n');
            }
        }
        send(addressesOrListName, subject, body.toString());
    }

    private void send(String addressesOrListName, String subject, String body) throws IOException {
        String host = settings.getProperty("wt.mail.mailhost");
        // The host is read at send time, not in getInstance, so a missing host only shows up when
        // mailing.
        if (host == null) {
            throw new IOException("No mail host set (wt.mail.mailhost)");
        }
        Properties mailProps = new Properties();
        mailProps.put("mail.smtp.host", host);
        mailProps.put("mail.smtp.port", settings.getProperty("wt.mail.mailport", "25"));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(mailProps));
            String from = settings.getProperty("wt.mail.from");
            if (from != null) {
                message.setFrom(new InternetAddress(from));
            } else {
                // Lets JavaMail derive the sender from the session's properties or the local host.
                message.setFrom();
            }
            message.setRecipients(Message.RecipientType.TO, resolve(addressesOrListName));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (MessagingException e) {
            // Wrapped so that callers deal with IOException alone.
            throw new IOException("Can't send mail: " + e, e);
        }
    }

    private InternetAddress[] resolve(String addressesOrListName) throws MessagingException, IOException {
        List<InternetAddress> result = new ArrayList<InternetAddress>();
        // Example: "ops, dev" splits into two tokens, each without '@', so the addresses of
        // wt.mail.list.ops and then wt.mail.list.dev are added in that order.
        for (String token : addressesOrListName.split(",")) {
            token = token.trim();
            // Skips the blanks left by doubled or trailing commas.
            if (token.isEmpty()) {
                continue;
            }
            if (token.indexOf('@') >= 0) {
                result.add(new InternetAddress(token));
            } else {
                String list = settings.getProperty("wt.mail.list." + token);
                if (list == null) {
                    // One unknown list name fails the whole mail, and nothing is sent.
                    throw new IOException("Unknown mail list: " + token);
                }
                for (InternetAddress a : InternetAddress.parse(list)) {
                    result.add(a);
                }
            }
        }
        return result.toArray(new InternetAddress[result.size()]);
    }
}
