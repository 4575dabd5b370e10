package com.lorlevik.granitex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is responsible for holding an object of class InputStream that represents main stream and an object of
 * class OutputStream that represents log stream. Every byte read from the main stream is also written to the log stream.
 */
public class ForkedInputStream extends InputStream
{

    private InputStream mainStream;
    private OutputStream logStream;

    public ForkedInputStream(InputStream inp, OutputStream log)
    {
        mainStream = inp;
        logStream = log;
    }

    public int read()
            throws IOException
    {
        int b = mainStream.read();
        // Only real bytes are logged; the end-of-stream value -1 writes nothing.
        if (b >= 0)
            logStream.write(b);
        return b;
    }

    public int read(byte[] b, int off, int len)
            throws IOException
    {
        int n = mainStream.read(b, off, len);
        // n is 0 for len 0 and -1 at end of stream. Only the n bytes actually read are copied.
        if (n > 0)
            logStream.write(b, off, n);
        return n;
    }

    public int available()
            throws IOException
    {
        return mainStream.available();
    }

    public void close()
            throws IOException
    {
        // If closing the main stream throws, the log stream stays open.
        mainStream.close();
        logStream.close();
    }

}
