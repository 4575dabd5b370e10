/*
 * Exposes a zip file's entries as archive entries. An iterator wraps each cached ZipEntry in an
 * Entry, and getInputStream accepts only such Entry objects, finding their content by the wrapped
 * ZipEntry.
 */
package com.sm.javax.iox;

import com.sm.javax.utilx.NamedIterator;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Archive backed by a zip file: the constructor reads its entries and closes it, and each entry's
 * content is read from the file opened again until its stream is closed.
 */
public class IOZipArchiveFile extends IOArchiveFile {
    private final File archiveFile;
    /**
     * Filled once in the constructor; every iterator walks this same list.
     */
    private final List<? extends ZipEntry> zipEntries;

    private class EntryIterator implements NamedIterator<IOArchiveEntry> {
        private final Enumeration<? extends ZipEntry> entries;

        public EntryIterator() {
            // Each iterator gets its own enumeration, so several iterations can run independently.
            this.entries = Collections.enumeration(zipEntries);
        }

        @Override
        public String getName(IOArchiveEntry entry) {
            return entry.getName();
        }

        @Override
        public boolean hasNext() {
            return entries.hasMoreElements();
        }

        @Override
        public IOArchiveEntry next() {
            // Creates a new Entry on every call; once the list is exhausted the enumeration throws
            // NoSuchElementException.
            return new Entry(entries.nextElement());
        }

        @Override
        public void remove() {
            /*Do nothing*/
        }
    }

    private static class Entry implements IOArchiveEntry {
        final ZipEntry zipEntry;

        public Entry(ZipEntry entry) {
            zipEntry = entry;
        }

        @Override
        public String getName() {
            return zipEntry.getName();
        }

        @Override
        public long getSize() {
            // ZipEntry reports -1 when the size is unknown.
            return zipEntry.getSize();
        }

        @Override
        public long getTime() {
            return zipEntry.getTime();
        }

        @Override
        public boolean isDirectory() {
            return zipEntry.isDirectory();
        }

        @Override
        public long getCompressedSize() {
            return zipEntry.getCompressedSize();
        }
    }

    public IOZipArchiveFile(File archiveFile) throws ZipException, IOException {
        super(archiveFile);
        this.archiveFile = archiveFile;
        try (ZipFile zipFile = new ZipFile(archiveFile)) {
            // Collections.list copies the entries into a list before try-with-resources closes the
            // zip.
            this.zipEntries = Collections.list(zipFile.entries());
        }
    }

    @Override
    protected NamedIterator<IOArchiveEntry> entries() {
        return new EntryIterator();
    }

    @Override
    protected InputStream getInputStream(IOArchiveEntry entry) throws IOException {
        if (entry instanceof Entry) {
            // Opens a new ZipFile on each call, so every returned stream holds its own file handle
            // until the caller closes it.
            ZipFile zipFile = new ZipFile(archiveFile);
            try {
                return new FilterInputStream(zipFile.getInputStream(((Entry) entry).zipEntry)) {
                    @Override
                    public void close() throws IOException {
                        // Closing the zip closes the entry's stream as well.
                        zipFile.close();
                    }
                };
            } catch (IOException | RuntimeException e) {
                // Closes the just-opened zip when getting the entry stream fails, so no handle is
                // left open.
                zipFile.close();
                throw e;
            }
        } else throw new IllegalArgumentException("Argument " + entry + "is not ZipEntry");
    }
}
