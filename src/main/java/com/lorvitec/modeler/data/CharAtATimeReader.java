package com.lorvitec.modeler.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/** CharAtATimeReader is a BufferedReader of known length that counts
 * the chars read, can be reset to its last mark and lets callers peek
 * ahead at upcoming chars.
 */

public class CharAtATimeReader extends BufferedReader {
    /**
     * Total chars allowed; read returns -1 once charsRead reaches it, even if the reader has more.
     */
    long length = 0;

    /** This is how many chars have been read
     * or skipped.
     */
    long charsRead = 0;

    /** This is where the mark was last set.
     * This is initialized to -1, meaning not set.
     */
    long mark = -1;

    /** This is the peek buffer filled by the peek method. */
    int[] peek = null;

    /** Where in the peek buffer are we reading from */
    int peekIndex = -1;

    public CharAtATimeReader( Reader reader, long length) {
        super( reader);
        this.length = length;

        // Mark the start so reset() works without an explicit mark()

        try {
            // Setting a mark at 0 lets reset() rewind to the start with no explicit mark().
            mark();
        }
        catch ( java.io.IOException ioe) {
            // ignored
        }
    }

    /** Get the number of chars read up to now */

    public long getCharsRead() {
        return this.charsRead;
    }

    /** tells the stream where I'm at in case I need to come back */

    public void mark() throws IllegalArgumentException, java.io.IOException {
        // The read-ahead limit covers all remaining chars plus one, so the mark stays valid to the
        // end. Example: length 100, 40 read gives a limit of 61.
        super.mark( (int)( this.length - this.charsRead) + 1);
        this.mark = this.charsRead;
    }

    /** read one char */

    public int read() throws java.io.IOException {
        // Peeked chars are served first and counted as read now, since peek did not count them.
        if ( this.peekIndex != -1 && this.peek != null && this.peekIndex < this.peek.length) {
            this.charsRead++;
            return this.peek[this.peekIndex++];
        }
        else {
            this.peekIndex = -1;

            if ( this.charsRead >= this.length) {
                return -1;
            }

            int c = super.read();

            if ( c == -1) {
                return c;
            }

            this.charsRead++;

            return c;
        }
    }

    public void reset() throws java.io.IOException {
        if ( this.mark == -1) {
            throw new java.io.IOException( "no mark set");
        }

        // The peek buffer is cleared, since the stream is rewound past the peeked chars.
        super.reset();
        this.charsRead = this.mark;
        this.peek = null;
        this.peekIndex = -1;
    }

    /** skip however many chars, but bump up the charsRead */

    public long skip( long bytes) throws java.io.IOException {
        // Only the chars actually skipped are counted, which may be fewer than asked.
        long skipped = 0;

        while ( skipped < bytes && this.peekIndex != -1 && this.peek != null && this.peekIndex < this.peek.length) {
            this.peekIndex++;
            skipped++;
        }

        skipped += super.skip( bytes - skipped);
        this.charsRead += skipped;
        return skipped;
    }

    /** peek reads up to n chars from the stream into the peek
     * buffer, so that the following reads return them again.
     */

    public String peek( int bytes) throws java.io.IOException {
        // Unread peeked chars are kept at the front of the new buffer.
        int unread = ( this.peekIndex != -1 && this.peek != null) ? this.peek.length - this.peekIndex : 0;
        int[] data = new int[Math.max( bytes, unread)];
        int dataRead = 0;

        for ( ; dataRead < unread; dataRead++) {
            data[dataRead] = this.peek[this.peekIndex + dataRead];
        }

        // read them in, stopping at the end of the stream or the declared length

        for ( ; dataRead < bytes; dataRead++) {
            if ( this.charsRead + dataRead >= this.length) {
                break;
            }

            data[dataRead] = super.read();

            if ( data[dataRead] == -1) {
                break;
            }
        }

        // The buffer holds only the chars read; at the end of the stream it may be shorter than
        // asked, or empty.
        this.peek = new int[dataRead];

        StringBuffer sb = new StringBuffer();

        for ( int i = 0; i < dataRead; i++) {
            this.peek[i] = data[i];

            if ( i < bytes) {
                sb.append( (char)this.peek[i]);
            }
        }

        // Set it up so it starts reading at the beginning
        // of the peeked at data.

        this.peekIndex = 0;

        return sb.toString();
    }
}
