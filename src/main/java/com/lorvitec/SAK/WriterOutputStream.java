/*
 * Adapts a Writer to an OutputStream. Each write prepends the bytes left over from the previous
 * call, decodes as much complete UTF-8 as possible into characters for the writer, and keeps any
 * trailing incomplete bytes for the next call.
 */
package com.lorvitec.SAK;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * An output stream over a writer (a JSP page's, say): the bytes written are decoded as UTF-8,
 * a character split over two writes included.
 */
public class WriterOutputStream extends OutputStream
{
    private final Writer writer;
    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
        .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    /**
     * Holds the incomplete tail of the last write; a partial UTF-8 sequence leaves at most three
     * such bytes.
     */
    private final ByteBuffer pending = ByteBuffer.allocate(8);

    public WriterOutputStream(Writer writer)
    {
        this.writer = writer;
    }

    public void write(int b) throws IOException
    {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        ByteBuffer in = ByteBuffer.allocate(pending.position() + len);
        pending.flip();
        in.put(pending).put(b, off, len).flip();
        pending.clear();
        CharBuffer chars = CharBuffer.allocate(in.remaining() + 1);
        // With endOfInput false, an incomplete final sequence stays in 'in' rather than being
        // replaced; the char buffer is one larger than the byte count, since UTF-8 never gives
        // more chars than bytes.
        decoder.decode(in, chars, false);
        chars.flip();
        writer.write(chars.toString());
        pending.put(in);
    }

    public void flush() throws IOException
    {
        writer.flush();
    }

    public void close() throws IOException
    {
        flush();
    }
}
