package com.lorlevik.granitex.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is responsible for holding an object of class OuputStream that represents main stream and an object of
 * class OuputStream that represents log stream. Log stream is used for logging data.
 */
public class ForkedOutputStream extends OutputStream
{

    private OutputStream mainStream;
    private OutputStream logStream;

    /**
     * out1 gets every write, flush and close first; out2 gets the same call afterwards.
     */
    public ForkedOutputStream(OutputStream out1, OutputStream out2)
    {
        mainStream = out1;
        logStream = out2;
    }

    public void flush()
            throws IOException
    {
        mainStream.flush();
        logStream.flush();
    }

    /**
     * If the main stream throws, the log stream does not receive those bytes.
     */
    public void write(byte[] b, int off, int len)
            throws IOException
    {
        mainStream.write(b, off, len);
        logStream.write(b, off, len);
    }

    public void write(int b)
            throws IOException
    {
        mainStream.write(b);
        logStream.write(b);
    }

    public void write(byte[] b)
            throws IOException
    {
        mainStream.write(b);
        logStream.write(b);
    }

    public void close()
            throws IOException
    {
        mainStream.close();
        logStream.close();
    }

}
