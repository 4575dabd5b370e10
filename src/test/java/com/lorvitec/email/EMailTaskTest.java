/*
 * Runs the e-mail tasks through the servlet over HTTP against a local IMAP stub that is started
 * once for the whole class. It checks both the XML answers and, through a direct JavaMail
 * connection, the messages left in the mailbox. All tests share one mailbox, so messages deleted
 * in one test are gone for the others. The tests that need a message in Archive first append it
 * and then subscribe Archive through the subscribe task. run requires HTTP 200, so adapter errors
 * are checked in the body text and not in the status.
 */
package com.lorvitec.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

import mailstub.MailLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The e-mail adapter as the tasks of the shipped task root (tasks/email) call it through the
 * servlet: the adapter service emailAdapter of ie.ldif against the IMAP server its imapHost names,
 * here the mail launcher's (an account with INBOX, Projects and Archive).
 */
class EMailTaskTest {

    /**
     * The IMAP port from WebServiceHost.port for the launcher's default port; both the stub and
     * the direct Store connections use it.
     */
    private static int port;

    @BeforeAll
    static void mailServer() throws Exception {
        port = WebServiceHost.port(MailLauncher.DEFAULT_PORT);
        MailLauncher.start(port);
    }

    /**
     * Sends DBUSER=joe, and adds PASSWD=secret unless the first form name is PASSWD, so a test can
     * replace the password only by passing it first. form alternates names and values; only values
     * are URL-encoded, and an odd count fails at form[i + 1].
     */
    private static String run(String task, String... form) throws Exception {
        StringBuilder q = new StringBuilder("?DBUSER=joe");
        if (form.length == 0 || !form[0].equals("PASSWD"))
            q.append("&PASSWD=secret");
        for (int i = 0; i < form.length; i += 2)
            q.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        // r[0] is the status and r[1] the body; the task name and query follow servlet/IT/email/.
        String[] r = WebServiceHost.call("servlet/IT/email/" + task + q, null, null);
        assertEquals("200", r[0], r[1]);
        return r[1];
    }

    /**
     * Counts occurrences by splitting on the quoted literal with limit -1, which keeps trailing
     * empty pieces: "a<x>b<x>" gives "a", "b", "" and so 3 - 1 = 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void listFoldersListsTheAccountsFoldersOrThoseThePatternMatches() throws Exception {
        // Without PATTERN each of the account's three folders answers one wc:INSTANCE.
        String r = run("list");
        assertEquals(3, count(r, "<wc:INSTANCE>"), r);
        for (String folder : new String[] { "INBOX", "Projects", "Archive" })
            assertTrue(r.contains("<folder>" + folder + "</folder>"), r);

        // P* matches Projects only.
        r = run("list", "PATTERN", "P*");
        assertEquals(1, count(r, "<wc:INSTANCE>"), r);
        assertTrue(r.contains("<folder>Projects</folder>"), r);

        // two patterns, two attributes
        r = run("list", "PATTERN", "INBOX", "PATTERN", "A*", "ATTRIBUTE", "folder", "ATTRIBUTE", "subscribed");
        assertEquals(2, count(r, "<wc:INSTANCE>"), r);
        assertTrue(r.contains("<folder>INBOX</folder>") && r.contains("<folder>Archive</folder>"), r);
        // subscribed appears once per instance because it was requested; messageContainer was not,
        // so it is absent.
        assertEquals(2, count(r, "<subscribed>"), r);
        assertFalse(r.contains("<messageContainer>"), r);
    }

    @Test
    void deleteObjectsDeletesTheMessagesTheWhereOrTheReferencesSelect() throws Exception {
        // a condition on messages searches the subscribed folders
        String r = run("subscribe", "PATTERN", "INBOX", "PATTERN", "P*");
        // The answer holds the two folders the patterns match, each now subscribed, and not
        // Archive.
        assertEquals(2, count(r, "<subscribed>true</subscribed>"), r);
        assertFalse(r.contains("<folder>Archive</folder>"), r);

        // a folder term keeps the condition to its folder, also before the other term (Plan is in Projects)
        r = run("delete", "WHERE", "folder='INBOX' & subject='Plan*'");
        // Zero instances: no message in INBOX has a subject starting with Plan, so nothing is
        // deleted.
        assertEquals(0, count(r, "<wc:INSTANCE>"), r);

        // Lunch* matches one message across the subscribed folders.
        r = run("delete", "WHERE", "subject='Lunch*'");
        assertEquals(1, count(r, "<wc:INSTANCE>"), r);
        assertTrue(r.contains("<Subject>Lunch on Friday</Subject>"), r);

        // A direct connection checks what the deletes left: one message in INBOX and one in
        // Projects.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", port, MailLauncher.USER, MailLauncher.PASSWORD);
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            assertEquals(1, inbox.getMessageCount());
            assertEquals("Report 2024", inbox.getMessage(1).getSubject());
            inbox.close(false);
            assertEquals(1, store.getFolder("Projects").getMessageCount());

            // the other two by their references
            Folder projects = store.getFolder("Projects");
            projects.open(Folder.READ_ONLY);
            // INBOX was closed above and is reopened, because getMessage and getUID read from an
            // open folder.
            inbox.open(Folder.READ_ONLY);
            // Each OBJECT_REF has the form folder?UID, here one per folder.
            r = run("delete", "OBJECT_REF", "INBOX?" + ((UIDFolder) inbox).getUID(inbox.getMessage(1)),
                "OBJECT_REF", "Projects?" + ((UIDFolder) projects).getUID(projects.getMessage(1)));
            assertEquals(2, count(r, "<wc:INSTANCE>"), r);
            assertTrue(r.contains("<Subject>Report 2024</Subject>") && r.contains("<Subject>Plan</Subject>"), r);
            // Both folders are closed before counting, so the counts come from the server's state
            // after the delete.
            inbox.close(false);
            projects.close(false);
            assertEquals(0, inbox.getMessageCount());
            assertEquals(0, projects.getMessageCount());
        }
        finally {
            // Closed in finally so a failed assertion does not leave the connection open.
            store.close();
        }
    }

    @Test
    void aConditionOfTwoTermsDeletesTheMessageItMatches() throws Exception {
        // Puts a Memo message into Archive and subscribes Archive, so the two-term condition has a
        // match.
        toArchive("Memo");

        String r = run("delete", "WHERE", "folder='Archive' & subject='Memo'");
        assertEquals(1, count(r, "<wc:INSTANCE>"), r);
        assertTrue(r.contains("<Subject>Memo</Subject>"), r);
    }

    @Test
    void aWrongHostOrPasswordAnswersTheAdaptersError() throws Exception {
        // A host under the reserved .invalid domain cannot resolve; the answer is still 200, with
        // the adapter's error and escaped quotes in the body.
        String r = run("list", "IMAP_HOST", "no.such.host.invalid");
        assertTrue(r.contains("Unable to connect to the mail server &quot;no.such.host.invalid&quot;"), r);
        assertTrue(r.contains("IEAdapterConnectionException"), r);

        // PASSWD comes first so it replaces the default password; the error names localhost, the
        // host used when IMAP_HOST is not given.
        r = run("list", "PASSWD", "wrong");
        assertTrue(r.contains("Unable to connect to the mail server &quot;localhost&quot;"), r);
        assertFalse(r.contains("<folder>"), r);
    }

    @Test
    void aConditionOfTwoTermsOnContentFindsTheParts() throws Exception {
        toArchive("Note");

        // the parts are found; Delete-Objects deletes no parts
        String r = run("delete", "TYPE", Constants.CONTENT_FTI, "WHERE", "name='1' & folder='Archive'");
        // The refused object is named by its reference, which begins with the Archive folder.
        assertTrue(r.contains("E-mail object type not supported by this webject: &quot;Archive?"), r);
    }

    /** Appends a message of that subject to Archive and subscribes Archive. */
    private static void toArchive(String subject) throws Exception {
        // The session is also needed to build the MimeMessage.
        Session session = Session.getInstance(new Properties());
        Store store = session.getStore("imap");
        store.connect("127.0.0.1", port, MailLauncher.USER, MailLauncher.PASSWORD);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setSubject(subject);
            message.setText(subject + ".");
            store.getFolder("Archive").appendMessages(new Message[] { message });
        }
        finally {
            store.close();
        }
        // The subscribe task is run so that message conditions also search Archive.
        run("subscribe", "PATTERN", "Archive");
    }
}
