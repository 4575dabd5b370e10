/*
 * Fills the web service's verbose log with a task, a failed task and a many-line error entry, then
 * runs LogDetail.main on the file and compares its listing with the file: the same count of
 * time-stamped lines, and fields parsed out of one listed entry.
 */
package com.lorvitec.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * LogDetail lists the entries of the log that the web service writes with servlet.verbose set
 * (FileLogging into servlet.logFile): time stamp, VM name, service name, instance name and
 * message, each closed by the separator.
 */
class LogDetailTest
{
    /**
     * Captures LogDetail.main's output and errors in UTF-8, restoring System.out and System.err
     * even if main throws; answers them as { out, err }.
     */
    private static String[] main(Path log) throws Exception
    {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true, "UTF-8"));
        System.setErr(new PrintStream(e, true, "UTF-8"));
        try {
            LogDetail.main(new String[] { log.toString() });
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] { o.toString(StandardCharsets.UTF_8), e.toString(StandardCharsets.UTF_8) };
    }

    @Test
    void listsTheEntriesOfTheWebServicesLog() throws Exception
    {
        // Set before start so the started service writes the verbose log.
        System.setProperty("servlet.verbose", "true");
        WebServiceHost.start();
        assertTrue(WebServiceHost.call("servlet/IT/hello", null, null)[1].contains("Hello from the task root"));
        WebServiceHost.call("servlet/IT/no/such/task", null, null);
        LogWriter.log.println(LogWriter.ERROR, new IllegalStateException("broken"));  // an entry of many lines
        Path log = WebServiceHost.work.resolve("servlet.log");
        String text = Files.readString(log);

        String[] r = main(log);
        assertEquals("", r[1]);
        // The listing is compared from its Log Message header on.
        String listed = r[0].substring(r[0].indexOf("Log Message"));
        // Entries are counted by lines opening with a yyyy/MM/dd- stamp; the stack trace lines of
        // the error entry don't count.
        long written = text.lines().filter(l -> l.matches("\\d{4}/\\d\\d/\\d\\d-.*")).count();
        assertTrue(written > 5, text);
        assertEquals(written, listed.lines().filter(l -> l.matches("\\d{4}/\\d\\d/\\d\\d-.*")).count(), listed);
        // The separator is added because each listed entry is closed by it; with no matching line
        // the string is just the separator and the checks below fail.
        String hello = listed.lines().filter(l -> l.contains("processing task hello")).findFirst().orElse("") + "#:#";
        assertEquals("servlet", LogDetail.getServiceName(hello), hello);
        assertTrue(LogDetail.getTimeStampMillis(hello) > 0, hello);
        assertTrue(LogDetail.getMessage(hello).startsWith("info: "), hello);
        assertTrue(listed.contains("#:#error: java.lang.IllegalStateException: broken\n\tat "), listed);
    }
}
