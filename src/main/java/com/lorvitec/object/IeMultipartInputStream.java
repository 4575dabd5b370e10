/*
 * Reads a multipart body from a wrapped stream one line at a time, splits it into parts at the
 * boundary string, and exposes each part's header and body. The servlet constructor parses the
 * boundary from the content type. For form data it then reads every leading non-file part into a
 * name-to-values table, stops at the first file part, and queues that part's header for the
 * caller. Callers alternate readBlobInfo (called by readRequest and readVdb) with one body reader:
 * readBlob, readText, streamBlobs or a BlobInputStream. All of these share the pushed-back header
 * queue, the boundary, the first-boundary flag and eofRead; once eofRead is set, nothing clears it
 * and every later read returns nothing. Input without a multipart content type is handled as one
 * part with a header built in the constructor.
 */
package com.lorvitec.object;

import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class IeMultipartInputStream extends IeInputStream
{
    static final String BOUNDARY_PARAM   = "boundary=";
    static final String MULTIPART        = "multipart/";
    static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * Boundary given to single-part streams, which carry no delimiters of their own.
     */
    public static final String DEFAULT_BOUNDARY = "------------1234";
    /**
     * Prefix of every delimiter line and suffix of the closing one: with boundary B, "--B" starts
     * a part and "--B--" ends the whole body.
     */
    public static final String DEFAULT_EOF = "--";
    public static final String DEFAULT_EOL = "\r\n";


    /**
     * Main type before the first ';' of a multipart Content-Type, such as "multipart/form-data";
     * stays null for single-part and raw-stream construction.
     */
    protected String contentType = null;
    /**
     * Content type of the part last accepted by readRequest.
     */
    protected String requestContentType = null;
    /**
     * Delimiter token without its leading "--". It comes from the Content-Type parameter, from the
     * first "--" line seen by readBoundary, or from DEFAULT_BOUNDARY.
     */
    protected String boundary = null;

    /**
     * Set when a closing delimiter is seen by readLine, readBlob, readText, streamBlobs or
     * readBoundary. Nothing clears it, and it makes readBlobInfo and the body readers return
     * nothing.
     */
    protected boolean eofRead = false;
    /**
     * True when the whole stream is one part: readBlobInfo yields only the queued header, readBlob
     * keeps line endings as read, and streamBlobs ignores delimiter lines.
     */
    private boolean oneContent = false;

    private ContentHeader currentContentHeader = null;
    /**
     * Headers that readBlobInfo hands back, first in first out, before it parses any new header;
     * created by the first pushBackHeader.
     */
    protected Vector pushedBack = null;

    /**
     * While true, readBlobInfo must first skip to the opening delimiter through readBoundary. It
     * is cleared once that succeeds or when a single-part header is set up.
     */
    private boolean firstBoundary = true;

    /**
     * Maps a form field name to a Vector of its String values in arrival order; filled only by the
     * servlet constructor.
     */
    private Hashtable parameters = null;
    /**
     * Groups gathered from every collection-typed form part; created when the first group arrives.
     */
    private Vector xGroups = null;
    /**
     * Charset for form values whose part header names none.
     */
    private String characterEncoding = "UTF-8";
    /**
     * Request Content-Length, or -1 when unknown or not taken from a servlet request; it is only
     * logged.
     */
    private int contentLength = -1;

    /**
     * Optional pattern that no whole form value, part name or file name may match; null turns the
     * check off.
     */
    private Pattern maliciousDataPattern = null;

    /**
     * Sets up neither stream state nor a parameter table, so getParameterValues returns null.
     */
    public IeMultipartInputStream() {}

    public IeMultipartInputStream(ServletRequest req) throws IOException
    {
        this(req, null);
    }

    public IeMultipartInputStream(ServletRequest req, Pattern maliciousPattern) throws IOException
    {
        super( req.getInputStream() );

        maliciousDataPattern = maliciousPattern;

        contentLength   = req.getContentLength();
        characterEncoding = req.getCharacterEncoding();

        // A charset declared by the request is kept. Without one, UTF-8 is used locally and set on
        // the request, and a rejected charset is only logged.
        if (characterEncoding == null)
        {
            try
            {
                characterEncoding = "UTF-8";
                req.setCharacterEncoding(characterEncoding);
            }
            catch (UnsupportedEncodingException ex)
            {
                if (LogWriter.log.verboseError)
                {
                    LogWriter.log.println("error", ex);
                }
            }
        }

        parameters = new Hashtable();

        String cType = req.getContentType();

        // Anything without a multipart content type becomes one part whose body is the rest of the
        // stream.
        if ( (cType == null) || (!cType.startsWith(MULTIPART)))
        {
            if (LogWriter.log.verboseDebug)
            {
                LogWriter.log.println("debug", "IeMultipartInputStream (oneContent): contentType = " + contentType);
                LogWriter.log.println("debug", "IeMultipartInputStream (oneContent): contentLength = " + contentLength);
            }

            currentContentHeader = new ContentHeader();
            currentContentHeader.contentType = cType;

            String disposition = null;
            if (req instanceof HttpServletRequest)
            {
                disposition = ((HttpServletRequest) req).getHeader("Content-Disposition");
            }
            // A Content-Disposition request header supplies the part's name and file name. Without
            // it the fixed values "name" and "filename" are used, so callers always see a file
            // part.
            if (disposition != null)
            {
                currentContentHeader.parseDisposition(disposition);
            }
            else
            {
                currentContentHeader.disposition = "form-data";
                currentContentHeader.name = "name";
                currentContentHeader.fileName = "filename";
            }

            // Queuing the header makes the first readBlobInfo return it; the next call returns
            // null because oneContent is set.
            firstBoundary = false;
            oneContent = true;

            boundary = DEFAULT_BOUNDARY;
            pushBackHeader(currentContentHeader);
            return;
        }

        // With "multipart/form-data; boundary=abc; charset=x", contentType becomes
        // "multipart/form-data" and boundary becomes "abc". A missing ';' or missing "boundary="
        // raises an IOException with a resource message. The parameter is searched for in a
        // lower-cased copy so its name matches in any case, but the boundary is cut from the
        // original string to keep its case.
        boolean formData = (cType.indexOf(MULTIPART_FORM_DATA) != -1)?true:false;
        int ibeg;
        int iend;
        String str = cType.toLowerCase();
        if ( (ibeg = cType.indexOf((int) ';')) == -1)
            throw new IOException(new IEException("com.lorvitec.util.IEResource", "156", new Object[]{}).getLocalizedMessage());
        contentType = cType.substring(0,ibeg).trim();
        if ( (ibeg =  str.indexOf(BOUNDARY_PARAM)) == -1)
            throw new IOException(new IEException("com.lorvitec.util.IEResource", "157", new Object[]{}).getLocalizedMessage());
        boundary = cType.substring(ibeg + BOUNDARY_PARAM.length()).trim();
        // A quoted boundary runs to the closing quote, so "\"a;b\"" gives a;b. An unquoted one
        // ends at the first ';' or ',' or at the end of the string.
        if ( boundary.charAt(0) == '\"' )
        {
            if ( (iend = boundary.indexOf((int)'\"', 1))== -1)
                throw new IOException(new IEException("com.lorvitec.util.IEResource", "158", new Object[]{}).getLocalizedMessage());
            boundary = boundary.substring(1,iend);
        }
        else
        {
            iend = boundary.indexOf((int)';');
            int ic;
            ic = boundary.indexOf((int)',');
            int bl = boundary.length();
            if (iend == -1) iend = bl;
            if (ic == -1) ic = bl;
            if (ic < iend) iend = ic;
            boundary = boundary.substring(0,iend);
        }
        if (LogWriter.log.verboseDebug)
        {
            LogWriter.log.println("debug", "IeMultipartInputStream: contentType = " + contentType);
            LogWriter.log.println("debug", "IeMultipartInputStream: boundary = " + boundary);
        }

        // For other multipart types the stream stays before the first part, and the caller reads
        // every part itself.
        if(!formData) return;

        // Reads parts until the first with a file name or the end of the body. Collection-typed
        // parts become groups. Named parts become parameters, decoded with the part's charset
        // (mapped to its Java name) or else the request charset, and each value is checked against
        // the pattern before it is stored.
        while((currentContentHeader = readBlobInfo()) != null)
        {
            if(currentContentHeader.fileName != null) break;

            if((currentContentHeader.contentType != null) &&
			      (currentContentHeader.contentType.equalsIgnoreCase("application/x-lorvitec-collection")))
			{
				readXVDB();
			}
			else
			{
            	// Only parts with a name have their body read here.
            	if (currentContentHeader.name != null)
            	{
               		byte[] buffer = readBlob();
               		if (buffer != null)
               		{
                  		String data = null;
                  		if (currentContentHeader.charSet == null)
                  		{
                    		 data = new String(buffer, characterEncoding);
                  		}
                  		else
                  		{
                     		 String charSet = MimeUtility.javaCharset(currentContentHeader.charSet);
                     		 data = new String(buffer, charSet);
                  		}
                  		// A repeated name appends to the same Vector, so getParameter returns the
                  		// value submitted first.
                  		Vector value = (Vector) parameters.get(currentContentHeader.name);
                  		if (value == null)
                  		{
                     		 value = new Vector();
                  		}

                  		checkForMaliciousData(data);

                  		value.addElement(data);
                  		parameters.put(currentContentHeader.name, value);
               		}
            	}
         	}
      	}

      	// The file part that stopped the loop is queued so the caller's next readBlobInfo returns
      	// it before its body is read. If the loop reached the end, nothing is queued.
      	if(currentContentHeader != null) pushBackHeader(currentContentHeader);
   }

   /**
    * The first part's header is read at once and its boundary adopted. That header is available
    * through getContentHeader but is not queued, so readBlobInfo will not return it.
    */
   public IeMultipartInputStream(InputStream is) throws IOException
   {
      super( is );

      currentContentHeader = ContentHeader.newContentHeader(this);
      if(currentContentHeader != null)
      {
         boundary = currentContentHeader.blobBoundary;
      }
   }

   /**
    * This constructor creates an IeMultipartInputStream that represents one POST
    * variable.
    *
    * @param is          the InputStream holding the variable's content
    * @param contentType the content type for the post parameter
    * @param name        the POST variable "name" value
    * @param fileName    the POST variable "filename" value
    */
   public IeMultipartInputStream(InputStream is, String contentType, String name, String fileName)
         throws IOException
   {
      super(is);

      // The given values make up the only header. It is queued so the first readBlobInfo returns
      // it and later calls return null.
      currentContentHeader = new ContentHeader();
      currentContentHeader.contentType = contentType;
      currentContentHeader.disposition = "form-data";
      currentContentHeader.name        = name;
      currentContentHeader.fileName    = fileName;

      firstBoundary = false;
      oneContent = true;

      boundary = DEFAULT_BOUNDARY;
      pushBackHeader(currentContentHeader);
   }

   /**
    * Rejects a value only when the pattern matches the whole string (matches, not find). The
    * IOException carries no message, and a null value or null pattern passes.
    */
   private void checkForMaliciousData(String data) throws IOException
   {
      if(maliciousDataPattern == null || data == null)
      {
         return;
      }
      Matcher m = maliciousDataPattern.matcher(data);
      if(m.matches())
      {
         if(LogWriter.log.verboseError)
         {
            LogWriter.log.println("error", "Potentially malicious XSS data provided '" + data + "'");
         }
         throw new IOException();
      }
   }

   /**
    * The name of each class descriptor read from the stream goes through isAllowedClass before the
    * class is resolved. A rejected name makes readObject fail with InvalidClassException.
    */
   private static ObjectInputStream newFilteredObjectInputStream(byte[] data) throws IOException
   {
      return new ObjectInputStream(new ByteArrayInputStream(data))
      {
         protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
         {
            if(!isAllowedClass(desc.getName()))
            {
               throw new InvalidClassException(desc.getName(), "class not allowed");
            }
            return super.resolveClass(desc);
         }
      };
   }

   /**
    * Array names are reduced to their element type first. Primitive arrays of any depth, such as
    * "[I", are allowed outright, and "[[Ljava.lang.String;" is checked as "java.lang.String". Any
    * other name is checked as given against the prefixes below.
    */
   public static boolean isAllowedClass(String name)
   {
      String n = name;
      boolean isArray = false;
      while(n.startsWith("["))
      {
         n = n.substring(1);
         isArray = true;
      }
      if(isArray)
      {
         if(n.length() == 1) return true;
         if(n.startsWith("L") && n.endsWith(";")) n = n.substring(1, n.length() - 1);
      }
      // the JDK's and the program's own types, as its values and exceptions carry them; no library's
      String[] pkgs = { "java.", "javax.", "com.lorvitec.", "com.lorlevik.", "wt." };
      for(int i = 0; i < pkgs.length; i++)
      {
         if(n.startsWith(pkgs[i])) return true;
      }
      return false;
   }

   /**
    * Parses the current part's body as XML through a reader class loaded by name and appends the
    * resulting collection's groups to xGroups. Any failure, including a result that is not an
    * IeCollection, is printed to standard error and rethrown as an IOException: the original
    * exception when it already is one, otherwise a new one.
    */
   private void readXVDB() throws IOException
   {
	  try
	      {
	         byte[] buffer = readBlob();
	         if (buffer != null)
	         {
	            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);

	            Class xmlsaxreader = Class.forName("com.lorvitec.xml.XMLSAXReader");
	            Object reader = xmlsaxreader.newInstance();
	            Method setDoc = xmlsaxreader.getMethod("setInputDocument", new Class[] { Reader.class });
	            Method getIe  = xmlsaxreader.getMethod("getIeObject", new Class[0]);
	            setDoc.invoke(reader, new Object[] {new InputStreamReader(bais)} );

                IeCollection newIeco = (IeCollection) getIe.invoke(reader, new Object[0]);

                Enumeration grp = newIeco.getGroups();
				// xGroups is created only when a group is about to be added, so getXGroups can
				// recognize "none" by null.
				if (grp.hasMoreElements() && xGroups == null)
				{
					xGroups = new Vector();
				}
				while (grp.hasMoreElements())
				{
					xGroups.addElement((IeGroup) grp.nextElement());
            	}
            	bais.close();
            }
	      }
	      catch(Exception ex)
	      {
	      	 ex.printStackTrace(System.err);
	      	 if(ex instanceof IOException)
	      	 {
	      	    throw (IOException) ex;
	      	 }
	      	 throw new IOException(ex.getLocalizedMessage());
	      }
   }

   /**
    * Returns the groups read from XVDB parts of the form. If there are
    * no such groups, an empty enum is returned. Otherwise, the enum of
    * IeGroups is returned.
    */
   public Enumeration getXGroups()
   {
      if (xGroups == null)
      {
         return new Vector(0).elements();
      }
      return xGroups.elements();
   }

   /**
    *  Implements HttpServletRequest equivalent method. Retrieves the value of a
    *  form parameter.
    */
   public String getParameter(String name)
   {
      // A value Vector is stored only after an element has been added to it, so elementAt(0)
      // always finds a value when the name exists.
      Vector value = getParameterValues(name);
      return (value==null) ? null : (String)value.elementAt(0);
   }

   /**
    *  Implements HttpServletRequest equivalent method. Retrieves the values of
    *  the form parameters.
    */
   public Vector getParameterValues(String name)
   {
      return (parameters == null) ? null : (Vector) parameters.get(name);
   }

   /**
    *  Implements HttpServletRequest equivalent method. Retrieves the field
    *  parameter names.
    */
   public Enumeration getParameterNames()
   {
      // Without a table, as after the no-argument constructor, an empty enumeration is returned
      // instead of null.
      return (parameters == null) ? new Vector().elements() : parameters.keys();
   }

   public ContentHeader getContentHeader()
   {
      return currentContentHeader;
   }

   /**
    * Reads the next part's header and decodes its body as an IeRequest, returning null when no
    * parts remain. Only parts named "result", "request" or "exception" are accepted. Any other
    * part is queued back before the IOException, so the caller can still read it.
    */
   public IeRequest readRequest()
         throws IOException, IEException
   {
      currentContentHeader = readBlobInfo();
      if(currentContentHeader == null)
         return null;

      if(LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readRequest: blobBoundary = " + currentContentHeader.blobBoundary);
         LogWriter.log.println("debug", "IeMultipartInputStream.readRequest: disposition = " + currentContentHeader.disposition);
         LogWriter.log.println("debug", "IeMultipartInputStream.readRequest: name = " + currentContentHeader.name);
         LogWriter.log.println("debug", "IeMultipartInputStream.readRequest: fileName = " + currentContentHeader.fileName);
         LogWriter.log.println("debug", "IeMultipartInputStream.readRequest: contentType = " + currentContentHeader.contentType);
      }

      if( !(currentContentHeader.name.equals("result")
            || currentContentHeader.name.equals("request")
            || currentContentHeader.name.equals("exception")) )
      {
         pushBackHeader(currentContentHeader);
         throw new IOException(new IEException("com.lorvitec.util.IEResource", "153", new Object[]{}).getLocalizedMessage());
      }

      requestContentType = currentContentHeader.contentType;

      boolean isExp = (currentContentHeader.name.equals("exception"));

      // Serialized bodies pass through the class filter. If decoding an "exception" part fails,
      // the error is logged and the following part is read recursively instead; a failure on any
      // other part is fatal. The finally block closes this stream only after that recursive call
      // returns.
      if(requestContentType != null && requestContentType.equalsIgnoreCase("application/java-serialized-object"))
      {
         ObjectInputStream ois = newFilteredObjectInputStream(readBlob());
         try
         {
            return (IeRequest) ois.readObject();
         }
         catch(Exception ex)
         {
            if(LogWriter.log.verboseError)
            {
               LogWriter.log.println("error", "IeMultipartInputStream.readRequest: error during java de-serialization");
               LogWriter.log.println("error", ex);
            }
            if(isExp)
            {
               return readRequest();
            }
            else
            {
               throw new IEFatalServiceException(ex);
            }
         }
         finally
         {
            ois.close();
         }
   	 }
     else if (requestContentType == null
      	      || !(requestContentType.equalsIgnoreCase("text/xml")
      	           || requestContentType.equalsIgnoreCase("text/html")))
   	 {
        // Only text/xml and text/html are parsed as XML. A null or any other type is fatal, with
        // the type passed into the message.
        throw new IEFatalServiceException("com.lorvitec.util.IEResource", "152", new Object[]{requestContentType});
   	 }
     else
     {
        byte[] buffer = readBlob();

        // For debugging purposes use a system property to turn on XML debugging
        String xmlDebug = System.getProperty("request.xmlStream.debug");
        // Dumping the body requires both the system property and debug logging.
        if(xmlDebug != null && xmlDebug.equalsIgnoreCase("true"))
        {
           if(LogWriter.log.verboseDebug)
           {
              LogWriter.log.println("debug", new String(buffer, "UTF-8"));
           }
        }

        // The body is parsed from memory by IeObjectSAXReader, and the root object is cast to
        // IeRequest.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));

	    IeObjectSAXReader isaxr = new IeObjectSAXReader();
	    isaxr.setInputDocument(dis);

        return (IeRequest) isaxr.getIeObject();
     }
   }

   /**
    * Works like readRequest but accepts parts named "object" or "exception" and yields an
    * IeCollection. Returns null when no parts remain, when the XML body is blank, or when it is
    * not a collection.
    */
   public IeCollection readVdb()
          throws IOException, IEException
   {
      currentContentHeader = readBlobInfo();
      if(currentContentHeader == null)
         return null;

      if(LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readVdb: blobBoundary = " + currentContentHeader.blobBoundary);
         LogWriter.log.println("debug", "IeMultipartInputStream.readVdb: disposition = " + currentContentHeader.disposition);
         LogWriter.log.println("debug", "IeMultipartInputStream.readVdb: name = " + currentContentHeader.name);
         LogWriter.log.println("debug", "IeMultipartInputStream.readVdb: fileName = " + currentContentHeader.fileName);
         LogWriter.log.println("debug", "IeMultipartInputStream.readVdb: contentType = " + currentContentHeader.contentType);
      }

      if( !(currentContentHeader.name.equals("object")
            || currentContentHeader.name.equals("exception")) )
      {
         pushBackHeader(currentContentHeader);
         throw new IOException(new IEException("com.lorvitec.util.IEResource", "153", new Object[]{}).getLocalizedMessage());
      }

      IeCollection ieVDB = null;
      boolean isExp = (currentContentHeader.name.equals("exception"));

      if(currentContentHeader.contentType != null && currentContentHeader.contentType.equalsIgnoreCase("application/java-serialized-object"))
      {
         // A failure inside the recursive readVdb below is caught by the same handler as a decode
         // failure.
         ObjectInputStream ois = newFilteredObjectInputStream(readBlob());
         try
         {
            ieVDB = (IeCollection) ois.readObject();
            // Read again to get past last content header
            readVdb();
            return ieVDB;
         }
         catch(Exception ex)
         {
            if(LogWriter.log.verboseError)
            {
               LogWriter.log.println("error", "IeMultipartInputStream.readVdb: error during java de-serialization");
               LogWriter.log.println("error", ex);
            }
            if(isExp)
            {
               return readVdb();
            }
            else
            {
               throw new IEFatalServiceException(ex);
            }
         }
         finally
         {
            ois.close();
         }
   	 }
     else if (   (currentContentHeader.contentType == null)
              || !(currentContentHeader.contentType.equalsIgnoreCase("text/xml"))    )
   	 {
        // Only text/xml is parsed here, whereas readRequest also accepts text/html.
        throw new IEFatalServiceException("com.lorvitec.util.IEResource", "152", new Object[]{currentContentHeader.contentType});
   	 }

	 String xmlString = null;
     IeObject rObject = null;

     byte[] buffer = readBlob();

     if (buffer != null)
     {
        // Decoded with the platform default charset and trimmed. An empty or whitespace-only body
        // skips parsing and yields null.
        xmlString = new String(buffer).trim();
     }

	 if (xmlString != null && xmlString.length() > 0)
	 {
		 try {
			   // An IEException thrown inside the reader is rethrown as it is. Any other failure,
			   // including a class-loading or reflection error, becomes a fatal service exception.
			   Class xmlsaxreader = Class.forName("com.lorvitec.xml.XMLSAXReader");
			   Object reader = xmlsaxreader.newInstance();
			   Method setDoc = xmlsaxreader.getMethod("setInputDocument", new Class[] { String.class });
			   Method getIe  = xmlsaxreader.getMethod("getIeObject", new Class[0]);

		       setDoc.invoke(reader, new Object[] {xmlString});
			   rObject = (IeObject) getIe.invoke(reader, new Object[0]);
		 }
		 catch (InvocationTargetException e2) {
		   	Throwable e = e2.getTargetException();
		   	if (e instanceof IEException) {
		   		throw(IEException)e;
		   	}
		   	else {
		   		throw new IEFatalServiceException(e);
		   	}
		 }
		 catch (Exception e) {
		 	throw new IEFatalServiceException(e);
		 }
	 }

      // A parsed object that is not a collection is dropped and null is returned.
      if (rObject != null && rObject instanceof IeCollection) {
      	ieVDB = (IeCollection) rObject;
      }

      return ieVDB;
   }

   /**
    * Copies the current part's body to os and stops at the next delimiter line without writing it.
    * Outside single-part mode, each line's trailing CRLF is held back and written only before the
    * next content line, so the CRLF before the delimiter is dropped: lines "abc\r\n", "def\r\n",
    * "--B\r\n" give "abc\r\ndef". A closing delimiter also sets eofRead, and os is flushed but not
    * closed.
    */
   public void readBlob(OutputStream os) throws IOException
   {
      if(eofRead)
         return;

      byte[] buffer = new byte[8192];
      boolean pendingCarriageReturn = false;
      long bytesRead = 0;

      if(oneContent && LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readBlob (oneContent): Content-Length: " + contentLength);
      }

      int cnt;
      while( (cnt = readLine( buffer )) != -1 )
      {
         String line = null;
         // A line counts as a delimiter when it starts with "--" and contains the boundary
         // anywhere. It is the closing one when it ends with "--", optionally followed by "\n" or
         // "\r\n".
         if (cnt > 2 && buffer[0]=='-' && buffer[1]=='-')
         {
            line = new String(buffer, 0, cnt);
            if(line.indexOf(boundary)!=-1)
            {
               if (line.endsWith(DEFAULT_EOF)
                     ||line.endsWith(DEFAULT_EOF+"\n")
                     ||line.endsWith(DEFAULT_EOF+DEFAULT_EOL))
               {
                  eofRead = true;
                  break;
               }
               break;
            }
         }

         if(pendingCarriageReturn)
         {
            os.write('\r');
            os.write('\n');
            pendingCarriageReturn = false;
            bytesRead += 2;
         }

         // In single-part mode the bytes pass through unchanged.
         if(!oneContent && cnt >= 2 && buffer[cnt-2] == '\r' && buffer[cnt-1] == '\n')
         {
            pendingCarriageReturn = true;
            cnt -= 2;
         }

         os.write(buffer, 0, cnt);
         bytesRead += cnt;
      }

      os.flush();

      if(LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readBlob: copied " + bytesRead + " bytes to output stream");
      }
   }

   /**
    * Returns null instead of an empty array once the end has been reached; otherwise the whole
    * part is buffered in memory.
    */
   public byte[] readBlob() throws IOException
   {
      if( eofRead )
         return null;

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      readBlob(baos);
      return baos.toByteArray();
   }

   /**
    * Text counterpart of readBlob. Lines are decoded as UTF-8 and written through a PrintWriter,
    * which encodes with the platform default charset, until a line contains "--" plus the
    * boundary. Text before the delimiter on that line is kept, but the previous line's CRLF is not
    * stripped, so "hi\r\n--B\r\n" yields "hi\r\n". The logged count is in characters, not bytes.
    */
   public void readText(OutputStream os) throws IOException
   {
      if( eofRead )
         return;

      byte[] buffer = new byte[8192];
      PrintWriter osWriter = new PrintWriter(os);

      int lineLength;
      String eofLine = DEFAULT_EOF + boundary + DEFAULT_EOF;
      long bytesRead = 0;

      while( (lineLength = readLine( buffer )) != -1 )
      {
         String line = new String(buffer,0,lineLength,"UTF8");

         if(line.indexOf(DEFAULT_EOF+boundary) == -1)
         {
            osWriter.print(line);
            bytesRead += line.length();
         }
         else
         {
            String realLine = line.substring(0, line.indexOf(DEFAULT_EOF+boundary));
            // A closing delimiter anywhere on the line sets eofRead.
            if(line.indexOf(eofLine) != -1)
               eofRead = true;
            if(realLine.length() > 0)
            {
               osWriter.print(realLine);
               bytesRead += realLine.length();
            }
            break;
         }
      }

      osWriter.flush();

      if(LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readText: copied " + bytesRead + " characters to output stream");
      }
   }

   /**
    * Same scan as readText(OutputStream), collected into a String; returns "" once the end is
    * reached.
    */
   public String readText() throws IOException
   {
      if( eofRead )
         return new String("");

      byte[] buffer = new byte[8192];
      StringBuffer text = new StringBuffer();

      int lineLength;
      String eofLine = DEFAULT_EOF + boundary + DEFAULT_EOF;

      while( (lineLength = readLine( buffer )) != -1 )
      {
         String line = new String(buffer,0,lineLength,"UTF8");

         if(line.indexOf(DEFAULT_EOF+boundary) == -1)
         {
            text.append(line);
         }
         else
         {
            String realLine = line.substring(0, line.indexOf(DEFAULT_EOF+boundary));
            if(line.indexOf(eofLine) != -1)
               eofRead = true;
            if(realLine.length() > 0)
            {
               text.append(realLine);
            }
            break;
         }
      }

      return text.toString();
   }

   /**
    * Returns the next part header. Queued headers come first, in push order; otherwise the result
    * is null once the end was seen or in single-part mode. The first fresh call skips the preamble
    * through readBoundary and gets null when that finds the closing delimiter. Name and file name
    * are checked against the pattern before the header is returned, and a match throws
    * IOException.
    */
   public ContentHeader readBlobInfo() throws IOException
   {
      ContentHeader header = null;
      String theBoundary = null;

      if(pushedBack != null && pushedBack.size() > 0)
      {
         currentContentHeader = (ContentHeader) pushedBack.elementAt(0);
         pushedBack.removeElementAt(0);
         header = currentContentHeader;
      }
      else
      {
          if (eofRead || oneContent)
          {
             if(LogWriter.log.verboseDebug)
                LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: end of headers");
             return null;
          }

          if(firstBoundary)
          {
            try
            {
                theBoundary = readBoundary();
                firstBoundary = false;
            }
            catch(IOException ex)
            {
                // Because the exception is swallowed, a stream with no delimiter at all simply
                // reads as having no parts.
                theBoundary = null;
            }
          }
          else
          {
            theBoundary = boundary;
          }

          if (theBoundary != null)
          {
           header = ContentHeader.newContentHeader( this );
           if(header != null)
           {
              checkForMaliciousData(header.name);
              checkForMaliciousData(header.fileName);
              header.blobBoundary = theBoundary;
           }
          }
      }


      if(LogWriter.log.verboseDebug)
      {
         if(header != null)
         {
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: blobBoundary=" + header.blobBoundary);
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: disposition=" + header.disposition);
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: name=" + header.name);
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: fileName=" + header.fileName);
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: contentType=" + header.contentType);
         }
         else
         {
            LogWriter.log.println("debug", "IeMultipartInputStream.readBlobInfo: no BLOB content headers available");
         }
      }

      return header;
   }

   /**
    * Copies the rest of the raw input to os, delimiter lines included, so a multipart body passes
    * through unchanged. It stops after writing the closing delimiter, sets eofRead and, when os is
    * an IeMultipartOutputStream, marks its closing delimiter as written. Input already at its end
    * raises an IOException, and in single-part mode everything up to end of stream is copied.
    */
   public void streamBlobs(OutputStream os) throws IOException
   {
      if(eofRead)
         return;

      if(oneContent && LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.streamBlobs (oneContent): Content-Length: " + contentLength);
      }

      int cnt;
      byte[] buffer = new byte[8192];

      // Read first line
      if( (cnt = readLine( buffer )) == -1 )
      {
         throw new IOException(new IEException("com.lorvitec.util.IEResource", "205", new Object[]{}).getLocalizedMessage());
      }

      while( cnt != -1 )
      {
         // Don't check for boundary if reading one content
         if( !oneContent
             && cnt > 2
             && buffer[0] == '-'
             && buffer[1] == '-' )
         {
            String line = new String(buffer, 0, cnt);
            if(line.indexOf(boundary) != -1)
            {
               if (line.endsWith(DEFAULT_EOF)
                     || line.endsWith(DEFAULT_EOF+"\n")
                     || line.endsWith(DEFAULT_EOF+DEFAULT_EOL))
               {
                  os.write(buffer,0,cnt);
                  eofRead = true;
                  if(os instanceof IeMultipartOutputStream)
                  {
                     ((IeMultipartOutputStream) os).setEofWritten(true);
                  }
                  break;
               }
            }
         }

         os.write(buffer,0,cnt);

         cnt = readLine( buffer );
      }

      os.flush();
   }

   /**
    * Skips lines up to the first delimiter and returns the boundary, or null with eofRead set when
    * that delimiter is the closing one; end of input throws. When no boundary is known yet, the
    * first line starting with "--" defines it: "--xyz" gives "xyz", and "--xyz--" also gives
    * "xyz". Every exception is rethrown as an IOException carrying the original's toString text.
    */
   public String readBoundary() throws IOException
   {
      try
      {
         while( true )
         {
            String line = readLine();
            if (line == null)
            {
               throw new IOException(new IEException("com.lorvitec.util.IEResource", "160", new Object[]{}).getLocalizedMessage());
            }
            else if ( line.startsWith(DEFAULT_EOF) )
            {
               if ( firstBoundary && boundary == null )
               {
                  boundary = line.substring(2).trim();
                  if (boundary.endsWith(DEFAULT_EOF))
                  {
                     int blength = boundary.length();
                     boundary = boundary.substring(0,blength-2);
                  }
               }
               if ( line.startsWith(DEFAULT_EOF + boundary) )
               {
                  if (line.endsWith(DEFAULT_EOF))
                  {
                     eofRead = true;
                     return null;
                  }
                  break;
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new IOException(e.toString());
      }

      if(LogWriter.log.verboseDebug)
      {
         LogWriter.log.println("debug", "IeMultipartInputStream.readBoundary: boundary=" + boundary);
      }

      return boundary;
   }

   public int readLine(byte[] buffer) throws IOException
   {
      return readLine(buffer,0,buffer.length);
   }

   /**
    * Reads bytes one at a time into buffer from index off until a '\n', which is kept, or until
    * index len is reached, so longer lines arrive in pieces. Returns the byte count, or -1 only
    * when the stream ended before any byte. A closing delimiter line also sets eofRead, so readers
    * that go through this method, such as BlobInputStream, mark the whole body finished.
    */
   public int readLine(byte[] buffer, int off, int len) throws IOException
   {
      int idx = off;
      int cnt = 0;
      int c = 0;

      while ( idx < len &&  (c = read()) != -1 )
      {
         buffer[idx++] = (byte) c;
         if (c == '\n')
         {
            break;
         }
      }
      if(idx <= off && c == -1)
         return -1;
      cnt = idx - off;

      if ( boundary != null
            && cnt > 2
            && buffer[off] == '-' && buffer[off+1] == '-' )
      {
         String line = new String(buffer, off, cnt);
         if(line.indexOf(boundary) != -1)
         {
            if( line.endsWith(DEFAULT_EOF)
                  || line.endsWith(DEFAULT_EOF+"\n")
               || line.endsWith(DEFAULT_EOF+DEFAULT_EOL))
            {
               eofRead = true;
            }
         }
      }

      return cnt;
   }

   public String getRequestContentType()
   {
      return requestContentType;
   }

   public String getContentType()
   {
      return contentType;
   }

   public String getBoundary()
   {
      return boundary;
   }

   /**
    * Headers are appended here and readBlobInfo takes them from the front, so several pushed
    * headers come back in push order.
    */
   public void pushBackHeader(ContentHeader header)
   {
      if(pushedBack == null)
      {
         pushedBack = new Vector();
      }
      pushedBack.addElement(header);
   }

   public boolean pushBackCalled()
   {
      // Stays true after the queue has been drained, since the Vector is never discarded.
      return pushedBack != null;
   }

   public ContentHeader readHeader() throws IOException
   {
      return readBlobInfo();
   }

   public int getContentLength()
   {
      return contentLength;
   }

   public boolean eofRead()
   {
       return eofRead;
   }

   /**
    * The returned stream covers only the current part's body. Once it ends, the parent is
    * positioned just after the delimiter line.
    */
   public BlobInputStream getSingleBlobInputStream()
   {
      return new BlobInputStream(this);
   }

   /**
    * InputStream over one part's body. It pulls lines from the parent and returns their bytes
    * until it meets the delimiter line. A line ending directly before the delimiter is withheld;
    * elsewhere a CRLF is returned as '\r' and then '\n', with the '\n' parked in cachedByte. The
    * boundary is copied when the stream is constructed.
    */
   public class BlobInputStream extends InputStream
   {
      private String boundary;
      private boolean endOfBlob = false;
      private boolean endOfMultipart = false;
      private byte [] buffer = new byte[8192];
      private IeMultipartInputStream mis;
      private int bufferIndex = 0;
      private int bufferLimit = 0;
      private int bytesRead = 0;
      /**
       * A byte owed to the caller ahead of any buffered data; 0 means none, which works because
       * only '\n' is ever stored here.
       */
      private byte cachedByte = 0;
      /**
       * Set when a '\r' has been read but whether to return it depends on what follows; the '\r'
       * is returned unless a delimiter line comes next.
       */
      private boolean resolveCR = false;

      public BlobInputStream(IeMultipartInputStream mis)
      {
         this.mis = mis;
         this.boundary = mis.getBoundary();
      }

      /**
       * Ends the blob and drops the buffer; the parent stream stays open.
       */
      public void close() throws IOException
      {
         bufferLimit = 0;
         buffer = null;
         endOfBlob = true;
      }

      public boolean isEndOfMultipart()
      {
         return endOfMultipart;
      }

      public int read() throws IOException
      {
         if (cachedByte != 0)
         {
            int c = cachedByte & 0x00FF;
            cachedByte = 0;
            return c;
         }
         if (bufferIndex >= bufferLimit)
         {
            if (endOfBlob || endOfMultipart)
            {
               return -1;
            }
            bufferIndex = 0;
            bufferLimit = mis.readLine(buffer);
            if (bufferLimit == -1)
            {
               bufferLimit = 0;
               endOfBlob = true;
               // End of input after a pending '\r' returns that '\r', since no delimiter follows
               // it; endOfBlob makes the next call return -1.
               return ((resolveCR)? (int) '\r' : -1);
            }
            if (isBoundary())
            {
               bufferLimit = 0;
               endOfBlob = true;
               return -1;
            }
            bytesRead += bufferLimit;
         }
         int c = buffer[bufferIndex++] & 0x00FF;

         // A pending '\r' followed by anything but '\n' is returned now, and the index steps back
         // so c is read again on the next call.
         if (resolveCR && c != 0x0000000a)
         {
            resolveCR = false;
            bufferIndex--;
            return (int) '\r';
         }

         // A '\r' that is the buffer's last byte, or is followed only by '\n', may begin the line
         // ending before a delimiter, so it is deferred and reading goes on.
         if (c == 0x0000000d)
         {
            // Make sure that we can see if there's a '\n' following a '\r'.
            int remainder = bufferLimit - bufferIndex;
            if(remainder <= 1 && (remainder <= 0 || buffer[bufferIndex] == 0x0000000a))
            {
               resolveCR = true;
               return read();
            }
         }
         else if (c == 0x0000000a)
         {
            // After a line's '\n' the next line is loaded at once, so a delimiter is recognized
            // before the ending is released. At a delimiter the call returns -1 and the '\n' and
            // any pending '\r' are dropped, so with boundary B the lines "x\r\n", "--B\r\n" read
            // as 'x' then -1. Otherwise the pending '\r' is returned now with '\n' cached, or just
            // '\n' when no '\r' was pending.
            bufferIndex = 0;
            bufferLimit = mis.readLine(buffer);
            if (bufferLimit == -1)
            {
               bufferLimit = 0;
               if(resolveCR)
               {
                  cachedByte = 0x0000000a;
               }
               endOfBlob = true;

               try
               {
                  return ((resolveCR)? (int) '\r' : c);
               }
               finally
               {
                  resolveCR = false;
               }
            }
            if (isBoundary())
            {
               bufferLimit = 0;
               endOfBlob = true;
               resolveCR = false;
               return -1;
            }
            bytesRead += bufferLimit;
            if(resolveCR)
            {
               resolveCR = false;
               cachedByte = 0x0000000a;
               c = (int) '\r';
            }
         }
         return c;
      }

      /**
       * The loaded line is a delimiter only if the boundary starts right after a leading "--".
       * endOfMultipart is set when exactly "--", "--\n" or "--\r\n" follows the boundary, so with
       * boundary B "--B--\r\n" ends the whole body while "--B\r\n" ends only this part.
       */
      private boolean isBoundary()
      {
         String line = null;
         boolean isBoundary = false;
         if (bufferLimit > 2
               && buffer[0]=='-' && buffer[1]=='-')
         {
            line = new String(buffer,0,bufferLimit);
            isBoundary = (line.indexOf(boundary) == 2);
            if (isBoundary)
            {
               int len = boundary.length() + 2;
               if(len < line.length())
               {
                  String eofTest = line.substring(len);
                  endOfMultipart = ( eofTest.equals(IeMultipartInputStream.DEFAULT_EOF) ||
                                     eofTest.equals(IeMultipartInputStream.DEFAULT_EOF+"\n") ||
                                     eofTest.equals(IeMultipartInputStream.DEFAULT_EOF+IeMultipartInputStream.DEFAULT_EOL) );
               }
            }
         }
         return isBoundary;
      }
   }
}
