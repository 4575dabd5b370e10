package com.lorvitec.soap.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads no more than the Content-Length of an HTTP message body from the underlying stream, so
 * that a kept-alive connection is not read beyond the message.
 */
public class ContentLengthInputStream extends FilterInputStream
{
  private long remaining;

  public ContentLengthInputStream(InputStream in, long contentLength)
  {
    super(in);
    this.remaining = contentLength;
  }

  public int read() throws IOException
  {
    // A zero or negative content length reads as an empty body.
    if (remaining <= 0)
      return -1;
    int c = in.read();
    if (c != -1)
      remaining--;
    return c;
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (remaining <= 0)
      return -1;
    // The minimum is at most len, so the cast to int cannot overflow.
    int n = in.read(b, off, (int)Math.min(len, remaining));
    if (n > 0)
      remaining -= n;
    return n;
  }

  public long skip(long n) throws IOException
  {
    // The underlying skip may skip fewer bytes; remaining drops only by the number actually
    // skipped.
    long skipped = in.skip(Math.min(n, remaining));
    remaining -= skipped;
    return skipped;
  }

  public int available() throws IOException
  {
    return (int)Math.min(in.available(), remaining);
  }

  public boolean markSupported()
  {
    return false;
  }
}
