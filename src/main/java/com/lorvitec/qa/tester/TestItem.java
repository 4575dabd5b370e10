package com.lorvitec.qa.tester;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;

/**
 * One URL of a test plan run, with the settings of the plan it came from.  Executing it
 * fetches the URL and compares the response with the result stored for it in the results
 * directory: with no stored result the response is stored, an equal response passes and
 * any other fails (and, when failures are saved, is written beside the stored result).
 * Restoring it fetches the URL and stores the response as the result to compare with.
 */
public class TestItem
{
    private String url;
    private String baseUrl;
    private String user;
    private String password;
    private String resultsDir;
    private Vector extraHeaders;
    private boolean saveFailures;
    private String uniqueId;

    TestItem(String url, String baseUrl, String user, String password, String resultsDir,
             Vector extraHeaders, boolean saveFailures, String uniqueId)
    {
        this.url = url;
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
        this.resultsDir = resultsDir;
        this.extraHeaders = extraHeaders;
        this.saveFailures = saveFailures;
        this.uniqueId = uniqueId;
    }

    public TestResult execute()
    {
        try
        {
            byte[] response = fetch();
            File stored = getResultFile();
            // The first run records the response and reports STORE, not PASS.
            if (!stored.exists())
            {
                write(stored, response);
                return result(TestResult.STORE, "stored");
            }
            // The comparison is byte for byte, so any difference in the response fails.
            if (Arrays.equals(response, read(stored)))
                return result(TestResult.PASS, "passed");
            if (saveFailures)
            {
                // Named after the stored path plus the run's id and ".fail". For example,
                // results/a_b with id "123-4" gives results/a_b.123-4.fail. Without an id, a later
                // failure overwrites the earlier file.
                File failure = new File(stored.getPath() + (uniqueId != null ? "." + uniqueId : "") + ".fail");
                write(failure, response);
                return result(TestResult.FAIL, "failed, response saved in " + failure.getPath());
            }
            return result(TestResult.FAIL, "failed");
        }
        catch (IOException e)
        {
            // Network and file errors become a FAIL result and are not thrown.
            return result(TestResult.FAIL, "failed: " + e);
        }
    }

    public TestResult restore()
    {
        try
        {
            // The stored result is overwritten whatever it held.
            write(getResultFile(), fetch());
            return result(TestResult.STORE, "stored");
        }
        catch (IOException e)
        {
            return result(TestResult.FAIL, "failed: " + e);
        }
    }

    private TestResult result(int status, String text)
    {
        TestResult result = new TestResult();
        result.setStatus(status);
        result.setText(url + ": " + text + "\n");
        return result;
    }

    /**
     * The full address: the URL as it is when it names a protocol, else appended to the
     * base URL.
     */
    String getFullUrl()
    {
        // A URL containing "://" anywhere is taken as complete.
        if (url.indexOf("://") != -1 || baseUrl == null)
            return url;
        if (baseUrl.endsWith("/") && url.startsWith("/"))
            return baseUrl + url.substring(1);
        return baseUrl + url;
    }

    /**
     * The stored result of this URL: in the results directory, named after the URL with
     * every character other than a letter, digit, '.', '-' or '_' replaced by '_'.
     */
    File getResultFile()
    {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            // Different URLs can share a file: "a?b" and "a/b" both give "a_b". The base URL is
            // not in the name either.
            name.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' ? c : '_');
        }
        // A null or empty results directory means the current directory.
        return new File(resultsDir == null || resultsDir.equals("") ? "." : resultsDir, name.toString());
    }

    private byte[] fetch() throws IOException
    {
        URLConnection connection = new URL(getFullUrl()).openConnection();
        if (user != null && !user.equals(""))
        {
            // A null password is sent as empty. The credentials are UTF-8 encoded before Base64.
            String credentials = user + ":" + (password != null ? password : "");
            connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
        }
        for (int i = 0; extraHeaders != null && i < extraHeaders.size(); i++)
        {
            String header = (String) extraHeaders.elementAt(i);
            int colon = header.indexOf(':');
            // Lines without a colon, or starting with one, are ignored. A later header of the same
            // name replaces an earlier one.
            if (colon > 0)
                connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        InputStream in;
        try
        {
            in = connection.getInputStream();
        }
        catch (IOException e)
        {
            // An HTTP error answer is a response like any other: its body is what is compared.
            if (!(connection instanceof HttpURLConnection) || ((HttpURLConnection) connection).getErrorStream() == null)
                throw e;
            in = ((HttpURLConnection) connection).getErrorStream();
        }
        try
        {
            return readAll(in);
        }
        finally
        {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1)
            out.write(buf, 0, len);
        return out.toByteArray();
    }

    private static byte[] read(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            return readAll(in);
        }
        finally
        {
            in.close();
        }
    }

    private static void write(File file, byte[] data) throws IOException
    {
        // Missing parent directories are created first.
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            out.write(data);
        }
        finally
        {
            out.close();
        }
    }
}
