/*
 * Exposes the result of a directory query as an in-memory byte stream. setUrl runs the query,
 * writes every value of every attribute of each returned element as a line "name: value", and
 * keeps the UTF-8 bytes. The read, mark, reset and skip methods all move a single cursor over that
 * array, and readLine splits lines on \n and drops a \r placed before it. setUrl has to run before
 * any read, and close releases the buffer.
 */
package com.lorvitec.au;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;

public class DirectoryInputStream extends InputStream {

    private byte[] directoryBytes = null;
    /**
     * Index of the next byte to return. It ranges from 0 to directoryBytes.length.
     */
    private int directoryCursor = 0;
    /**
     * Cursor saved by mark and restored by reset. It starts at 0, so reset without mark rewinds to
     * the start.
     */
    private int directoryMark = 0;

    private DirectoryService service = null;
    private String url = null;

    public  DirectoryInputStream() throws IEException {
        service = new DirectoryService();
    }

    public DirectoryInputStream(String url)  throws IEException {
        this();
        setUrl(url);
    }

    public void setUrl(String url) throws IEException {
        this.url = url;
        // The query runs at once, so the whole result is held in memory before the first read.
        Group group = service.queryObjects(url);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Enumeration els = group.getElements();
        while (els.hasMoreElements()) {
            Element el = (Element) els.nextElement();
            Enumeration ats = el.getAtts();
            while (ats.hasMoreElements()) {
                Att at = (Att) ats.nextElement();
                String atName = at.getName();
                Enumeration avs = at.getValues();
                while (avs.hasMoreElements()) {
                    // A multi-valued attribute produces one line per value, each repeating the
                    // attribute name.
                    String atValue = String.valueOf(avs.nextElement());
                    pw.println(atName + ": " + atValue);
                }
            }
        }
        try {
            pw.close();
            directoryBytes = sw.toString().getBytes("UTF8");
            sw.close();
            // Resetting the cursor makes a new URL read from its first byte.
            directoryCursor = 0;
        } catch (Exception e) {
            throw new IEInternalServiceException(e);
        }
    }

    public String getUrl() {
        return this.url;
    }

    //-------------------------------------------------------------------------
    // java.io.InputStream implementation
    //-------------------------------------------------------------------------

    // java.io.InputStream
    @Override
    public int available() throws IOException {
        // Every remaining byte is already in memory, so this is the exact count left.
        return directoryBytes.length - directoryCursor;
    }

    // java.io.InputStream
    @Override
    public void close() throws IOException {
        directoryBytes = null;
        directoryCursor = 0;
    }

    // java.io.InputStream
    @Override
    public synchronized void mark(int readLimit) {
        // readLimit is ignored because the whole buffer stays available.
        directoryMark = directoryCursor;
    }

    // java.io.InputStream
    @Override
    public boolean markSupported() {
        return true;
    }

    // java.io.InputStream
    @Override
    public int read() throws IOException {
        // End of data is reported as -1, as InputStream requires.
        if (directoryCursor >= directoryBytes.length) return -1;
        // Bytes of 0x80 and above are masked so they come back in the range 0 to 255.
        return directoryBytes[directoryCursor++] & 0xFF;
    }

    // java.io.InputStream
    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    // java.io.InputStream
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Returns -1 only when no bytes remain. Otherwise it returns the count copied, which is at
        // most length.
        if (directoryCursor >= directoryBytes.length) return -1;
        int readCount = 0;
        for (int i = 0; i < length; i++) {
            if (directoryCursor >= directoryBytes.length) break;
            buffer[offset++] = directoryBytes[directoryCursor++];
            ++readCount;
        }
        return readCount;
    }
    
    public String readLine() throws IOException {
        return readLine(null);
    }

    /**
     * Each call returns the text up to the next line break, or the rest of the data when no break
     * follows. It returns null once the cursor is at the end.
     */
    public String readLine(String encoding) throws IOException {
        int bSpot = directoryCursor;
        if (directoryCursor >= directoryBytes.length) return null;
        while (directoryCursor < directoryBytes.length) {
            if (directoryBytes[directoryCursor] != '\n') {
                ++directoryCursor;
                continue;
            }
            // Stepping back onto the \r keeps it out of the returned text for \r\n endings.
            if (directoryCursor > 0 && directoryBytes[directoryCursor - 1] == '\r') {
                --directoryCursor;
            }
            break;
        }
        // With no encoding, the platform default charset decodes the bytes, even though setUrl
        // wrote UTF-8.
        String s = encoding == null
                ? new String(directoryBytes, bSpot, directoryCursor - bSpot)
                : new String(directoryBytes, bSpot, directoryCursor - bSpot, encoding);
        if (directoryCursor < directoryBytes.length) {
            if (directoryBytes[directoryCursor] == '\r') {
                // Skips both bytes of \r\n, or just \n. For example, "a\r\nb" returns "a" and
                // leaves the cursor on b.
                directoryCursor += 2;
            } else {
                ++directoryCursor;
            }
        }
        return s;
    }

    // java.io.InputStream
    @Override
    public synchronized void reset() throws IOException {
        directoryCursor = directoryMark;
    }

    // java.io.InputStream
    @Override
    public long skip(long n) throws IOException {
        // p is the number of bytes left. Larger requests are clamped to it, and the count actually
        // skipped is returned.
        long p = ((long) directoryBytes.length) - directoryCursor;
        if (n < p) {
            directoryCursor = (int) (((long) directoryCursor) + n);
        } else {
            directoryCursor += (int) p;
            n = p;
        }
        return n;
    }

    /**
     * Prints each line of the query result for the URL given as the first argument.
     */
    public static void main(String[] args) {
        try {
            DirectoryInputStream is = new DirectoryInputStream(args[0]);
            for (;;) {
                String s = is.readLine();
                if (s == null) return;
                System.out.println(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// End Of File
