/*
 * Walks a fixed array of files, optionally sorted once up front, while reporting its position to a
 * ProgressIndicator and honouring a stop request. addProgress wires the indicator's stop control
 * back to stop(), which sets a flag; after that, every hasNext and next call throws
 * InterruptedIOException. Callers loop with hasNext/next, or with nextFileInputStream, which opens
 * only regular files.
 */
package com.sm.javax.iox.files;

import com.sm.javax.iox.IOFileInputStream;
import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Comparator;

public class IOFileListScanner implements ProgressControllableContent{
    
    /**
     * Arrays.sort in the constructor sorts this array in place, and it is the same array the
     * caller passed, so the caller sees the new order too.
     */
    protected final File[] files;
    /**
     * Index of the next file to return; it only moves forward, so a scanner can be walked once.
     */
    private int index = 0;
    private boolean stopped = false;
    private ProgressIndicator progressBar = null;
    
    public IOFileListScanner(File[] files, Comparator<File> fileComp) {
        this.files = files;
        if (fileComp!=null)
            Arrays.sort(this.files,fileComp);
    }

    public IOFileListScanner(File[] files) {
        this(files,null);
    }

    @Override
    public boolean stop() {
        stopped=true;
        return true;
    }
    
    @Override
    public void addProgress(final ProgressIndicator progressBar) {
        this.progressBar = progressBar;
        if (this.progressBar!=null) {
            // The bounds run from 0 to the file count, and next() reports the index before
            // advancing. With 10 files the bar shows 0 through 9 as each file is handed out.
            progressBar.setBounds(0,files.length);
            progressBar.enableStop(true);
            progressBar.setListener(new StopListener(){
                @Override
                public boolean stop() {
                    return IOFileListScanner.this.stop();
                }
            });
        }
    }

    public void setProgressMessage(String message){
        if (progressBar!=null)
           progressBar.setMessage(message);
    }

    @Override
    public void close() throws IOException {
    }
    
    protected void checkStopped() throws InterruptedIOException {
        // Once stop() has set the flag, the stop surfaces in the caller's loop as an
        // InterruptedIOException.
        if (stopped)
            throw new InterruptedIOException();
    }
    
    public boolean hasNext() throws InterruptedIOException {
        checkStopped();
        if (index<files.length)
            return true;
        return false;
    }
    
    public File next() throws InterruptedIOException{
        checkStopped();
        if (progressBar!=null) {
            progressBar.setValue(index);
        }
        // No bounds check is made here: calling next() after hasNext() is false throws
        // ArrayIndexOutOfBoundsException.
        return files[index++];
    }

    public IOFileInputStream nextFileInputStream() throws InterruptedIOException, FileNotFoundException {
        // Null is returned both at the end and when the next entry is a directory or another
        // non-regular file, so a null does not mean the list is exhausted; check hasNext().
        if (hasNext()) {
            File file = next();
            if (file.isFile())
                return new IOFileInputStream(file);
        }
        return null;
    }
}
