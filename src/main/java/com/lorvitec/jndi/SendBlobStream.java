package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.exception.adapter.IEAdapterIOException;
import com.lorvitec.object.IeMultipartOutputStream;

import java.io.ByteArrayInputStream;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * <code>SendBlobStream</code> should only be called by an instance of <code>JNDIObject</code>.  It takes three input parameters, <b>OBJECT</b> (or <b>DN</b>), <b>ATTRIBUTE</b> and <b>MIMETYPE</b>, and returns a Binary Large Object (BLOB).
 * <br><br>
 * <b>OBJECT</b>    The distinguished name of the directory entry being accessed.
 * <br>
 * <b>ATTRIBUTE</b> The name of the attribute holding the blob's bytes.
 * <br>
 * <b>MIMETYPE</b>  Either a fixed MIME type delimited with single quotation marks, or the name of the directory object's attribute that contains the MIME type.
 * <br><br>
 * <b>Example</b>
 * <br>
 * This example returns a thumbnail image of an employee.  The attribute 'thumbnailPhoto' contains a number of bytes representing an image.  These bytes can be returned to a browser.
 *<pre>
 * &lt;request name="SendBlobStream"&gt;
 *   &lt;parameter name="OBJECT"&gt;ou=users,o=example,c=us
 *   &lt;parameter name="ATTRIBUTE"&gt;thumbnailPhoto
 *   &lt;parameter name="MIMETYPE"&gt;'image/jpeg'
 * &lt;/request&gt;
 *</pre>
 * @summary Writes binary data to a blob stream
 */
public class SendBlobStream extends JNDIObject
{
   /**
    * Reads the blob attribute, and the MIME type attribute when one is named, from a single entry
    * and writes the bytes to the task's output stream as one blob.
    */
   public void run(DirContext context) throws IEAdapterException
   {
	  /* check attributes OBJECT and ATTRIBUTE and MIMETYPE */
      long start = System.currentTimeMillis();
	  
	  IeMultipartOutputStream out = task.getOutputStream();
	  
      String objectDN = getParam("OBJECT");
	  // DN is accepted as an alias for OBJECT. OBJECT wins when both are given.
	  if (objectDN == null) objectDN = getParam("DN");
	  if (objectDN == null) {
	     String bundleMsg = localizedMessage("20", new Object[] {"OBJECT"});
	     throw new IEAdapterIOException(bundleMsg);
	  }
      
	  String s = getParam("ATTRIBUTE");
	  if (s == null) {
	     String bundleMsg = localizedMessage("20", new Object[] {"ATTRIBUTE"});
	     throw new IEAdapterIOException(bundleMsg);
	  }
	  
	  /* check mimetype for attribute or fixed mime type */
      String mimespec = getParam("MIMETYPE");
	  //check if mimespec is null
	  if (mimespec == null) {
	     String bundleMsg = localizedMessage("20", new Object[] {"MIMETYPE"});
	     throw new IEAdapterIOException(bundleMsg);
	  }
      //a mimetype without "'" names the mimetype attribute
	  boolean mimeattr = false;
      String[] attrs;
	  // A single quote anywhere in MIMETYPE marks it as a fixed type. Without one it is an
	  // attribute name, fetched in the same read as the blob.
	  if (mimespec.indexOf("'") == -1 && mimespec != null)
      {
	     /* create array of legal attribute names to pass to JNDI */
	     attrs = new String[2];
		 
		 /* capture mimetype attribute */
		 attrs[1]= new String(mimespec);
		 //set flag of mime type attribute
		 mimeattr = true;
	  }
	  //mime type is fixed (not attribute): just one arg in array
	  else
		 attrs = new String[1];
	  //first element in array is the attribute to retrieve
	  attrs[0]=s;
	  	  
		
		// Any failure in here, including a missing attribute or a cast that does not fit, leaves
		// this method as an IEAdapterException.
		try {
			 /* get blob and mimetype (if an attribute) */
		     Attributes answer = context.getAttributes(objectDN,attrs);
			 if (logWriter.verboseInfo)
			     logWriter.println("info", "Elapsed time to read directory entry: "
               + (System.currentTimeMillis()-start) + " msec"); 
			 //validate attributes found
			 if ( (mimeattr == false)  && (answer.size() < 1) ) {
				 String bundleMsg = localizedMessage("28", null);
				 throw new IEAdapterIOException(bundleMsg);
			 }
			 // Only the count of returned attributes is checked. The blob and the MIME type
			 // attribute must both be present.
			 if ( (mimeattr == true) && (answer.size() < 2) ) {
				 String bundleMsg = localizedMessage("30", null);
				 throw new IEAdapterIOException(bundleMsg);
			 }
			 
		     //get byte[] or String into answer elements
			 Object ansObj = answer.get(s).get();
			 //check if String object
			 if (!(ansObj instanceof byte[])){
				 // String values are sent as their UTF-8 bytes. Any other value type is rejected.
				 if (ansObj instanceof String)
					 ansObj = ((String) ansObj).getBytes("UTF-8");
				 else {
					 String bundleMsg = localizedMessage("31", null);
					 throw new IEAdapterIOException(bundleMsg);
				 }
			 }
			 byte[] b = (byte[])ansObj;

			 /* if mime attribute then get the mime type as a string */
			 String mimetype;
			 if (mimeattr == true){
			     mimetype = (String) answer.get(mimespec).get();
			 }else{
				 // Drops the first and last character, so 'image/jpeg' becomes image/jpeg. The
				 // quotes must sit at both ends.
				 mimetype = mimespec.substring(1,mimespec.length()-1);
			 }
			 /* write blob to stream */
			 ByteArrayInputStream in = new ByteArrayInputStream(b);
			 // Exactly one blob is written, followed by the EOF marker and then a flush.
			 out.writeBlob(in,"Blob-Results","Blob-Results",mimetype);
			 out.writeEOF();
			 out.flush();
		}catch (Exception e)
		 {
			// Adapter exceptions pass through unchanged so their localized messages survive.
			// Everything else is wrapped.
			if (e instanceof IEAdapterException)
				throw (IEAdapterException) e;
			else
				throw new IEAdapterException(e);			
		 }
   }
	
}
