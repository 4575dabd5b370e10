/*
 * Wraps a stream and counts the bytes consumed by single reads, block reads and skips. After each
 * call that consumed something, it passes the running total and the expected total to the
 * listener.
 */
package com.lorlevik.thingworxconnector.utils.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that tells a listener how many bytes have been read so far, out of the total
 * expected (-1 when unknown).
 */
public class ProgressInputStream extends FilterInputStream {

   private final ProgressListener listener;
   private final long totalToRead;
   private long totalRead = 0;

   public ProgressInputStream(InputStream in, ProgressListener listener, long totalToRead) {
      super(in);
      this.listener = listener;
      this.totalToRead = totalToRead;
   }

   @Override
   public int read() throws IOException {
      int b = super.read();
      if (b != -1) {
         progressed(1);
      }
      return b;
   }

   /**
    * FilterInputStream.read(byte[]) delegates here, so array reads are counted too.
    */
   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      int count = super.read(b, off, len);
      // Skips -1 at end of stream and 0 for a zero length.
      if (count > 0) {
         progressed(count);
      }
      return count;
   }

   @Override
   public long skip(long n) throws IOException {
      long skipped = super.skip(n);
      // Skipped bytes count as consumed, so reading 10 then skipping 20 reports 30.
      if (skipped > 0) {
         progressed(skipped);
      }
      return skipped;
   }

   private void progressed(long count) {
      totalRead += count;
      listener.onProgressChanged(totalRead, totalToRead);
   }
}
