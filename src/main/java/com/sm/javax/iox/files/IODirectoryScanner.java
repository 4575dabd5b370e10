/*
 * Builds an IOFileListScanner from the entries of one directory, optionally filtered by a
 * FileFilter or FilenameFilter and sorted by a comparator, and keeps the directory for subclasses.
 * Each convenience constructor lists the directory itself and then delegates to one of the first
 * two constructors, which hand the array to the base scanner.
 */
package com.sm.javax.iox.files;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Comparator;

public class IODirectoryScanner extends IOFileListScanner {
    /**
     * This is the directory whose listing was scanned; the base class only holds the resulting
     * array.
     */
    protected final File directory;

    public IODirectoryScanner(File directory,
                              File[] files,
                              Comparator<File> fileCom) {
        super(files,fileCom);
        this.directory = directory;
    }

    public IODirectoryScanner(File directory, File[] files) {
        super(files);
        this.directory = directory;
    }

    public IODirectoryScanner(File directory, Comparator<File> fileCom) {
            // File.listFiles gives null when the path is not a readable directory, and that null
            // reaches the base constructor unchanged.
            this(directory,directory.listFiles(),fileCom);
    }
    public IODirectoryScanner(File directory) {
        this(directory,directory.listFiles());
    }

    public IODirectoryScanner(File directory, FileFilter filter, Comparator<File> fileCom) {
        // A null filter makes listFiles(filter) return every entry; IODirectoryScannerSource
        // relies on this when it passes (FileFilter) null.
        this(directory,directory.listFiles(filter),fileCom);
    }
    public IODirectoryScanner(File directory, FileFilter filter) {
        this(directory,directory.listFiles(filter));
    }

    public IODirectoryScanner(File directory, FilenameFilter filter, Comparator<File> fileCom) {
        this(directory,directory.listFiles(filter),fileCom);
    }
    public IODirectoryScanner(File directory, FilenameFilter filter) {
        this(directory,directory.listFiles(filter));
    }
}
