/*
 * Listens for URL content; it starts detached and needs addToClipboard before any hook fires.
 */
package com.sm.javax.dndx;

import java.io.IOException;
import java.net.URL;

public class UIClipboardUrlListener extends UIClipboardSimpleListener<URL> {
    public UIClipboardUrlListener() {
        super(UIDragAndDrop.URL_DATA_FLAVOR);
    }
    
    protected URL getUrl() throws IOException {
        return getData();
    }
}
