/*
 * Presents an iterator of SAAJ AttachmentParts through the IeMultipartInputStream API. The
 * constructor takes the Content-Type from the message's MIME headers and parses the multipart
 * boundary from it. readBlobInfo moves to the next attachment and wraps its DataHandler stream in
 * an IeMultipartInputStream held in currentIs. The read, skip, mark, line, text and blob methods
 * delegate to currentIs, so they need a successful readBlobInfo call first. streamBlobs writes the
 * remaining attachments back out as multipart body parts, and the request, parameter and push-back
 * methods throw UnsupportedOperationException.
 */
package com.lorvitec.soap;

import com.lorvitec.object.ContentHeader;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeRequest;
import com.lorvitec.util.IEException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;

class SOAPAttachmentInputStream extends IeMultipartInputStream
{
  /**
   * Source of AttachmentPart objects; if it is null, readBlobInfo returns null at once.
   */
  private Iterator attachments;
  private ContentHeader currentHeader;
  private AttachmentPart currentAttachment;
  /**
   * Stream over the current attachment's data, replaced on each successful readBlobInfo call.
   */
  private IeMultipartInputStream currentIs;
  private String contentType;
  private String boundary;

  public SOAPAttachmentInputStream(Iterator iterator, MimeHeaders mimeheaders)
  {
    attachments = null;
    currentHeader = null;
    currentAttachment = null;
    currentIs = null;
    contentType = null;
    boundary = null;
    attachments = iterator;
    if(mimeheaders == null)
      return;
    // Takes the value of the first header whose name, trimmed and compared case-insensitively, is
    // Content-Type; any later one is ignored.
    for(Iterator headerIterator = mimeheaders.getAllHeaders(); headerIterator != null && headerIterator.hasNext();)
    {
      MimeHeader mimeheader = (MimeHeader)headerIterator.next();
      String name = mimeheader.getName();
      if(name == null || !name.trim().toLowerCase().equals("content-type"))
        continue;
      contentType = mimeheader.getValue();
      break;
    }

    if(contentType != null)
    {
      // extract the multipart boundary, stripping surrounding quotes
      for(StringTokenizer tokenizer = new StringTokenizer(contentType, ";"); tokenizer.hasMoreTokens();)
      {
        String token = tokenizer.nextToken();
        // Example: for the token ` boundary="abc"`, the text after the 9 characters of `boundary=`
        // trims to `"abc"`, and the quote check below reduces it to abc. Without a closing quote,
        // the leading quote stays. If several tokens match, the last one wins.
        int index = token.indexOf("boundary=");
        if(index != -1)
        {
          token = token.substring(index + 9).trim();
          boundary = token;
          if(token.charAt(0) == '"')
          {
            int end = token.indexOf('"', 1);
            if(end != -1)
              boundary = token.substring(1, end);
          }
        }
      }

    }
  }

  public String getBoundary()
  {
    return boundary;
  }

  public ContentHeader getContentHeader()
  {
    return currentHeader;
  }

  public String getContentType()
  {
    return contentType;
  }

  public String getParameter(String name)
  {
    throw new UnsupportedOperationException();
  }

  public Enumeration getParameterNames()
  {
    throw new UnsupportedOperationException();
  }

  public Vector getParameterValues(String name)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Fixed value that does not depend on the Content-Type parsed from the headers.
   */
  public String getRequestContentType()
  {
    return "application/lorvitec-soap";
  }

  public Enumeration getXGroups()
  {
    throw new UnsupportedOperationException();
  }

  public boolean pushBackCalled()
  {
    return false;
  }

  public void pushBackHeader(ContentHeader contentheader)
  {
    throw new UnsupportedOperationException();
  }

  public byte[] readBlob()
    throws IOException
  {
    return currentIs.readBlob();
  }

  /**
   * Fails with IOException until readBlobInfo has returned an attachment.
   */
  public void readBlob(OutputStream outputstream)
    throws IOException
  {
    if(currentAttachment == null)
    {
      throw new IOException("current attachment null");
    } else
    {
      currentIs.readBlob(outputstream);
      return;
    }
  }

  /**
   * Sets currentAttachment, currentHeader and currentIs together. At the end of the iterator it
   * returns null and leaves all three unchanged, so delegated reads still reach the last
   * attachment's stream.
   */
  public ContentHeader readBlobInfo()
    throws IOException
  {
    if(attachments != null && attachments.hasNext())
    {
      currentAttachment = (AttachmentPart)attachments.next();
      currentHeader = new ContentHeader(currentAttachment);
      try
      {
        DataHandler datahandler = currentAttachment.getDataHandler();
        if(datahandler == null)
          throw new IOException("current attachment has null javax.activation.DataHandler");
        InputStream inputstream = datahandler.getInputStream();
        if(inputstream == null)
        {
          throw new IOException("current javax.activation.DataHandler has null java.io.InputStream");
        } else
        {
          currentIs = new IeMultipartInputStream(inputstream, currentHeader.contentType, currentHeader.name, currentHeader.fileName);
          return currentHeader;
        }
      }
      catch(SOAPException soapexception)
      {
        // Only the SOAPException's message is carried into the IOException.
        throw new IOException(soapexception.getLocalizedMessage());
      }
    } else
    {
      return null;
    }
  }

  /**
   * Returns the boundary parsed in the constructor; nothing is read from a stream.
   */
  public String readBoundary()
    throws IOException
  {
    return boundary;
  }

  public int readLine(byte buffer[])
    throws IOException
  {
    return currentIs.readLine(buffer);
  }

  public int readLine(byte buffer[], int offset, int length)
    throws IOException
  {
    return currentIs.readLine(buffer, offset, length);
  }

  public IeRequest readRequest()
    throws IOException, IEException
  {
    throw new UnsupportedOperationException();
  }

  public String readText()
    throws IOException
  {
    return currentIs.readText();
  }

  public void readText(OutputStream outputstream)
    throws IOException
  {
    currentIs.readText(outputstream);
  }

  public IeCollection readVdb()
    throws IOException, IEException
  {
    throw new UnsupportedOperationException();
  }

  public void streamBlobs(OutputStream outputstream)
    throws IOException
  {
    ContentHeader contentheader;
    // Starts with the attachment already selected if there is one, otherwise advances to the
    // first. For each part it writes the MIME headers as "Name: value" lines, a blank line, the
    // body, and then a delimiter. No delimiter is written before the first part.
    for(contentheader = currentHeader != null ? currentHeader : readBlobInfo(); contentheader != null;)
    {
      for(Iterator iterator = currentAttachment.getAllMimeHeaders(); iterator != null && iterator.hasNext();)
      {
        MimeHeader mimeheader = (MimeHeader)iterator.next();
        // String.getBytes here uses the platform default charset.
        outputstream.write((mimeheader.getName() + ": " + mimeheader.getValue() + "\r\n").getBytes());
      }

      outputstream.write("\r\n".getBytes());
      readBlob(outputstream);
      // The next attachment is fetched before the delimiter is written, so the code knows whether
      // this part was the last.
      contentheader = readBlobInfo();
      String separator = "\r\n--" + boundary;
      if(contentheader == null)
        separator = separator + "--";
      outputstream.write((separator + "\r\n").getBytes());
    }

  }

  public int available()
    throws IOException
  {
    return currentIs.available();
  }

  /**
   * Does nothing; neither currentIs nor any attachment stream is closed here.
   */
  public void close()
    throws IOException
  {
  }

  public InputStream getInputStream()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Marks only the current attachment's stream; the mark does not survive a later readBlobInfo
   * call, which replaces currentIs.
   */
  public void mark(int readLimit)
  {
    currentIs.mark(readLimit);
  }

  public boolean markSupported()
  {
    return currentIs.markSupported();
  }

  public int read()
    throws IOException
  {
    return currentIs.read();
  }

  public int read(byte buffer[])
    throws IOException
  {
    return currentIs.read(buffer);
  }

  public int read(byte buffer[], int offset, int length)
    throws IOException
  {
    return currentIs.read(buffer, offset, length);
  }

  public String readLine()
    throws IOException
  {
    return currentIs.readLine();
  }

  public String readLine(String charset)
    throws IOException
  {
    return currentIs.readLine(charset);
  }

  public void reset()
    throws IOException
  {
    currentIs.reset();
  }

  public void setInputStream(InputStream inputstream)
  {
    throw new UnsupportedOperationException();
  }

  public long skip(long count)
    throws IOException
  {
    return currentIs.skip(count);
  }
}
