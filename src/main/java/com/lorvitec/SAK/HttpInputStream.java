package com.lorvitec.SAK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * @exclude Buffered InputStream over an HTTP connection that stops
 * reading at the Content-Length, when one was received.
 */
public class HttpInputStream
    extends InputStream
{
    /**
     * Bytes still allowed from the underlying stream; -1 means the length is unknown and nothing
     * is capped. It is reduced as bytes are pulled into the buffer or read directly.
     */
    private int contentLength;
    private byte[] inputBuffer;
    private int inputBufferCursor;
    private int inputBufferLimit;
    private InputStream inputStream;


    public HttpInputStream ()
    {
        // Stream and length are supplied later through setInputStream and setContentLength; -1
        // means no cap until then.
        contentLength = -1;
        inputBuffer = new byte [1024];
    }


    public HttpInputStream (URLConnection connection)
        throws IOException
    {
        inputBuffer = new byte [1024];
        inputBufferCursor = 0;
        inputBufferLimit = 0;

        inputStream = connection.getInputStream ();
        // URLConnection reports -1 when no Content-Length was received, which turns the cap off.
        contentLength = connection.getContentLength ();
    }


    /**
     * The number of bytes that can be read (or skipped over)
     * from this input stream without blocking by the next
     * caller of a method for this input stream.
     */
    public int available ()
        throws IOException
    {
        // The underlying count is not capped by the remaining content length.
        return inputStream.available () + (inputBufferLimit - inputBufferCursor);
    }


    /**
     * Closes this input stream and releases any system 
     * resources associated with the stream.
     */
    public void close ()
        throws IOException
    {
        // Closes the underlying connection stream as well.
        inputStream.close ();
    }


    /**
     * Marks the current position in this input stream. 
     * A subsequent call to the reset method repositions 
     * this stream at the last marked position so that
     * subsequent reads re-read the same bytes.
     */
    public void mark (int readlimit)
    {
        inputStream.mark (readlimit);
    }


    /**
     * Tests if the underlying input stream supports the mark and 
     * reset methods.
     */
    public boolean markSupported ()
    {
        return inputStream.markSupported ();
    }


    /**
     * Reads the next byte of data from the input stream.
     */
    public int read ()
        throws IOException
    {
        // Buffered bytes are served before any length check, since they were already counted
        // against contentLength.
        if (inputBufferCursor < inputBufferLimit)
            return (inputBuffer[inputBufferCursor++] & 0xff);

        // If the end of the buffer is reached, indicate an EOF if
        // the content length is exceeded.
        if (contentLength <= 0 && contentLength != -1)
            return -1;

        // Buffer input data according to the inputStream available.
        inputBufferCursor = 0;
        int available = inputStream.available ();

        // inputBufferLimit 0 leaves the buffer empty, so the next call checks available again. A
        // zero remaining length was already handled above, so this read never goes past the cap.
        if (available < 1) {
            // Even though the inputStream has no data, try reading
            // anyway in case a new packet arrives before timing out.
            inputBufferLimit = 0;
            // The single byte read here is not buffered; when a length is known it is counted down
            // by one.
            int count = inputStream.read ();
            if (count != -1 && contentLength != -1)
                contentLength--;

            return count;
        }
        else {
            // Fill the buffer to the stream's available, unless it is larger
            // than the buffer size, then fill to until the buffer is full.
            available = Math.min (available, inputBuffer.length);

            // Adjust available so it does not over read the input stream
            // when headers are sent incorrectly.
            if (contentLength != -1) {
                // Example: 1024 available, 300 remaining: at most 300 bytes are read and
                // contentLength drops to 0.
                available = Math.min (available, contentLength);
                inputBufferLimit = inputStream.read (inputBuffer, 0, available);

                // A -1 leaves inputBufferLimit at -1, which the cursor check still treats as an
                // empty buffer.
                if (inputBufferLimit == -1)
                    return -1;

                contentLength = contentLength - inputBufferLimit;
            }
            else {
                inputBufferLimit = inputStream.read (inputBuffer, 0, available);

                if (inputBufferLimit == -1)
                    return -1;
            }

            return (inputBuffer[inputBufferCursor++] & 0xff);
        }
    }


    /**
     * Overloaded read method.
     */
    public int read (byte[] b)
        throws IOException
    {
        return read (b, 0, b.length);
    }


    /**
     * Overloaded method that reads up to len bytes of data from 
     * this input stream into an array of bytes. Buffered bytes are
     * copied first; the rest is read directly from the underlying
     * stream, limited by the remaining content length.
     */
    public int read (byte[] b, int off, int len)
        throws IOException
    {
        // Buffered bytes are copied first, then one direct read for the remainder, so a call may
        // return fewer than len bytes before the end.
        int bytesRead = 0;

        // Read from buffer buffer
        while (bytesRead < len && inputBufferCursor < inputBufferLimit) {
            b [off++] = inputBuffer[inputBufferCursor++];
            bytesRead++;
        }

        // Read directly from the stream bypassing the buffer
        if (bytesRead < len) {
            // With the length used up, count is 0 and the call returns -1 unless buffered bytes
            // were copied.
            int count = len - bytesRead;

            if (contentLength != -1) {
                count = Math.min (count, contentLength);
            }

            int bytes = inputStream.read (b, off, count);

            // Only a positive count reduces contentLength; a 0 or -1 result leaves it unchanged.
            if (bytes > 0) {
                if (contentLength != -1)
                    contentLength = contentLength - bytes;

                bytesRead = bytesRead + bytes;
            }
            else
                if (bytesRead <= 0)
                    return -1;
        }

        return bytesRead;
    }


    /**
     * Reads an entire line from the stream.
     */
    public String readLine ()
        throws IOException
    {
        return readLine (null);
    }


    /**
     * Reads an entire line from the stream using the supplied encoding.
     */
    public String readLine (String charset)
        throws IOException
    {
        StringBuffer buffer = new StringBuffer ();
        ByteArrayOutputStream lineBytes = new ByteArrayOutputStream ();
        // startPos marks the first byte of the line not yet collected; bytes are collected at each
        // refill and decoded together at the newline or at the end of input.
        int startPos = inputBufferCursor;

        // Search for a start of line and a newline
        while (true) {
            // If we reach the end of the buffer, refill it.
            if (inputBufferCursor >= inputBufferLimit) {
                // Has there been any text accumulated?
                if (startPos < inputBufferCursor) {
                    lineBytes.write (inputBuffer, startPos, (inputBufferCursor - startPos));
                }

                // refill the readBuffer.
                inputBufferCursor = 0;
                // Cursor and limit must be zero before this.read(inputBuffer), so its copy loop is
                // skipped and the buffer is filled straight from the underlying stream, counted
                // against contentLength.
                inputBufferLimit = 0;

                int bytesRead = this.read (inputBuffer);

                // -1 means that we've hit EOF.
                if (bytesRead == -1) {
                    buffer.append (charset == null ? lineBytes.toString () : lineBytes.toString (charset));
                    // null only when input ends with no text; a last line without a newline is
                    // still returned.
                    if (buffer.length () < 1)
                        return null;

                    return buffer.toString ();
                }

                inputBufferLimit = bytesRead;

                // Reset startPos to the beginning of the buffer
                startPos = 0;
                continue;
            }

            // Look for EOL
            if (inputBuffer[inputBufferCursor] == '\n') {
                // Add in bytes going back to startPos
                if (startPos < inputBufferCursor) {
                    lineBytes.write (inputBuffer, startPos, (inputBufferCursor - startPos));
                }
                buffer.append (charset == null ? lineBytes.toString () : lineBytes.toString (charset));

                // Advance beyond newline
                inputBufferCursor++;

                // eliminate a terminal CR if present
                int length = buffer.length ();

                // A CR is removed only when it directly precedes the LF; a lone CR stays in the
                // text.
                if (length > 0 && buffer.charAt (length - 1) == '\r') {
                    buffer.setLength (length - 1);
                }

                return buffer.toString ();
            }

            inputBufferCursor++;
        }
    }


    /**
     * Repositions this stream to the position at the time the mark 
     * method was last called on this input stream.
     */
    public synchronized void reset ()
        throws IOException
    {
       // Buffered bytes are dropped and contentLength is not restored, so re-read bytes count
       // against the cap again.
       inputBufferCursor = 0;
       inputBufferLimit = 0;
        
       inputStream.reset ();
    }


    /**
     * Skips over and discards n bytes of data from the input stream. 
     * The skip method may, for a variety of reasons, end up skipping 
     * over some smaller number of bytes, possibly 0. The actual number 
     * of bytes skipped is returned. 
     */
    public long skip (long n)
        throws IOException
    {
        // Buffered bytes are skipped first, then the underlying stream is asked for the rest,
        // capped at contentLength. Example: 10 buffered, n = 25, 8 remaining: up to 10 + 8 = 18
        // bytes.
        long bytesSkipped = 0;

        if (inputBufferCursor < inputBufferLimit) {
            bytesSkipped = inputBufferLimit - inputBufferCursor;

            if (bytesSkipped > n) {
                bytesSkipped = n;
            }

            inputBufferCursor = (int)(inputBufferCursor + bytesSkipped);
        }

        // Skip to remaining bytes on the input stream.
        if (bytesSkipped < n) {
            long count = (n - bytesSkipped);
            long result = 0;

            if (contentLength != -1) {
                count = Math.min (count, contentLength);
                result = inputStream.skip (count);
                // result is at most count, which is at most contentLength, so the int cast keeps
                // its value.
                contentLength = contentLength - (int)result;
            }
            else
                result = inputStream.skip (count);

            bytesSkipped = bytesSkipped + result;
        }

        return bytesSkipped;
    }


    /**
     * Set the input stream.
     *
     * @param inputStream The stream to read response from.
     */
    public void setInputStream (InputStream inputStream)
    {
        this.inputStream = inputStream;
    }


    /**
     * Set the content length.
     *
     * @param contentLength The length of the content.
     */
    public void setContentLength (int contentLength)
    {
        this.contentLength = contentLength;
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
}
