/*
 * Listens for plain text; the constructor leaves it detached, so addToClipboard must be called
 * before any hook fires.
 */
package com.sm.javax.dndx;

import java.io.IOException;

public class UIClipboardStringListener extends UIClipboardSimpleListener<String> {
    public UIClipboardStringListener() {
        super(UIDragAndDrop.STRING_DATA_FLAVOR);
        
    }
    
    protected String getString() throws IOException {
        return super.getData();
    }
}
