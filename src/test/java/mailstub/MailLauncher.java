/*
 * The mail server of the e-mail adapter (com.lorvitec.email.EMailAdapterImpl) for its test and
 * the README's example: GreenMail's IMAP server alone (no SMTP, no admin API) on 127.0.0.1, with
 * the account joe (password secret) holding INBOX (two messages) and the folders Projects (one
 * message) and Archive (empty), none of them subscribed.
 *
 * Usage: MailLauncher [port]   (port 3143 when none is given)
 */
package mailstub;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailLauncher
{
    public static final int DEFAULT_PORT = 3143;
    public static final String USER = "joe";
    public static final String PASSWORD = "secret";

    /** Starts the IMAP server on 127.0.0.1 at the given port with the account and its folders. */
    public static GreenMail start(int port) throws Exception
    {
        GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
        server.start();
        // The login name is USER, while mail is addressed to USER@localhost.
        server.setUser(USER + "@localhost", USER, PASSWORD);

        Session session = Session.getInstance(new Properties());
        Store store = session.getStore("imap");
        // The folders are filled through a normal IMAP login, as a client would see them.
        store.connect("127.0.0.1", port, USER, PASSWORD);
        try {
            store.getFolder("INBOX").appendMessages(new Message[] {
                message(session, "Report 2024", "The yearly report."),
                message(session, "Lunch on Friday", "At noon.") });
            Folder projects = store.getFolder("Projects");
            // A folder must be created before messages can be appended; created folders are left
            // unsubscribed.
            projects.create(Folder.HOLDS_MESSAGES);
            projects.appendMessages(new Message[] { message(session, "Plan", "The plan.") });
            // Archive is created and left empty.
            store.getFolder("Archive").create(Folder.HOLDS_MESSAGES);
        }
        finally {
            // Only the client connection is closed; the server keeps running for the caller.
            store.close();
        }
        return server;
    }

    private static Message message(Session session, String subject, String text) throws Exception
    {
        MimeMessage m = new MimeMessage(session);
        m.setFrom(new InternetAddress("ann@localhost"));
        m.setRecipient(Message.RecipientType.TO, new InternetAddress(USER + "@localhost"));
        m.setSubject(subject);
        m.setText(text);
        return m;
    }

    public static void main(String[] args) throws Exception
    {
        // A port argument that is not an integer fails with NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("IMAP server on 127.0.0.1:" + port + ", account " + USER + "/" + PASSWORD
            + ": INBOX (2 messages), Projects (1), Archive (0)");
        // Joining the current thread never returns, keeping the server up until the process is
        // killed.
        Thread.currentThread().join();
    }
}
