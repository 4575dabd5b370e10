/*
 * Wraps another output stream and passes every byte on unchanged while counting the line-feed
 * bytes written through it. getNoOfLines reports the running count, and close closes the wrapped
 * stream.
 */
package com.lorlevik.thingworxconnector.utils.streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LineCountOutputStream extends OutputStream {
   
   private OutputStream sourceStream;
   /**
    * Counts only 0x0A bytes, so a CRLF pair counts once and a last line with no line feed is not
    * counted.
    */
   private long noOfLines;
   private static final byte LFAsciiVal = 0x0A ;
   public LineCountOutputStream(OutputStream sourceStream) {
      initialize(sourceStream) ;
   }
   
   public LineCountOutputStream(File sourceFile) throws FileNotFoundException {
      initialize(new FileOutputStream(sourceFile)) ;
   }

   @Override
   public void write(int b) throws IOException {
      if (b == LFAsciiVal) {
         b = LFAsciiVal ;
         noOfLines++;
      }
      sourceStream.write(b);
   }
   
   @Override
   public void close() throws IOException {
      sourceStream.close();
   }
   
   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      // Scans only the slice from off to off+len-1; for example, the slice "a\nb\n" adds 2 to the
      // count.
      for (int i=0; i <len; i++) {
         if (b[off + i] == LFAsciiVal) {
            b[off + i] = LFAsciiVal ;
            noOfLines++;
         }
      }
      sourceStream.write(b, off, len);
   }
   
   public long getNoOfLines() {
      return noOfLines ;
   }
   
   private void initialize(OutputStream sourceStream) {
      this.sourceStream = sourceStream ;
   }
}
