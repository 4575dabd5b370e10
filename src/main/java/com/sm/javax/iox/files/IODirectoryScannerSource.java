/*
 * A UIInputDataSource keyed by a directory that, on each openContent call, lists that directory
 * again into a fresh IODirectoryScanner. The static create overloads choose the variant. Plain
 * sources list every entry, while the private FileFilterScanner and FilenameFilterScanner
 * subclasses override openContent to apply their filter. An optional comparator, stored in
 * mFileComparator at construction, sorts every listing; without it, entries keep the order
 * listFiles returns.
 */
package com.sm.javax.iox.files;

import com.sm.javax.swingx.UIInputDataSource;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Comparator;

public class IODirectoryScannerSource extends UIInputDataSource<File,IOFileListScanner> {

    /**
     * Null means the listing is left unsorted. Subclasses read this field in their own
     * openContent.
     */
    protected Comparator<File> mFileComparator = null;
    
    public IODirectoryScannerSource(File directory, Comparator<File> fileCom) {
        super(directory);
        mFileComparator = fileCom;
    }
    public IODirectoryScannerSource(File directory) {
        super(directory);
    }

    @Override
    public IOFileListScanner openContent(File directory) throws Exception {
        // The cast picks the FileFilter constructor, because a bare null would be ambiguous
        // between the FileFilter and FilenameFilter overloads. A null filter keeps every entry.
        if (mFileComparator != null) {
            return new IODirectoryScanner(directory, (FileFilter) null, mFileComparator);
        }
        // Without a comparator, the scanner keeps the order File.listFiles returns.
        return new IODirectoryScanner(directory);
    }

    
    public static IODirectoryScannerSource create(File directory, Comparator<File> fileCom) {
        return new IODirectoryScannerSource(directory,fileCom);
    }
    
    public static IODirectoryScannerSource create(File directory) {
        return new IODirectoryScannerSource(directory);
    }
    public static IODirectoryScannerSource create(File directory, FileFilter filter, Comparator<File> fileCom){
        // The filtering subclass is returned as the base type, so callers open it like any other
        // source.
        return new FileFilterScanner(directory,filter,fileCom);
    }
    
    public static IODirectoryScannerSource create(File directory, FileFilter filter){
        return new FileFilterScanner(directory,filter);
    }
    
    public static IODirectoryScannerSource create(File directory, FilenameFilter filter, Comparator<File> fileCom){
        return new FilenameFilterScanner(directory,filter,fileCom);
    }
    public static IODirectoryScannerSource create(File directory, FilenameFilter filter){
        return new FilenameFilterScanner(directory,filter);
    }

    /**
     * Keeps a FileFilter and applies it each time content is opened, so entries added to the
     * directory later are seen on the next open.
     */
    private static class FileFilterScanner extends IODirectoryScannerSource {
        private final FileFilter  filter;
        public FileFilterScanner(File directory, FileFilter filter, Comparator<File> fileCom) {
            super(directory,fileCom);
            this.filter = filter;
            mFileComparator = fileCom;
        }
        public FileFilterScanner(File directory, FileFilter filter) {
            this(directory,filter,null);
        }
        @Override
        public IOFileListScanner openContent(File directory) throws Exception {
            return new IODirectoryScanner(directory,filter,mFileComparator);
        }
    }
    /**
     * The FilenameFilter counterpart of FileFilterScanner: the filter sees the parent directory
     * and the entry name rather than a File.
     */
    private static class FilenameFilterScanner extends IODirectoryScannerSource {
        private final FilenameFilter  filter;
        public FilenameFilterScanner(File directory, FilenameFilter  filter, Comparator<File> fileCom) {
            super(directory,fileCom);
            this.filter = filter;
            mFileComparator = fileCom;
        }
        public FilenameFilterScanner(File directory, FilenameFilter filter) {
            this(directory,filter,null);
        }
        @Override
        public IOFileListScanner openContent(File directory) throws Exception {
            return new IODirectoryScanner(directory,filter,mFileComparator);
        }
    }
}
