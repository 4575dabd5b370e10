package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.exception.adapter.IEAdapterIOException;
import com.lorvitec.object.IeMultipartInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/***
*
*   PutBlobStream provides a mechanism for a client to put
*   a binary encoded attribute value to a directory.  
*   Values can either originate from a file on the server
*   or a MIME multi-part encoding of the entire binary value.
*
*         OBJECT     The directory entry to modify (DN is
*                    accepted if OBJECT is not given).
*         ATTRIBUTE  The directory entry attribute name that
*                    will be used to hold the binary value to
*                    be put to the directory.  The attribute
*                    will be replaced if it already exists.
*         FILENAME   The file to read the binary data from
*                    when the task has no input stream.  It
*                    must be accessible by the Info*Engine server.
*
***/
public class PutBlobStream extends JNDIObject {

   /**
    * Replaces ATTRIBUTE on the entry named by OBJECT (or DN) with a single binary value. The value
    * comes from the task's input stream, or from FILENAME only when there is no stream.
    */
   public void run(DirContext dc) throws IEAdapterException {

      // For verbose timings
      long slt = System.currentTimeMillis();

      // Grab the object name
      String dn = getParam("OBJECT");
      // OBJECT takes precedence over DN when both are given.
      if (dn == null) {
         // If not found, then try looking for DN
         dn = getParam("DN");
         if (dn == null) {
            // If not found, then throw an error
            String emsg = localizedMessage(JNDIResource.PARAMETER_NOT_SPECIFIED, new Object[] {"OBJECT"});
            throw new IEAdapterIOException(emsg);
         }
      }

      // Now grab the name of the attribute we'll use for the blob
      String an = getParam("ATTRIBUTE");
      // ATTRIBUTE is required, and the error names the parameter, not an entry.
      if (an == null) {
         // If not found, then throw an error
         String emsg = localizedMessage(JNDIResource.ENTRY_NOT_SUBMITTED, new Object[] {"ATTRIBUTE"});
         throw new IEAdapterIOException(emsg);
      }

      // The value is written with REPLACE_ATTRIBUTE, so all earlier values are dropped and the
      // attribute is created if it is absent.
      try {

         // Create an Attributes object to hold the entry
         // attributes that will be modified
         Attributes attrs = new BasicAttributes();

         // Grab the input stream from the task
         IeMultipartInputStream mis = task.getInputStream();
         byte dataValue[];
         // A present input stream always wins, and FILENAME is then ignored.
         if (mis != null) {
            // Create ByteArrayOutputStream object
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Get blob data from MIME encoded input stream
            mis.readBlobInfo();
            // The whole blob is buffered in memory before the directory write.
            mis.readBlob(baos);
            dataValue = baos.toByteArray();
            baos.close();
         }
         else {
            // Get the file name to use
            String fn = getParam("FILENAME");
            // Without a stream, FILENAME is required; its absence is reported as
            // NO_BINARY_DATA_FOUND.
            if (fn == null) {
               // If not found, then throw an error
               String emsg = localizedMessage(JNDIResource.NO_BINARY_DATA_FOUND, null);
               throw new IEAdapterIOException(emsg);
            }
            // Open the file stream
            File file = new File(fn);
            FileInputStream fis = new FileInputStream(file);
            // The buffer length equals the file length at the moment of this call.
            dataValue = new byte[(int)file.length()];
            fis.read(dataValue);
            fis.close();
         }

         // Put the value into the blob attribute
         attrs.put(an,dataValue);

         // Perform the attribute modification
         dc.modifyAttributes(dn,DirContext.REPLACE_ATTRIBUTE,attrs);

         // For verbose timings
         if (logWriter.verboseInfo) {
            logWriter.println("info","Elapsed time to put BLOB: "+(System.currentTimeMillis()-slt)+" msec");
         }
         // The success message names the attribute from ATTRIBUTE, not the entry DN.
         setMessageReturn(JNDIResource.ENTRY_UPDATED,new Object[]{getParam("ATTRIBUTE")},0, 2);

      } catch (Exception e) {
         // Adapter exceptions are rethrown unchanged so they are not double-wrapped. Any other I/O
         // or naming failure is wrapped.
         if (e instanceof IEAdapterException)
            throw (IEAdapterException)e;
         else
            throw new IEAdapterException(e);
      }
   }

}
