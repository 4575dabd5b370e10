/*
 * A reader whose characters are produced by a subclass's doWrite on a background thread, which
 * writes into a pipe connected to this reader. Call startContentWrite before reading. An
 * IOException thrown by doWrite is kept and rethrown by close, after the pipe is closed.
 */
package com.sm.javax.iox;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Writer;

public abstract class IOFilterReader extends PipedReader {
    /**
     * Set by the writer thread and checked only in close, so a failure in doWrite is not reported
     * while reading.
     */
    private IOException exception = null;

    public IOFilterReader() {
    }

    public void startContentWrite() {
        // Cleared so a failure from an earlier run is not rethrown.
        exception = null;
        final PipedWriter writer = new PipedWriter();
        try {
            connect(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Thread backgroundWriter = new Thread() {
            @Override
            public void run() {
                try {
                    doWrite(writer);
                } catch (IOException e) {
                    exception = e;
                } finally {
                    try {
                        // Closed in finally so the reader reaches end of stream even when doWrite
                        // fails.
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        backgroundWriter.start();
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (exception != null) {
            throw exception;
        }
    }

    /* Special write operation.
    Can be implement like follow :
    while (workDone){
        ...
        writer.write(resultBuffer);
    }
     */
    protected abstract void doWrite(Writer writer) throws IOException;
}
