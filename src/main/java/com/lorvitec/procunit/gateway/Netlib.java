package com.lorvitec.procunit.gateway;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.XML;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.xml.XMLSAXReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;

/**
 * The conversation with a gateway adapter over a socket. Every message is a frame: a keyword,
 * a blank, the byte length of its content and a line feed, then the content in the adapter's
 * encoding. The adapter opens with ACK (content: its protocol version); the gateway sends
 * WEBJECT (the webject as the engine's object XML), GROUP (a group as collection XML) and EOD
 * (no more input); the adapter answers with RESULT (the result group as collection XML).
 */
public class Netlib
{
    private final Socket socket;
    private final String encoding;
    private final LogWriter log;
    private final DataInputStream in;
    private final OutputStream out;

    public Netlib(Socket socket, String encoding, LogWriter log) throws IOException
    {
        this.socket = socket;
        this.encoding = encoding;
        this.log = log;
        // Buffered, because the frame header is read one byte at a time.
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = socket.getOutputStream();
    }

    private void sendFrame(String keyword, String content) throws IOException
    {
        // The length counts encoded bytes, not characters, because the reader reads exactly that
        // many bytes. For example, "é" in UTF-8 counts 2.
        byte[] b = content.getBytes(encoding);
        // The header is always ASCII, whatever the content encoding.
        out.write((keyword + " " + b.length + "\n").getBytes("US-ASCII"));
        out.write(b);
        // Flushed per frame, so the adapter can act on it without waiting for more output.
        out.flush();
        if (log != null && log.verboseDebug)
            log.println("debug", "Netlib: sent " + keyword + " (" + b.length + " bytes)");
    }

    private String[] readFrame() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // Reads the header byte by byte up to the line feed, so no content bytes are consumed
        // here.
        while ((c = in.read()) != -1 && c != '\n')
            line.write(c);
        // End of stream before any header byte means the adapter hung up. A partial header is
        // parsed as it is.
        if (c == -1 && line.size() == 0)
            throw new IOException("gateway adapter closed the connection");
        // The trim drops a trailing carriage return.
        String header = line.toString("US-ASCII").trim();
        int sp = header.indexOf(' ');
        if (sp < 0)
            throw new IOException("bad frame from gateway adapter: " + header);
        // readFully blocks until all bytes arrive, and throws EOFException if the connection
        // closes first.
        byte[] b = new byte[Integer.parseInt(header.substring(sp + 1).trim())];
        in.readFully(b);
        return new String[] { header.substring(0, sp), new String(b, encoding) };
    }

    /**
     * The protocol version the adapter announces.
     */
    public int getAck() throws IOException
    {
        String[] f = readFrame();
        if (!"ACK".equals(f[0]))
            throw new IOException("expected ACK from gateway adapter, got " + f[0]);
        // The version is the content read as a decimal integer.
        return Integer.parseInt(f[1].trim());
    }

    public void send(Webject webject) throws IOException
    {
        java.io.StringWriter sw = new java.io.StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        XML.toXML(webject.getNode(), false, false, null, pw, encoding, false, false);
        pw.flush();
        sendFrame("WEBJECT", sw.toString());
    }

    public void send(Group group) throws IOException
    {
        java.io.StringWriter sw = new java.io.StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        group.toXML(pw, true);
        pw.flush();
        sendFrame("GROUP", sw.toString());
    }

    /**
     * The webject, then its input group if there is one, then the end of the input.
     */
    public void send(Webject webject, Group group) throws IOException
    {
        send(webject);
        if (group != null)
            send(group);
        // EOD is sent even when there is no group.
        eod();
    }

    public void eod() throws IOException
    {
        sendFrame("EOD", "");
    }

    /**
     * The result group the adapter sends back.
     */
    public Object recv() throws IOException
    {
        String[] f = readFrame();
        if (!"RESULT".equals(f[0]))
            throw new IOException("expected RESULT from gateway adapter, got " + f[0]);
        try
        {
            XMLSAXReader r = new XMLSAXReader();
            r.setInputDocument(new StringReader(f[1]));
            // A missing or non-collection root fails here and is caught below as an IOException.
            IeGroup g = ((IeCollection) r.getIeObject()).firstGroup();
            if (g == null)
                throw new IOException("empty result from gateway adapter");
            return new Group(g);
        }
        catch (IOException e)
        {
            // Rethrown unchanged so its own message is kept.
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException(e.toString());
        }
    }

    public void close()
    {
        try
        {
            // A failure to close is ignored.
            socket.close();
        }
        catch (IOException e)
        {
        }
    }
}
