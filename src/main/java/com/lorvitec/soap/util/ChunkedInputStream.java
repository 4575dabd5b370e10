package com.lorvitec.soap.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body of an HTTP message sent with "Transfer-Encoding: chunked": the chunk sizes and
 * the trailer are removed, and the end of the last chunk is the end of the stream.
 */
public class ChunkedInputStream extends FilterInputStream
{
  private int remaining = 0;     // bytes left in the current chunk
  private boolean eof = false;

  public ChunkedInputStream(InputStream in)
  {
    super(in);
  }

  private String readLine() throws IOException
  {
    StringBuffer line = new StringBuffer();
    int c;
    // A line ends at LF, and every CR in it is dropped.
    while ((c = in.read()) != -1 && c != '\n')
      if (c != '\r')
        line.append((char)c);
    // If the stream ends after some characters, the partial line is returned. If it ends before
    // any character, it is an error.
    if (c == -1 && line.length() == 0)
      throw new IOException("unexpected end of chunked stream");
    return line.toString();
  }

  // positions at the next chunk; false at the end
  private boolean nextChunk() throws IOException
  {
    if (eof)
      return false;
    if (remaining > 0)
      return true;
    String size = readLine();
    // The CRLF after a chunk's data is left unread, so it shows up here as an empty line before
    // the next size.
    if (size.length() == 0)       // CRLF ending the previous chunk
      size = readLine();
    int semi = size.indexOf(';');
    try
    {
      // Chunk extensions after ';' are ignored. For example, "1a;x=y" gives a 26-byte chunk.
      remaining = Integer.parseInt((semi == -1 ? size : size.substring(0, semi)).trim(), 16);
    }
    catch (NumberFormatException e)
    {
      throw new IOException("bad chunk size '" + size + "'");
    }
    if (remaining == 0)
    {
      // trailer lines up to the empty line
      while (readLine().length() > 0);
      eof = true;
      return false;
    }
    return true;
  }

  public int read() throws IOException
  {
    if (!nextChunk())
      return -1;
    int c = in.read();
    if (c == -1)
      throw new IOException("unexpected end of chunked stream");
    remaining--;
    return c;
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (len == 0)
      return 0;
    if (!nextChunk())
      return -1;
    // Reads never go past the current chunk, so size lines never reach the caller.
    int n = in.read(b, off, Math.min(len, remaining));
    if (n == -1)
      throw new IOException("unexpected end of chunked stream");
    remaining -= n;
    return n;
  }

  public long skip(long n) throws IOException
  {
    long skipped = 0;
    // Bytes are skipped one at a time so that chunk boundaries are honoured.
    while (skipped < n && read() != -1)
      skipped++;
    return skipped;
  }

  public int available() throws IOException
  {
    // Never counts bytes beyond the current chunk.
    return eof ? 0 : Math.min(remaining, in.available());
  }

  public boolean markSupported()
  {
    return false;
  }
}
