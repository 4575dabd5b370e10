package com.lorvitec.soap.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ends a multipart MIME body at its closing boundary ("--boundary--"): a kept-alive connection
 * is not read beyond the message, whose length may be unknown.
 */
public class MultipartFilterInputStream extends FilterInputStream
{
  private byte[] close;       // "--boundary--"
  private int matched = 0;    // bytes of the closing boundary seen so far
  private boolean eof = false;

  public MultipartFilterInputStream(InputStream in, String contentType)
  {
    super(in);
    String boundary = null;
    int i = (contentType != null) ? contentType.toLowerCase().indexOf("boundary=") : -1;
    if (i != -1)
    {
      // 9 is the length of "boundary=".
      boundary = contentType.substring(i + 9).trim();
      int semi = boundary.indexOf(';');
      if (semi != -1)
        boundary = boundary.substring(0, semi).trim();
      // A quoted boundary is unquoted, so boundary="abc" gives abc.
      if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1)
        boundary = boundary.substring(1, boundary.length() - 1);
    }
    // Without a boundary, the stream passes through unchanged until the underlying stream ends.
    close = (boundary != null) ? ("--" + boundary + "--").getBytes() : null;
  }

  public int read() throws IOException
  {
    if (eof)
      return -1;
    int c = in.read();
    if (c == -1)
      return -1;
    if (close != null)
    {
      // On a mismatch, matching restarts at 1 if the byte begins the closing boundary, and at 0
      // otherwise.
      if (c == close[matched])
        matched++;
      else
        matched = (c == close[0]) ? 1 : 0;
      // eof is set after the last boundary byte, so the closing boundary itself still reaches the
      // caller.
      if (matched == close.length)
        eof = true;
    }
    return c;
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (eof)
      return -1;
    int n = 0;
    // byte by byte from the buffered stream below, to stop right after the boundary
    while (n < len)
    {
      int c = read();
      if (c == -1)
        break;
      b[off + n++] = (byte)c;
      // The loop stops once nothing more is buffered below, so a read does not block on a
      // kept-alive connection.
      if (eof || (n > 0 && in.available() == 0))
        break;
    }
    return (n == 0) ? -1 : n;
  }

  public boolean markSupported()
  {
    return false;
  }
}
