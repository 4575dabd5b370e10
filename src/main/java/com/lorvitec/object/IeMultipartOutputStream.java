package com.lorvitec.object;

import com.lorvitec.object.factory.Group;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes the parts of a response (request or collection XML, serialized objects, blobs) as a
 * MIME multipart stream that IeMultipartInputStream reads back: a leading Content-Type header
 * naming the boundary, then for each part a boundary line, its Content-Type and
 * Content-Disposition headers, a blank line and the content, and a closing boundary at the end.
 * With an empty boundary no framing is written at all: the parts go out as they are, and a
 * listener (a servlet, say) is told the name, file name and content type of each part instead.
 */
public class IeMultipartOutputStream extends FilterOutputStream
{
    public interface MultipartMimeListener
    {
        public void writeMimeInfo(String name, String fileName, String contentType);
    }

    /**
     * Used for framing lines and to tell whether printed text ended its line.
     */
    private static final String EOL = IeMultipartInputStream.DEFAULT_EOL;
    private static final String JAVA = ContentHeader.APPLICATION_JAVA;

    private String boundary;
    private boolean headerWritten = false;
    /**
     * Set once a framed part's headers are out, until the closing boundary.
     */
    private boolean partOpen = false;
    /**
     * The last part's content was written in full by this stream, so bytes or text after it belong
     * to a new part.
     */
    private boolean partDone = false;
    private boolean partStarted = false;
    /**
     * The printed text ended in a "\n" that is not part of an EOL, so no line break is added
     * before the next boundary.
     */
    private boolean textEnded = false;
    private boolean eofWritten = false;
    private String characterSet = "UTF-8";
    private MultipartMimeListener listener = null;

    public IeMultipartOutputStream(OutputStream out)
    {
        this(out, IeMultipartInputStream.DEFAULT_BOUNDARY);
    }

    /**
     * A stream of the given boundary; null takes the default boundary, "" writes no framing.
     */
    public IeMultipartOutputStream(OutputStream out, String boundary)
    {
        super(out);
        this.boundary = (boundary == null) ? IeMultipartInputStream.DEFAULT_BOUNDARY : boundary;
    }

    /**
     * A stream that goes on with the parts still unread in the given input (see
     * IeMultipartInputStream.streamBlobs), so it uses the same boundary.
     */
    public IeMultipartOutputStream(OutputStream out, IeMultipartInputStream in)
    {
        // A null boundary from the input falls back to the default.
        this(out, in.getBoundary() != null ? in.getBoundary() : IeMultipartInputStream.DEFAULT_BOUNDARY);
    }

    public void setMultipartMimeListener(MultipartMimeListener listener)
    {
        this.listener = listener;
    }

    public void setCharacterSet(String characterSet)
    {
        this.characterSet = characterSet;
    }

    public boolean eofWritten()
    {
        return eofWritten;
    }

    /**
     * Whether a part has been started on this stream (a display webject's text, a blob, ...).
     */
    public boolean partStarted()
    {
        return partStarted;
    }

    public void setEofWritten(boolean eofWritten)
    {
        this.eofWritten = eofWritten;
    }

    /**
     * Bytes copied in as they are. Right after a part written by this stream, they are the
     * headers of a part copied from another multipart stream (or its closing boundary), so
     * the part is ended and a boundary line put in front of them first.
     */
    public void write(byte[] b, int off, int len) throws IOException
    {
        // Only after a part this stream completed; bytes continuing an open part go straight
        // through.
        if (partDone && boundary.length() > 0)
        {
            writeLine("");
            // Bytes that begin with "--" are taken as a boundary line of their own, so none is
            // added. Only the first two bytes of this call are checked.
            if (!(len >= 2 && b[off] == '-' && b[off + 1] == '-'))
                writeLine("--" + boundary);
            partOpen = false;
        }
        // A later write call is not given another boundary.
        partDone = false;
        textEnded = false;
        out.write(b, off, len);
    }

    public void write(int b) throws IOException
    {
        // A single byte never counts as a boundary start, since the "--" check needs two bytes.
        write(new byte[] { (byte) b }, 0, 1);
    }

    private void writeLine(String line) throws IOException
    {
        // Framing lines are always UTF-8; characterSet applies only to printed text.
        out.write((line + EOL).getBytes("UTF-8"));
    }

    private void writeHeader() throws IOException
    {
        // Written once, at the first framed part or at the end, so a stream without framing never
        // gets it.
        if (!headerWritten)
        {
            writeLine("Content-Type: multipart/mixed; boundary=\"" + boundary + "\"");
            writeLine("");
            headerWritten = true;
        }
    }

    /**
     * Starts a new part of the given name, file name (may be null) and content type.
     */
    public void write(String name, String fileName, String contentType) throws IOException
    {
        // The listener is told even without framing; then it is the only place part details go.
        if (listener != null)
            listener.writeMimeInfo(name, fileName, contentType);
        partStarted = true;
        partDone = false;
        if (boundary.length() == 0)
            return;
        writeHeader();
        // Ends the previous part's content with a line break, unless its text already ended with a
        // bare "\n".
        if (partOpen && !textEnded)
            writeLine("");
        writeLine("--" + boundary);
        if (contentType != null)
            writeLine("Content-Type: " + contentType);
        // A null fileName leaves the filename parameter out.
        writeLine("Content-Disposition: form-data; name=\"" + name + "\""
                  + (fileName != null ? "; filename=\"" + fileName + "\"" : ""));
        writeLine("");
        partOpen = true;
        partDone = false;
        textEnded = false;
    }

    /**
     * Text written by a display webject: outside a part it starts one of rendered HTML first.
     * When the text ends its line, the boundary after it follows directly (IeMultipartInputStream
     * reads a text part as it is up to the boundary).
     */
    public void print(String s) throws IOException
    {
        if (s == null)
            return;
        // Text with no part started, or after a completed part, opens a text/html part; text after
        // text stays in the same part.
        if (!partStarted || partDone)
            write(ContentHeader.RESULT_OBJECT, null, "text/html; charset=\"" + characterSet + "\"");
        // Encoded in characterSet, the charset the part's Content-Type names.
        out.write(s.getBytes(characterSet));
        // An empty string leaves textEnded as it was.
        if (s.length() > 0)
            textEnded = s.endsWith("\n") && !s.endsWith(EOL);
    }

    public void println(String s) throws IOException
    {
        print(s);
        // The trailing EOL leaves textEnded false, so the next part or the end adds one more line
        // break before its boundary.
        print(EOL);
    }

    public void writeBlob(InputStream in, String name, String fileName, String contentType)
                                                                         throws IOException
    {
        write(name, fileName, contentType);
        // Copies to the end of the input, which is not closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        partDone = true;
    }

    public void writeRequest(IeRequest request) throws IOException
    {
        writeRequest(request, "text/xml", false);
    }

    public void writeRequest(IeRequest request, String contentType) throws IOException
    {
        writeRequest(request, contentType, false);
    }

    /**
     * Writes a request as the engine's object XML, or as a serialized object when the content
     * type asks for one; an exception response goes under the part name "exception".
     */
    public void writeRequest(IeRequest request, String contentType, boolean exception)
                                                                         throws IOException
    {
        String name = exception ? ContentHeader.EXCEPTION_OBJECT : ContentHeader.REQUEST_OBJECT;
        // The content type is compared ignoring case.
        if (JAVA.equalsIgnoreCase(contentType))
        {
            writeObject(request, name);
            return;
        }
        write(name, null, "text/xml");
        // Unclosed writes to the underlying stream directly, skipping this class's boundary check,
        // and a writer around it can be dropped without closing this stream.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new Unclosed(), "UTF-8"));
        XML.toXML(request, false, false, null, writer, "UTF-8", false, false);
        // The writer buffers and is never closed, so without this flush the tail of the XML would
        // be lost.
        writer.flush();
        partDone = true;
    }

    public void writeVdb(IeCollection vdb, String contentType) throws IOException
    {
        writeVdb(vdb, contentType, false);
    }

    /**
     * Writes a collection as the XML that Group.toXML gives, or as a serialized object when the
     * content type asks for one; an exception response goes under the part name "exception".
     */
    public void writeVdb(IeCollection vdb, String contentType, boolean exception) throws IOException
    {
        String name = exception ? ContentHeader.EXCEPTION_OBJECT : ContentHeader.VDB_OBJECT;
        if (JAVA.equalsIgnoreCase(contentType))
        {
            writeObject(vdb, name);
            return;
        }
        write(name, null, "text/xml");
        OutputStreamWriter writer = new OutputStreamWriter(new Unclosed(), "UTF-8");
        Group.toXML(vdb, writer);
        writer.flush();
        partDone = true;
    }

    private void writeObject(Object o, String name) throws IOException
    {
        write(name, null, JAVA);
        // ObjectOutputStream writes its stream header when built, so each object part starts with
        // its own header.
        ObjectOutputStream oos = new ObjectOutputStream(new Unclosed());
        oos.writeObject(o);
        oos.flush();
        partDone = true;
    }

    /**
     * Ends the last part and the multipart stream.
     */
    public void writeEOF() throws IOException
    {
        // Only the first call writes anything. A framed stream with no parts still gets its header
        // and closing boundary.
        if (!eofWritten && boundary.length() > 0)
        {
            writeHeader();
            if (partOpen && !textEnded)
                writeLine("");
            writeLine("--" + boundary + "--");
            partOpen = false;
            partDone = false;
        }
        // Set even without framing, so eofWritten() reports the end either way.
        eofWritten = true;
        // Flushes but does not close the underlying stream.
        flush();
    }

    /**
     * Passes writes to the underlying stream but is not closed with the writers wrapped around it.
     */
    private class Unclosed extends OutputStream
    {
        public void write(int b) throws IOException
        {
            out.write(b);
        }

        public void write(byte[] b, int off, int len) throws IOException
        {
            out.write(b, off, len);
        }

        /**
         * close is OutputStream's, which does nothing, so closing a wrapper only flushes the bytes
         * through.
         */
        public void flush() throws IOException
        {
            out.flush();
        }
    }
}
