package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.object.IeMultipartInputStream;

import java.io.FileOutputStream;

import javax.naming.directory.DirContext;

/***
*
*   PutBulkStream provides a mechanism for a client to create
*   a binary file on the server.  The data originates as a
*   MIME multi-part encoding and is stored as is.
*
*         FILENAME  The filename of the file to be created on
*                   the server.  It must be accessible
*                   by the Info*Engine server.
*
***/
public class PutBulkStream extends JNDIObject {

   /**
    * Writes the multipart body from the task's input stream to FILENAME on the server.
    * FileOutputStream creates the file or truncates an existing one.
    */
   public void run(DirContext dc) throws IEAdapterException {

      // For verbose timings
      long slt = System.currentTimeMillis();

      // Grab the filename
      String fn = getParam("FILENAME");
      // FILENAME is checked before the stream, so a missing name is reported even when data is
      // present.
      if (fn == null) {
         // If not found, then throw an error
         String emsg = localizedMessage(JNDIResource.ENTRY_NOT_SUBMITTED, new Object[] {"FILENAME"});
         throw new IEAdapterException(emsg);
      }

      try {

         // Grab the input stream from the task
         IeMultipartInputStream mis = task.getInputStream();

         // If not there, then throw in exception
         if (mis == null) {
             // If not found, then throw an error
             String emsg = localizedMessage(JNDIResource.ENTRY_DOES_NOT_EXIST, new Object[] {getParam("FILENAME")});
             throw new IEAdapterException(emsg);
         }

         // Create the file
         FileOutputStream fos = new FileOutputStream(fn);

         // Get the data from the stream
         mis.readBlobInfo();
         // The blob is streamed straight into the file rather than buffered in memory.
         mis.readBlob(fos);

         // Flush and close the stream
         fos.flush();
         fos.close();

         // For verbose timings
         if (logWriter.verboseInfo) {
            logWriter.println("info","Elapsed time to put bulk stream: "+(System.currentTimeMillis()-slt)+" msec");
         }
         // Success is reported only after the stream has been flushed and closed.
         setMessageReturn(JNDIResource.FILE_SAVED,new Object[]{fn},0, 2);

      } catch (Exception e) {
         // Adapter exceptions pass through as they are; anything else is wrapped.
         if (e instanceof IEAdapterException)
            throw (IEAdapterException)e;
         else
            throw new IEAdapterException(e);
      }

   }

}
