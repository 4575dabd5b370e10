/*
 * Narrows the file-list listener to drops of exactly one file.
 */
package com.sm.javax.dndx;

import java.io.File;
import java.util.List;

public class UIDropFileListener extends UIDropFileListListener {

    private File getFile(List<File> list)
    {
        if (list != null) {
            // Empty or multi-file lists give null, so dragging two files is rejected and dropping
            // them does nothing.
            return (list.size() == 1) ? list.get(0) : null;
        } else {
            return null;
        }
    }
    
    @Override
    protected final boolean accept(List<File> list)
    {
        File file = getFile(list);
        if (file != null) {
            // The same element getFile returned, so subclasses see that one File.
            return accept(list.get(0));
        } else {
            return false;
        }
    }
    
    @Override
    protected final void onDrop(List<File> list)
    {
        File file = getFile(list);
        if (file != null) {
            onDrop(file);
        }
    }
    
    protected boolean accept(File file) {
        return true;
    }
    
    protected void onDrop(File file) {
    }
}
