/*
 * Checks how UFIDFactory parses reference strings into folder, message or content UFIDs depending
 * on their form, and how each one prints back. It also checks the comparison filters that
 * AbstractComparisonFilter.newInstance builds and applies to messages held in memory. The rest
 * checks how CommonUtilities.parseDate turns header dates with a zone offset into instants.
 * Messages are created in a mail Session with empty properties, so no server is involved.
 */
package com.lorvitec.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.util.IEException;

import java.time.Instant;
import java.util.Properties;
import java.util.TimeZone;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * The object references (UFIDs) and the comparison filters of the e-mail webjects.
 */
public class EMailFilterTest {

    @Test
    void objectReferencesRoundTrip() {
        // The folder:server form gives a FolderUFID whose toString reproduces the input.
        UFID folder = UFIDFactory.getUFID("INBOX/work:imap1@mail.example");
        assertTrue(folder instanceof FolderUFID);
        assertEquals("INBOX/work", ((FolderUFID) folder).getFolder());
        assertEquals("INBOX/work:imap1@mail.example", folder.toString());

        // A ? after the folder gives a MessageUFID; it equals one built from the folder and query
        // with null for the other two arguments.
        UFID message = UFIDFactory.getUFID("INBOX?42");
        assertTrue(message instanceof MessageUFID);
        assertEquals("42", ((MessageUFID) message).getQueryString());
        assertEquals(message, new MessageUFID("INBOX", "42", null, null));

        // /;SECTION= after a message reference gives a ContentUFID whose content id is 1.2.
        UFID content = UFIDFactory.getUFID("INBOX?42/;SECTION=1.2");
        assertTrue(content instanceof ContentUFID);
        assertEquals("1.2", ((ContentUFID) content).getContentId());
        assertEquals("INBOX?42/;SECTION=1.2", content.toString());
    }

    private static Message message(String subject) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setSubject(subject);
        m.setText("body");
        return m;
    }

    @Test
    void comparisonsOnMessages() throws Exception {
        Message[] messages = {message("Report 2024"), message("Lunch"), message("report draft")};

        // Only Report 2024 matches Report*, because report draft differs in case, so this matching
        // is case-sensitive.
        AbstractComparisonFilter like = AbstractComparisonFilter.newInstance(Constants.MESSAGE_FTI, "=", "subject", "Report*");
        assertEquals(1, ((MessageComparisonFilter) like).apply(messages).length);
        // % and * both stand for any text, ? for one character
        assertEquals(2, ((MessageComparisonFilter) AbstractComparisonFilter.newInstance(Constants.MESSAGE_FTI, "=", "subject", "%eport%")).apply(messages).length);
        // L?nch matches Lunch only.
        assertEquals(1, ((MessageComparisonFilter) AbstractComparisonFilter.newInstance(Constants.MESSAGE_FTI, "=", "subject", "L?nch")).apply(messages).length);
        // the inverse keeps the others
        assertEquals(2, ((MessageComparisonFilter) like.getInverse()).apply(messages).length);
        // ordering compares text without case
        assertEquals(2, ((MessageComparisonFilter) AbstractComparisonFilter.newInstance(Constants.MESSAGE_FTI, "<", "subject", "REPORT 3")).apply(messages).length);

        // Both an unknown operator and an unknown filter class fail with IEException.
        assertThrows(IEException.class, () -> AbstractComparisonFilter.newInstance(Constants.MESSAGE_FTI, "~", "subject", "x"));
        assertThrows(IEException.class, () -> AbstractComparisonFilter.newInstance("com.lorvitec.email.Nothing", "=", "subject", "x"));
    }

    @Test
    void aHeaderDateIsReadWithItsTime() {
        // With a +0000 offset the header time equals UTC.
        assertEquals(Instant.parse("2003-07-01T10:52:37Z"), CommonUtilities.parseDate("Tue, 1 Jul 2003 10:52:37 +0000").toInstant());
    }

    @Test
    void aPositiveZoneOffsetIsEastOfUtc() {
        // +0130 means the time is 1:30 ahead of UTC, so 10:52:37 becomes 09:22:37 UTC.
        assertEquals(Instant.parse("2003-07-01T09:22:37Z"), CommonUtilities.parseDate("1 Jul 2003 10:52:37 +0130").toInstant());
    }

    @Test
    void theHeaderOffsetIsNotMovedByTheLocalSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        // Berlin is on summer time in July, yet the parsed instant must follow only the header's
        // +0000; the old default is restored in finally because it applies to the whole JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals(Instant.parse("2003-07-01T10:52:37Z"), CommonUtilities.parseDate("1 Jul 2003 10:52:37 +0000").toInstant());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
