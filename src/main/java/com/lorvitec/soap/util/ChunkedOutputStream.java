package com.lorvitec.soap.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * A stream class doing "chunked" output in SOAP.
 * XML can be written to this stream, and the
 * chunks "auto-flushed" after <code>chunkSize</code>
 * bytes have been written to it.  Alternatively,
 * since the stream maintains an internal buffer
 * with which to build the chunked data, the
 * internal buffer can be flushed by writing anything
 * which exceeds the available size in this buffer.
 *
 */

public class ChunkedOutputStream extends OutputStream
{

  // define initial response data
  private static final byte[] HEADERS =
    "HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=utf-8\r\nTransfer-Encoding: chunked\r\n\r\n"
    .getBytes();

  //   chunk size   ""
  private static final byte[] END =
    "0\r\n\r\n"
    .getBytes();

  // CR   LF
  private static final byte[] CRLF =
    "\r\n"
    .getBytes();

  /**
   * Each full buffer goes out as one chunk of this many bytes.
   */
  private static final int DEFAULT_CHUNK_SIZE = 16384;   // 16K

  private OutputStream out;   // the output stream
  private byte[] one = new byte[1];

  private byte[] chunk;
  private int mark = 0;
  private boolean firstFlush; // true while the headers are still to be written
  private boolean closed = false;


  public ChunkedOutputStream(OutputStream out)
  {
    this(out, DEFAULT_CHUNK_SIZE);
  }
  /**
   * Create a chunk output stream on another stream,
   * writing the initial HTTP start of response headers
   * as requested.
   */
  public ChunkedOutputStream(OutputStream out, boolean startResponse)
  {
    this(out);
    // With false, no status line or headers are written, so they must already have been sent.
    this.firstFlush = startResponse;
  }

  /**
   * Create a chunk output stream on another stream,
   * writing the initial HTTP start of response headers.
   **/
  public ChunkedOutputStream(OutputStream base, int chunkSize)
  {
    super();
    if (base == null)
      throw new NullPointerException();

    this.out = base;
    // A negative chunkSize throws NegativeArraySizeException. With 0, every non-empty write goes
    // out as its own chunk.
    chunk = new byte[chunkSize];
    firstFlush = true;   // write HTTP 200 OK

  }

  /**
   * Create a chunk output stream on another stream,
   * writing the initial HTTP start of response headers
   * as requested.
   *
   */
  public ChunkedOutputStream(OutputStream out, int chunkSize, boolean startResponse)
  {
    this(out, chunkSize);
    this.firstFlush = startResponse;
  }
  //-----------------------------------------------------------------
  // Overrides parent method, writing the "end of chunks" marker.
  //-----------------------------------------------------------------
  public void close() throws IOException
  {
    // Sends any buffered data, then the zero-length terminating chunk. The underlying stream is
    // flushed but not closed. closed is set even if writing fails, so close is not retried and
    // later writes throw.
    if (closed)
      return;  // don't perform second close

    try
    {
      flush();
      out.write(END);
      out.flush();
    }
    finally
    {
      closed = true;
    }
  }

  // Called internally, flushes a data chunk.
  //
  private void _writeChunk(byte[] data, int offset, int len)throws IOException
  {
    // The size line is the length in hexadecimal, so 16384 bytes gives "4000\r\n". A zero length
    // is never written, because a zero-size chunk ends the body.
    if (len > 0)
    {
      String chunkLen = Integer.toHexString(len) + "\r\n";
      out.write(chunkLen.getBytes());
      out.write(data, offset, len);
      out.write(CRLF);   // write need CRLF at end of every chunk!
      out.flush();
    }
  }

  // Writes the headers on the first flush, then any buffered chunk.
  //-----------------------------------------------------------------
  public void flush() throws IOException
  {
    if (closed)
      return;  // don't perform second flush?

    // The headers go out before any chunk, even when the buffer is empty.
    if (firstFlush == true)
    {
      out.write(HEADERS);
      out.flush();
      firstFlush = false;
    }
    if (this.mark > 0)
    {
      this._writeChunk(this.chunk, 0, this.mark);
      this.mark = 0;
    }
  }

  // Write the data passed in.
  //-----------------------------------------------------------------
  public void write(byte[] b) throws IOException
  {
    write(b, 0, b.length);
  }

  //
  //-----------------------------------------------------------------
  public void write(int b) throws IOException
  {
    one[0] = (byte) b;
    write(one, 0, 1);
  }

  // Buffers the data passed in, flushing the buffer when it is full.
  //-----------------------------------------------------------------
  public void write(byte[] b, int off, int len)
    throws IOException
  {
    if (closed)
      throw new IllegalStateException
          ("Stream has been closed already, cannot performa  write.");

    // Flush first if there isn't enough room in the buffer.
    if (len > chunk.length - this.mark)
    {
      this.flush();
    }
    // With a 16384-byte buffer holding 16000 bytes, a 1000-byte write first sends the 16000 bytes
    // and then buffers the 1000. Data larger than the whole buffer goes straight out as one chunk,
    // which can exceed chunkSize.
    if (len <= this.chunk.length - this.mark)
    {
      System.arraycopy(b, off, this.chunk, this.mark, len);
      this.mark += len;
    }
    else
      // the buffer can't hold all the data,
      // so write it as a chunk of its own.
      _writeChunk(b, off, len);
  }

  //----------------------------------------------------------------------------

  public static void main(String[] args) throws Exception
  {
    // Copies the file args[0] to args[1] as a chunked HTTP response, headers included.
    FileInputStream fis = new FileInputStream(args[0]);
    ChunkedOutputStream out = new ChunkedOutputStream(new FileOutputStream(args[1]));

    byte[] buf = new byte[8192];
    int read;

    while (true)
    {
      Math.random();

      read = fis.read(buf);

      if (read < 0)
        break;

      System.err.print("\rread "+read+" bytes");

      out.write(buf, 0, read);
    }

    System.err.println("\ndone");

    fis.close();
    out.close();
  }
}
