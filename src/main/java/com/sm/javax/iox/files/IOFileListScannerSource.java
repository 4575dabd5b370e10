/*
 * A UIInputDataSource identified by a string that, on each openContent call, returns a fresh
 * unsorted IOFileListScanner over the same fixed array of files. The sourceId argument is not
 * used.
 */
package com.sm.javax.iox.files;

import com.sm.javax.swingx.UIInputDataSource;

import java.io.File;

public class IOFileListScannerSource extends UIInputDataSource<String,IOFileListScanner> {

    private final File[] files;

    public IOFileListScannerSource(String contentId, File... files) {
        super(contentId);
        this.files = files;
    }

    @Override
    public IOFileListScanner openContent(String sourceId) throws Exception {
        return new IOFileListScanner(files);
    }
}
