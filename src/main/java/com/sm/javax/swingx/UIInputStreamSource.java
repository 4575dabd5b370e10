package com.sm.javax.swingx;

import com.sm.javax.iox.IOFileInputStream;
import com.sm.javax.iox.IOHttpInputStream;
import com.sm.javax.iox.IOInputStream;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UIInputStreamSource extends UIInputDataSource<String, IOInputStream> {

    public UIInputStreamSource(String contentId) {
        super(contentId);
    }

    /**
     * A File is stored as its absolute path and a URL as its toString form.
     */
    public UIInputStreamSource(File file) {
        this(file.getAbsolutePath());
    }

    public UIInputStreamSource(URL url) {
        this(url.toString());
    }

    @Override
    public IOInputStream openContent(String contentId) throws Exception {
        if (contentId == null) return null;

        if (contentId.toLowerCase().startsWith("http://") || contentId.toLowerCase().startsWith("https://")) {
            return new IOHttpInputStream(new URL(contentId));
        } else {
            return new IOFileInputStream(contentId);
        }
    }

    /**
     * "data/log.txt" gives a File for that path; an http or https id gives null.
     */
    public File getFile() {
        final String contentId = getContentId();
        return (contentId != null && !contentId.toLowerCase().startsWith("http://")
                && !contentId.toLowerCase().startsWith("https://")) ? new File(contentId) : null;
    }

    public URL getURL() {
        final String contentId = getContentId();
        if (contentId != null && (contentId.toLowerCase().startsWith("http://")
                || contentId.toLowerCase().startsWith("https://"))) {
            // A malformed URL prints its stack trace and gives null.
            try {
                return new URL(contentId);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected String contentIdToString(String contentId) {
        if (contentId == null) return null;

        if (contentId.toLowerCase().startsWith("http://") || contentId.toLowerCase().startsWith("https://")) {
            try {
                return new URL(contentId).toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return new File(contentId).getAbsolutePath();
        }
    }
}
