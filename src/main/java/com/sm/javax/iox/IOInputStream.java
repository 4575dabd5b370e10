package com.sm.javax.iox;

import com.sm.javax.progress.ProgressIndicator;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Input stream whose reading can be watched and stopped: registered progress indicators follow the
 * bytes read (as percent of the size, when known), and once stopped every read throws
 * {@link IOCancelException}.
 */
public class IOInputStream extends FilterInputStream implements ProgressControllableContent {

    private final long size;
    private long position = 0;
    /**
     * Volatile, because stop can come from another thread while reads run.
     */
    private volatile boolean stopped = false;
    private final ArrayList<ProgressIndicator> indicators = new ArrayList<>();

    /**
     * @param buffered Whether reads go through a buffer (for streams read in small pieces).
     */
    public IOInputStream(InputStream in, boolean buffered) {
        this(in, buffered, -1);
    }

    /**
     * @param size Number of bytes the stream will give, -1 when unknown.
     */
    public IOInputStream(InputStream in, boolean buffered, long size) {
        super(buffered ? new BufferedInputStream(in) : in);
        this.size = size;
    }

    @Override
    public boolean stop() {
        // Takes effect at the next read or skip; a read already blocked is not interrupted.
        stopped = true;
        return true;
    }

    @Override
    public synchronized void addProgress(ProgressIndicator progressIndicator) {
        // Indicators run 0..100 and get this stream as listener, so their stop stops the stream.
        progressIndicator.setBounds(0, 100);
        progressIndicator.setListener(this);
        progressIndicator.enableStop(true);
        indicators.add(progressIndicator);
        // A late indicator shows the current percent at once.
        report();
    }

    private void checkStopped() throws IOCancelException {
        if (stopped) {
            throw new IOCancelException("Reading stopped");
        }
    }

    /**
     * A -1 from the end of the stream is ignored; indicators are updated only when the whole
     * percent changes.
     */
    private synchronized void advance(long n) {
        if (n > 0) {
            int before = percent();
            position += n;
            if (percent() != before) {
                report();
            }
        }
    }

    private int percent() {
        // For example, 512 of 2048 bytes gives 25; an unknown size always gives 0.
        return size > 0 ? (int) Math.min(100, position * 100 / size) : 0;
    }

    private void report() {
        int percent = percent();
        for (ProgressIndicator indicator : indicators) {
            indicator.setValue(percent);
        }
    }

    @Override
    public int read() throws IOException {
        checkStopped();
        int b = super.read();
        if (b >= 0) {
            advance(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkStopped();
        int n = super.read(b, off, len);
        advance(n);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        checkStopped();
        long skipped = super.skip(n);
        advance(skipped);
        return skipped;
    }

    @Override
    public void close() throws IOException {
        // Indicators are told done before the stream closes, even if closing then throws.
        synchronized (this) {
            for (ProgressIndicator indicator : indicators) {
                indicator.done();
            }
            indicators.clear();
        }
        super.close();
    }

}
