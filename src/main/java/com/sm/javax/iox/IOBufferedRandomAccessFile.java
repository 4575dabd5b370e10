package com.sm.javax.iox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * RandomAccessFile whose reads go through a buffer, so many small reads near each other cost few
 * system calls. Writes go straight to the file and drop the buffer.
 */
public class IOBufferedRandomAccessFile extends RandomAccessFile {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final byte[] buffer = new byte[BUFFER_SIZE];
    /** File position of buffer[0]. */
    private long bufferStart = 0;
    private int bufferLength = 0;
    /** Logical file pointer. */
    private long pointer = 0;

    public IOBufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    /**
     * Reads from the logical pointer, since the real file position may differ. At end of file
     * bufferLength becomes 0 and false is returned.
     */
    private boolean fill() throws IOException {
        super.seek(pointer);
        int n = super.read(buffer, 0, BUFFER_SIZE);
        bufferStart = pointer;
        bufferLength = Math.max(0, n);
        return n > 0;
    }

    /**
     * The buffer covers [bufferStart, bufferStart + bufferLength).
     */
    private boolean inBuffer() {
        return pointer >= bufferStart && pointer < bufferStart + bufferLength;
    }

    @Override
    public int read() throws IOException {
        if (!inBuffer() && !fill()) {
            return -1;
        }
        // For example, pointer 70000 with bufferStart 65536 reads buffer[4464].
        return buffer[(int) (pointer++ - bufferStart)] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!inBuffer() && !fill()) {
            return -1;
        }
        // Returns no more than the buffer still holds, so it may return fewer than len bytes.
        int n = Math.min(len, (int) (bufferStart + bufferLength - pointer));
        System.arraycopy(buffer, (int) (pointer - bufferStart), b, off, n);
        pointer += n;
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public void seek(long pos) throws IOException {
        if (pos < 0) {
            throw new IOException("Negative seek offset");
        }
        // Only the logical pointer moves; no system call is made, and seeking past the end is
        // allowed.
        pointer = pos;
    }

    @Override
    public long getFilePointer() {
        return pointer;
    }

    /**
     * Writes at the logical pointer and drops the buffer, so later reads see the written bytes.
     */
    private void beforeWrite() throws IOException {
        super.seek(pointer);
        bufferLength = 0;
    }

    @Override
    public void write(int b) throws IOException {
        beforeWrite();
        super.write(b);
        pointer++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        beforeWrite();
        super.write(b, off, len);
        pointer += len;
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

}
