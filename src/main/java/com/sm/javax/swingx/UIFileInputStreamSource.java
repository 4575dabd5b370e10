/*
 * Input source keyed by a File: each openContent call opens a new IOFileInputStream on it, and the
 * id is shown as its absolute path.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOFileInputStream;

import java.io.File;
import java.io.IOException;

public class UIFileInputStreamSource extends UIInputDataSource<File, IOFileInputStream> {
    public UIFileInputStreamSource(File file) {
        super(file);
    }

    /**
     * A relative name is resolved against the working directory.
     */
    public UIFileInputStreamSource(String fname) {
        this(new File(fname));
    }

    public File getFile() {
        return getContentId();
    }

    @Override
    public IOFileInputStream openContent(File id) throws IOException {
        return new IOFileInputStream(id);
    }

    @Override
    protected String contentIdToString(File id) {
        return id.getAbsolutePath();
    }

}
