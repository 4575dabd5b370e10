package com.lorvitec.SAK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used for retrieving file attachment data from
 * an input stream.
 */
public class Content
{
    private String contentType = null;
    private String disposition = null;
    private String fileName = null;
    /**
     * Stays null when built from a plain InputStream; getHeader and getHeaderKeys handle that
     * case.
     */
    private Hashtable headers = null;
    private InputStream inputStream = null;
    private String name = null;


    /**
     * Constructor. Get the content from the specified input stream
     *
     * @param contentType The Content-Type.
     * @param inputStream The input stream to read the content from.
     */
    public Content (InputStream inputStream, String contentType)
    {
        this.inputStream = inputStream;
        this.contentType = contentType;
    }


    /**
     * Constructor: Get the content from the specified ContentInputStream.
     *
     * @param inputStream The input stream to read the content from.
     */
    public Content (ContentInputStream inputStream)
    {
        // Copies the parsed part metadata but keeps the stream unread, so the data belongs to
        // whoever reads it first.
        this.inputStream = inputStream;
        contentType = inputStream.getContentType ();
        headers = inputStream.getHeaders ();
        fileName = inputStream.getFileName ();
        name = inputStream.getName ();
        disposition = inputStream.getDisposition ();
    }


    /**
     * Get the content type.
     *
     * @return The content type.
     */
    public String getContentType ()
    {
        return contentType;
    }


    /**
     * Gets the content disposition from the MIME headers.
     * This method returns the <code>disposition</code>
     * field of the <code>Content-Disposition</code> header field of the
     * multipart entity. If there is no <code>Content-Disposition</code>
     * header field, it returns <code>null</code>.
     *
     * @return The content disposition
     */
    public String getDisposition ()
    {
        return disposition;
    }


    /**
     * Gets the name from the MIME headers.
     * This method returns the <code>name</code>
     * from the <code>Content-Disposition</code> header field of the
     * multipart entity. If there is no <code>Content-Disposition</code>
     * header field, it returns <code>null</code>. When using <code>multipart/form-data</code>, 
     * MIME headers contain a name field
     * of the <code>multipart</code> data component that doesn't match the
     * file name.
     *
     * @return The name field from the MIME headers.
     */
    public String getName ()
    {
        return name;
    }


    /**
     * Gets the file name from the MIME headers.
     * This method returns the <code>filename</code>
     * from the <code>Content-Disposition</code> header field of the
     * multipart entity. If there is no <code>Content-Disposition</code>
     * header field, it returns <code>null</code>.
     *
     * @return The file name from the MIME headers.
     */
    public String getFileName ()
    {
        return fileName;
    }


    /**
     * Returns the value of the named MIME header field.
     *
     * @param name The MIME header name.
     * @return The value contained in the header.
     */
    public String getHeader (String name)
    {
        String value = null;

        // Returns null both for a missing header and for a Content built without headers.
        if (headers != null)
            value = (String)headers.get (name);

        return value;
    }


    /**
     * Return an enumeration of header field names.
     *
     * @return The header fields.
     */
    public Enumeration getHeaderKeys ()
    {
        // An empty enumeration for no headers lets callers loop without a null check.
        if (headers != null)
            return headers.keys ();
        else
            return new Vector ().elements ();
    }


    /**
     * Return an input stream that contains the file data.
     *
     * @return The input stream that contains the file data.
     */
    public InputStream getInputStream ()
    {
        return inputStream;
    }


    /**
     * Return a string that represents the file data.
     *
     * @return The string containing the file data.
     */
    public String toString ()
    {
        // Drains the stream: a second call, or a later read through getInputStream, sees no data.
        // The data is decoded as a whole with the platform default charset.
        byte[] block = new byte [1024];
        int bytesRead;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream ();

        try {
            while ((bytesRead  = inputStream.read (block)) != -1)
                buffer.write (block, 0, bytesRead);
        }
        catch (Exception e) {
            // On a read error the exception message is returned in place of the content.
            return e.getMessage ();
        }

        return buffer.toString ();
    }
}
