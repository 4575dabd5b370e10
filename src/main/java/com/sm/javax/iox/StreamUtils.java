package com.sm.javax.iox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Copies everything left in in to out (neither is closed); returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, DEFAULT_BUFFER_SIZE);
    }

    public static long copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // A size of zero or less falls back to the default, since a zero-length buffer would make
        // read return 0 forever.
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE];
        long total = 0;
        int n;
        // Reads until end of stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

}
