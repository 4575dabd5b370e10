package com.lorvitec.jndi;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.object.IeMultipartOutputStream;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 *<b>SendBulkStream</b> streams the contents of a file to the client as a blob.
<BR>
<BR>Parameters:
<BR>FILENAME
<BR>&nbsp;&nbsp; filename = 'c:\testout.xml' OR
<BR>&nbsp;&nbsp; filename attrname (attribute of the object defined by OBJECT or DN)
<BR>MIMETYPE
<BR>&nbsp;&nbsp; mimetype = 'image/gif' OR
<BR>&nbsp;&nbsp; mimetype attrname
<BR>OBJECT or DN
<BR>&nbsp;&nbsp; optional: the entry holding the filename and mimetype attributes;
<BR>&nbsp;&nbsp; without it FILENAME and MIMETYPE are used as fixed values
<br>
<br>* must pass in parameters FILENAME and MIMETYPE
<BR><BR>
@summary Streams bulk directory data from a file to the browser
**/



public class SendBulkStream extends JNDIObject
{
  /**
   * Static mode uses FILENAME and MIMETYPE as literal values. Dynamic mode, chosen by OBJECT or
   * DN, reads them as attribute names on that entry.
   */
  public void run(DirContext context) throws IEAdapterException
  {
	  
      long start = System.currentTimeMillis();
	  
      IeMultipartOutputStream out = task.getOutputStream();
	  
      String filename = getParam("FILENAME");
	  if (filename == null) {
	     String bundleMsg = localizedMessage("20", new Object[] {"FILENAME"});
	     throw new IEAdapterException(bundleMsg);
	  }
	  /* check mime type parameter (fixed or attribute name)*/
	  String mimespec = getParam("MIMETYPE");
	  if (mimespec == null) {
	     String bundleMsg = localizedMessage("20", new Object[] {"MIMETYPE"});
	     throw new IEAdapterException(bundleMsg);
	  }

	  /* check if static or dynamic mode */
	  /* get location reference parameter */
	  String objectDN = getParam("OBJECT");
	  // Without OBJECT or DN the request runs in static mode.
	  if (objectDN == null)
	      objectDN = getParam("DN");
		  
      try {
          /* if static mode then filename and mime type is a fixed string */
          String fnarg;
          String mtarg;
          if (objectDN == null) {
              // The filename loses its first and last character only when it starts with a quote,
              // so 'c:\testout.xml' becomes c:\testout.xml. The MIME type is unquoted when it
              // contains a quote anywhere.
              if (filename.startsWith("'"))
                  fnarg = filename.substring(1,filename.length()-1);
              else
                  fnarg = filename;
              if (mimespec.indexOf("'") == -1)
                  mtarg = mimespec;
              else
                  mtarg = mimespec.substring(1,mimespec.length()-1);
          } else {
              /* else it's dynamic mode ... get location of id's values */
              
              /* get file name from parameter attribute */
              boolean mtarg_in_attr = false;
              
              String[] attrs;
              
              // In dynamic mode FILENAME is always an attribute name. MIMETYPE is one only when it
              // has no quote.
              if (mimespec.indexOf("'") == -1) {
                  /* create array of legal attribute names to pass to JNDI */
                  
                  attrs = new String[2];
                  
                  /* capture mimetype attribute */
                  attrs[1]= mimespec;
                  //set flag of mime type attribute
                  mtarg_in_attr = true;
				  
              }
              else
                  attrs = new String[1];
              attrs[0] = filename;
              Attributes answer = context.getAttributes(objectDN,attrs);
              if (logWriter.verboseInfo)
                  logWriter.println("info", "Elapsed time to read directory entry: "
                  + (System.currentTimeMillis() - start) + " msec");
              /* if failed to get file name attribute, error */
              if ((!mtarg_in_attr) && (answer.size() < 1)) {
                  String bundleMsg = localizedMessage("29", null);
                  throw new IEAdapterException(bundleMsg);
                  
              }
              // Only the count is checked. The filename and the MIME type attribute must both come
              // back.
              if ((mtarg_in_attr) && (answer.size() < 2)) {
                  String bundleMsg = localizedMessage("30", null);
                  throw new IEAdapterException(bundleMsg);
                  
              }
              /* got attribute info ... now access the name of the file */
              fnarg = (String) answer.get(filename).get();
              
              /* fixed mime type is unquoted, otherwise read it from the attribute */
              if (!mtarg_in_attr)
                  mtarg = mimespec.substring(1,mimespec.length()-1);
              else
                  mtarg = (String) answer.get(mimespec).get();
          }
          
          /*  OK .... now send the file data */
          InputStream in = new FileInputStream(fnarg);
          // The file path doubles as the blob's name in the output.
          out.writeBlob(in,"Blob-Results",fnarg,mtarg);
          out.writeEOF();
          out.flush();
      } catch (Exception e)
      {
          if (e instanceof IEAdapterException)
              throw (IEAdapterException) e;
          else
              throw new IEAdapterException(e);
      }
  }
}
