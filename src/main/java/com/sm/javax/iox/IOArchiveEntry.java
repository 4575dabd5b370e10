package com.sm.javax.iox;

/**
 * One entry (file or directory) of an archive.
 */
public interface IOArchiveEntry {

    /** Path of the entry within the archive, '/'-separated. */
    String getName();

    /** Uncompressed size, -1 when unknown. */
    long getSize();

    /** Modification time in milliseconds. */
    long getTime();

    /**
     * Whether the entry is a directory rather than a file with content.
     */
    boolean isDirectory();

    /** Compressed size, -1 when unknown. */
    long getCompressedSize();

}
