package com.lorvitec.SAK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @exclude Provides methods and constants for parsing MIME multipart data
 * and extracting its attachments.
 */
public class ContentInputStream extends InputStream
{
    private String boundary = null;
    private String contentType = null;
    private String disposition = null;
    private boolean eof = false;
    private String fileName = null;
    private Hashtable headers = null;
    private InputStream inputStream = null;
    private String name = null;
    /**
     * Holds the line break held back from the previous line followed by one raw line from the
     * underlying stream; cursor up to limit is the unread part, and the line's own break follows
     * limit. A line longer than the buffer is split across refills.
     */
    private byte[] inputBuffer;
    private int inputBufferCursor;
    private int inputBufferLimit;
    private int inputBufferBreak;

    /**
     * Creates a stream over one part of multipart data and reads the
     * part's headers.
     *
     * @param inputStream The stream to read the data from.
     * @param boundary The parts delimiter.
     * @param binary If true, skip input up to the first boundary line
     * before reading the headers.
     */
    public ContentInputStream (InputStream inputStream, String boundary, boolean binary)
        throws IOException
    {
        this.inputStream = inputStream;
        // Stored with the leading "--" that delimiter lines carry, so read() can compare whole
        // lines against it.
        this.boundary = "--" + boundary;
        inputBuffer = new byte [8192];
        inputBufferCursor = 0;
        inputBufferLimit = 0;

        // In binary mode lines before a line equal to the boundary are discarded; end of input or
        // the closing form of the boundary first raises IOException.
        if (binary) {
            // Read up to the first boundary rather than assuming it is
            // the first line. This ignores any data sent before the boundary.
            while (true) {
                int length = readLine (inputBuffer);
                if (length == -1)
                    throw new IOException ("Unexpected EOF encountered");

                if (length > 0 && inputBuffer[length - 1] == '\n') {
                    length--;

                    if (length > 0 && inputBuffer[length - 1] == '\r')
                        length--;
                }

                String line = new String (inputBuffer, 0, length);

                if (line.startsWith (this.boundary)) {
                    if (line.equals (this.boundary))
                        break;

                    if (line.equals (this.boundary + "--"))
                        throw new IOException ("Unexpected end of multipart encountered");
                }
            }
        }

        // Split off the first line as a bodypart header
        headers = new Hashtable ();
        // A null first line means the input has ended: the part is marked at EOF with no headers,
        // and every read returns -1.
        String line = readLine ();

        if (line == null) {
            eof = true;
            return;
        }

        // line holds a header line already read ahead by the continuation loop, or null when the
        // next one must be fetched; an empty line ends the header block.
        while (true) {
            if (line == null) {
                line = readLine ();

                if (line == null || line.equals (""))
                    break;
            }
            else if (line.equals (""))
                break;

            StringBuffer buffer = new StringBuffer (line);
            
            // Consume the continuation lines as well
            while (true) {
                // Folded headers: lines starting with a space or tab are joined to the previous
                // one with a single space. Example: "Content-Type: text/plain;" followed by
                // "\tcharset=x" becomes "Content-Type: text/plain; charset=x".
                line = readLine ();
                if (line == null || line.equals (""))
                    break;
                
                char c = line.charAt (0);
                if (c != ' ' && c != '\t')
                    break;

                buffer.append (' ');  // generate a single connecting space
                buffer.append (line.trim ());
                line = null;
            }

            String head = buffer.toString ();

             // Convert the field to string and store
            int pos = head.indexOf (':');
            
            // A header line without a colon aborts construction of the whole part.
            if (pos == -1)
                throw new IOException ("bad MIME header: " + head);

            // Keys are lower-cased, so lookups must use lower case. A repeated field is merged
            // into one value, e.g. two "X-A" lines "1" and "2" give "1, 2".
            String key = head.substring (0, pos).trim().toLowerCase ();
            String value = (String)headers.get (key);

            if (value == null) {
                value = head.substring (pos + 1).trim ();
                headers.put (key, value);
            }
            else {
                value = value + ", " + head.substring (pos+1).trim ();
                headers.put (key, value);
            }
        }


        // Try to locate content type headers
        String value = (String)headers.get ("content-type");

        if (value != null)
            parseContentType (value);

        value = (String)headers.get ("content-disposition");

        if (value != null)
            parseDisposition (value);
    }


    /**
     * Parse out the information from the Content-Disposition header.
     */
    private void parseDisposition (String value)
        throws IOException
    {
        // The disposition is the token before the first ';', e.g. "form-data" from "form-data;
        // name=\"f\"; filename=\"a.txt\"".
        int pos = value.indexOf (';');

        if (pos == -1)
            pos = value.length ();

        disposition = value.substring (0, pos).trim ();
        // Parameter names are searched in a lower-cased copy, but values are cut from the original
        // string, so their case is kept.
        String dv = value.toLowerCase ();

        // Section parse out the name value
        String fieldName = "name=";
        // The search starts after the disposition token, so the token itself is never taken as a
        // parameter.
        int fieldNamePos = dv.indexOf (fieldName, pos);

        if (fieldNamePos != -1) {
            String name = value.substring (fieldNamePos + fieldName.length ()).trim ();

            // A quoted value runs to the next quote, with no escape handling; an unquoted one ends
            // at the first ';' or ',', whichever comes first.
            if (name.charAt (0) == '\"') {
                int pos2 = name.indexOf ('\"', 1);

                if (pos2 == -1)
                    throw new IOException ("unbalanced quotes in Content-Disposition: " + value);

                this.name = name.substring (1, pos2);
            }
            else {
                // parse till ';', ','
                int pos1 = name.indexOf (';');
                // Example: "name=field1; filename=x" gives "field1".
                int pos2 = name.indexOf (',');
                int limit = name.length ();

                if (pos1 == -1)
                    pos1 = limit;

                if (pos2 == -1)
                    pos2 = limit;

                if (pos2 < pos1)
                    pos1 = pos2;

                this.name = name.substring (0, pos1).trim ();
            }
        }


        fieldName = "filename=";
        fieldNamePos = dv.indexOf (fieldName, pos);

        if (fieldNamePos != -1) {
            String name = value.substring (fieldNamePos + fieldName.length ()).trim ();

            if (name.charAt (0) == '\"') {
                int pos2 = name.indexOf ('\"', 1);

                if (pos2 == -1)
                    throw new IOException ("unbalanced quotes in Content-Disposition: " + value);

                fileName = name.substring (1, pos2);
            }
            else {
                // parse till ';', ','
                int pos1 = name.indexOf (';');
                int pos2 = name.indexOf (',');
                int limit = name.length ();

                if (pos1 == -1)
                    pos1 = limit;

                if (pos2 == -1)
                    pos2 = limit;

                if (pos2 < pos1)
                    pos1 = pos2;

                fileName = name.substring (0, pos1).trim ();
            }

            // Strip any directory part ('/' or '\')
            int p = Math.max (fileName.lastIndexOf (47), fileName.lastIndexOf (92));

            // Only the last path segment is kept, e.g. "C:\docs\a.txt" and "/tmp/a.txt" both give
            // "a.txt".
            if (p > -1)
                fileName = fileName.substring (p + 1);
        }
    }


    /**
     * Use this when a content-type header is encountered in a header.
     *
     * @param contentType The content-type.
     */
    private void parseContentType (String contentType)
        throws IOException
    {
        // Keep only the type, dropping any parameters after ';'.
        int pos = contentType.indexOf (';');

        // Example: "text/plain; charset=UTF-8" gives "text/plain".
        if (pos == -1)
            this.contentType = contentType.trim ();
        else
            this.contentType = contentType.substring (0, pos).trim ();
    }

    /**
     * Returns the number of bytes available to be read.
     *
     * @return The number of bytes.
     */
    public int available ()
        throws IOException
    {
        // Counts the rest of the buffered line plus what the underlying stream reports, which is
        // not limited to this part.
        return inputStream.available () + (inputBufferLimit - inputBufferCursor);
    }


    /**
     * On a close(), detach from the underlying stream and mark this part as ended.
     */
    public void close ()
        throws IOException
    {
        // The underlying stream stays open; only this part is ended, and read returns -1 from now
        // on.
        if (inputStream != null) {
            inputStream = null;
            eof = true;
        }
    }


    /**
     * Set the mark in the underlying stream.
     */
    public void mark (int readlimit)
    {
        inputStream.mark (readlimit);
    }


    /**
     * Mark support of the underlying stream.
     */
    public boolean markSupported ()
    {
        return inputStream.markSupported ();
    }


    /**
     * Read in one byte.
     */
    public int read ()
        throws IOException
    {
        // If eof on a part, just return fake EOF.
        if (eof)
            return -1;

        // If we need some input, read up a line.
        // If we get the end-multipart line, abandon rest of multipart.
        while (inputBufferCursor >= inputBufferLimit) {
            // The previous line's held-back break is moved to the buffer start and the next raw
            // line is read after it, so a delimiter line is always seen whole after the break, as
            // long as it fits in the buffer.
            int held = inputBufferBreak;
            System.arraycopy (inputBuffer, inputBufferLimit, inputBuffer, 0, held);
            inputBufferCursor = 0;
            int read = readLine (inputBuffer, held, inputBuffer.length);

            // Input ending before any delimiter is an error, not a normal end of part.
            if (read == -1)
                throw new IOException ("Unexpected EOF encountered");

            inputBufferLimit = held + read;

            // Check for final boundary marker
            if (read > 2 && inputBuffer[held] == '-' && inputBuffer[held + 1] == '-') {
                // Only lines longer than 2 bytes starting with "--" are checked, and their
                // trailing LF or CRLF is removed before comparing.
                int length = inputBufferLimit;

                if (inputBuffer[length - 1] == '\n') {
                    length--;

                    if (inputBuffer[length - 1] == '\r')
                        length--;
                }

                // A line that merely starts with the boundary text is data. Both the next-part
                // delimiter and the closing one end this part, and the delimiter line itself is
                // never returned.
                String buffLine = new String (inputBuffer, held, length - held);

                // A line that starts with the boundary ends the part
                // only if it is exactly the boundary or the closing boundary.
                if (buffLine.startsWith (boundary))
                    if (buffLine.equals (boundary) || buffLine.equals (boundary + "--")) {
                        eof = true;
                        return -1;
                    }
            }

            // A CRLF ending the line is held back, since it belongs to a following delimiter; a
            // bare LF is the part's own data, as the writer sends it.
            inputBufferBreak = 0;
            if (read >= 2 && inputBuffer[inputBufferLimit - 1] == '\n'
                    && inputBuffer[inputBufferLimit - 2] == '\r') {
                inputBufferLimit -= 2;
                inputBufferBreak = 2;
            }
        }

        // Masking gives 0 to 255, so a 0xFF byte is never mistaken for the -1 end marker.
        return (inputBuffer[inputBufferCursor++] & 0xff);
    }


    /**
     * Overloaded read method.
     */
    public int read (byte[] buf)
        throws IOException
    {
        return read (buf, 0, buf.length);
    }


    /**
     * Overloaded read method.
     */
    public int read (byte[] buf, int offset, int len)
        throws IOException
    {
        int scanPos = 0;

        // Goes byte by byte through read() so boundary detection applies. Returns -1 only when no
        // byte was read, and 0 when len is 0.
        while (scanPos < len) {
            int c = read ();

            if (c == -1) {
                return ((scanPos < 1) ? -1 : scanPos);
            }

            buf [offset + scanPos++] = (byte)c;
        }

        return scanPos;
    }


    /**
     * Reads an entire line from the MIME stream.
     */
    public String readLine ()
        throws IOException
    {
        return readLine ((String)null);
    }


    /**
     * Reads an entire line from the MIME stream using the supplied encoding.
     */
    public String readLine (String charset)
        throws IOException
    {
        // Keep going with buffered reads as long as we need more.
        byte[] buf = new byte [1024];
        // Built on read(), so it stops at the part boundary. The chunks are collected and decoded
        // together, and an unknown charset name raises UnsupportedEncodingException.
        ByteArrayOutputStream strBuf = new ByteArrayOutputStream ();

        // If terminating line was a newline, we are finished
        while (true) {
            // Read till end-of-line, or buffer full
            int pos = 0;

            while (pos < buf.length) {
                int c = read ();

                if (c == -1)
                    break;

                buf [pos++] = (byte)c;

                if (c == '\n')
                    break;
            }

            // At exit, check for EOF first
            if (pos > 0) {
                // The LF or CRLF is removed; a blank line returns "", and end of part with nothing
                // read returns null.
                if (buf [pos - 1] == '\n') {
                    pos--;

                    if (pos > 0 && buf [pos - 1] == '\r')
                        pos--;

                    strBuf.write (buf, 0, pos);

                    return (charset == null) ? strBuf.toString () : strBuf.toString (charset);
                }
                else
                    // Buffer was filled up. Accumulate it, so far.
                    strBuf.write (buf, 0, pos);
            }
            else {
                // Transition into EOF case. If incomplete string, return it.
                if (strBuf.size () < 1)
                    return null;

                return (charset == null) ? strBuf.toString () : strBuf.toString (charset);
            }
        }
    }


    /**
     * Reset the input buffer.
     */
    public synchronized void reset ()
        throws IOException
    {
        // Buffered bytes are dropped; reading resumes from wherever the underlying stream's mark
        // puts it.
        inputBufferCursor = 0;
        inputBufferLimit = 0;
        inputBufferBreak = 0;
        inputStream.reset ();
    }


    /**
     * Skips 'n' bytes.
     */
    public long skip (long stopPos)
        throws IOException
    {
        long bytesSkipped = 0;

        // Skips through read(), so it never passes the part boundary and returns fewer than
        // requested at the end of the part.
        while (bytesSkipped < stopPos) {
            int c = read ();
            
            if (c == -1)
                break;

            bytesSkipped++;
        }

        return bytesSkipped;
    }


    /**
     * Return the content type of this stream.
     *
     * @return The content type of this stream.
     */
    public String getContentType ()
    {
        return contentType;
    }


    /**
     * Return the content disposition.
     *
     * @return The content disposition.
     */
    public String getDisposition ()
    {
        return disposition;
    }


    /**
     * Return the binary item name.
     *
     * @return The binary item name.
     */
    public String getName ()
    {
        return name;
    }


    /**
     * Return the filename of this binary item.
     *
     * @return The filename of this binary item.
     */
    public String getFileName ()
    {
        return fileName;
    }


    /**
     * Return headers for this stream (Hashtable).
     *
     * @return The headers for this stream (Hashtable).
     */
    public Hashtable getHeaders ()
    {
        return headers;
    }


    /**
     * Return the specified header value from this stream.
     * If not found, return null.
     *
     * @param name The name of the header field.
     * @return The specified header value from this stream.
     */
    public String getHeader (String name)
    {
        // Keys were stored lower-cased, so name must be lower case to match.
        return (String)headers.get (name);
    }


    /**
     * Returns an Enumeration of the header keys.
     *
     * @return The Enumeration of the header keys.
     */
    public Enumeration getHeaderKeys ()
    {
        return headers.keys ();
    }


    /**
     * Return the input stream from this stream.
     *
     * @return The input stream from this stream.
     */
    public InputStream getInputStream ()
    {
        return inputStream;
    }


    /**
     * Return the value of the EOF flag.
     *
     * @return The value of the EOF flag.
     */
    public boolean getEof ()
    {
        return eof;
    }


    /**
     * Read bytes up to and including the next newline into the buffer.
     * Returns the number of bytes read, or -1 at end of stream.
     */
    private int readLine (byte[] buf)
        throws IOException
    {
        return readLine (buf, 0, buf.length);
    }


    /**
     * Read bytes up to and including the next newline into the buffer.
     * Returns the number of bytes read, or -1 at end of stream.
     */
    private int readLine (byte[] buf, int offset, int lim)
        throws IOException
    {
        // Reads the underlying stream directly, one byte per call, keeping the LF. A line filling
        // the buffer is returned without one, and lim equal to offset returns 0, not -1.
        int c = 0;
        int pos = offset;

        while (pos < lim) {
            c = inputStream.read ();

            if (c == -1)
                break;

            buf [pos++] = (byte)c;

            if (c == '\n')
                break;
        }

        // -1 only when end of input came before any byte was stored.
        if (pos > offset || c != -1)
            return (pos - offset);
        else
            return -1;
    }
}
