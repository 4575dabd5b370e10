package com.sm.javax.iox;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.utilx.DirEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * An archive seen as a directory tree of entries.
 */
public interface IOArchive {

    /**
     * Name of the archive; an archive file gives its file name without the directory part.
     */
    String getName();

    /**
     * Number of nodes of the entry tree, directories that only appear in paths included.
     */
    int getEntriesCount() throws IOException;

    /**
     * The top level of the entry tree; a directory known only from paths has no entry data.
     */
    Iterator<DirEntry<IOArchiveEntry>> getTopEntries() throws IOException;

    /**
     * Writes the entry's content to out, reporting the bytes copied to progress.
     *
     * @throws IOCancelException if progress was stopped meanwhile.
     */
    void unpack(OutputStream out, IOArchiveEntry entry, ProgressIndicator progress) throws IOException;

}
