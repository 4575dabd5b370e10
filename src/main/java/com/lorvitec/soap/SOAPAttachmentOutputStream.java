package com.lorvitec.soap;

import com.lorvitec.object.IeMultipartOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Collects what a task writes to its output stream (a blob) so that the SOAP response can carry it
 * as an attachment. The parts are written without MIME framing; the name and content type of the
 * last part started are kept for the attachment.
 */
public class SOAPAttachmentOutputStream extends IeMultipartOutputStream
  implements IeMultipartOutputStream.MultipartMimeListener
{
  private String fileName = null;
  private String contentType = null;

  public SOAPAttachmentOutputStream()
  {
    // The collected bytes stay in this ByteArrayOutputStream, which getDataSource reads back
    // through the inherited out field.
    super(new ByteArrayOutputStream(), "");
    setMultipartMimeListener(this);
  }

  public void writeMimeInfo(String name, String fileName, String contentType)
  {
    // The file name is preferred over the field name. Each new part overwrites both values, so
    // only those of the last part remain.
    this.fileName = (fileName != null) ? fileName : name;
    this.contentType = contentType;
  }

  /**
   * The data written so far as an attachment, or null when nothing was written.
   */
  public DataSource getDataSource()
  {
    // This cast holds because the constructor always wraps a ByteArrayOutputStream.
    final ByteArrayOutputStream data = (ByteArrayOutputStream)out;
    if (data.size() == 0)
      return null;

    final String type = (contentType != null) ? contentType : "application/octet-stream";
    final String name = (fileName != null) ? fileName : "attachment";
    return new DataSource() {
      public String getContentType() {
        return type;
      }
      public InputStream getInputStream() {
        // Each call returns a fresh copy, so the attachment can be read more than once.
        return new ByteArrayInputStream(data.toByteArray());
      }
      public String getName() {
        return name;
      }
      public OutputStream getOutputStream() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
