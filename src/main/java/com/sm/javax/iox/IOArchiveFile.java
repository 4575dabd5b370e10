package com.sm.javax.iox;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.utilx.DirEntry;
import com.sm.javax.utilx.NamedIterator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Archive stored in a file; subclasses list and read its entries.
 */
public abstract class IOArchiveFile implements IOArchive {

    private final File archiveFile;
    private DirEntry<IOArchiveEntry> root;
    private int entriesCount;

    protected IOArchiveFile(File archiveFile) {
        this.archiveFile = archiveFile;
    }

    protected abstract NamedIterator<IOArchiveEntry> entries();

    protected abstract InputStream getInputStream(IOArchiveEntry entry) throws IOException;

    /**
     * Opens the archive file at path (zip format, which also covers jar files).
     */
    public static IOArchiveFile getArchive(String path) throws IOException {
        // Every path is opened as a zip archive; the format is not checked here.
        return new IOZipArchiveFile(new File(path));
    }

    @Override
    public String getName() {
        return archiveFile.getName();
    }

    /**
     * Built once, on first use; the lock ensures concurrent callers share one tree, and
     * entriesCount is valid only after this has run.
     */
    private synchronized DirEntry<IOArchiveEntry> getRoot() {
        if (root == null) {
            DirEntry<IOArchiveEntry> tree = new DirEntry<>("", null);
            int count = 0;
            NamedIterator<IOArchiveEntry> it = entries();
            while (it.hasNext()) {
                IOArchiveEntry entry = it.next();
                // The path used for the tree comes from the iterator's getName, not from
                // entry.getName.
                count += tree.put(it.getName(entry), entry);
            }
            entriesCount = count;
            root = tree;
        }
        return root;
    }

    @Override
    public int getEntriesCount() {
        // Called only to make sure entriesCount has been filled.
        getRoot();
        return entriesCount;
    }

    @Override
    public Iterator<DirEntry<IOArchiveEntry>> getTopEntries() {
        return getRoot().getSubentries();
    }

    /**
     * The copy bar runs from 0 to the entry size in KiB (or to 1 when the size is unknown).
     */
    @Override
    public void unpack(OutputStream out, IOArchiveEntry entry, ProgressIndicator progress) throws IOException {
        // An array, so the listener lambda can set the flag.
        final boolean[] stopped = new boolean[1];
        long size = entry.getSize();
        if (progress != null) {
            progress.setListener(() -> stopped[0] = true);
            // The bounds are in KiB: 10 MiB gives 0..10240, 500 bytes gives 0..1, and an unknown
            // or zero size gives 0..1.
            progress.setBounds(0, size > 0 ? (int) Math.max(1, size / 1024) : 1);
        }
        try (InputStream in = getInputStream(entry)) {
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Stopping is noticed only between chunks; the chunk read when stop arrives is not
                // written.
                if (stopped[0]) {
                    throw new IOCancelException("Unpacking of " + entry.getName() + " stopped");
                }
                out.write(buffer, 0, n);
                copied += n;
                if (progress != null && size > 0) {
                    // For example, 3000 bytes copied sets 2.
                    progress.setValue((int) (copied / 1024));
                }
            }
        }
        // With an unknown size the bar jumps to its end only when copying finishes.
        if (progress != null && size <= 0) {
            progress.setValue(1);
        }
    }

}
