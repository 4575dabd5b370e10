/*
 * Drop listener for dropped file lists. The list is read for the accept check and again for the
 * drop; a null list rejects the drag and skips the drop.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

public class UIDropFileListListener extends UIDropTargetSimpleListener<List<File>> {

    public UIDropFileListListener() {
        super(UIDragAndDrop.FILE_LIST_DATA_FLAVOR);
    }

    @Override
    protected final boolean acceptDragData(Transferable trans) {
        List<File> list = getTransferData(trans);
        if (list != null) {
            return accept(list);
        }
        return false;
    }
    
    @Override
    protected final void onDrop(Transferable trans) {
        List<File> list = getTransferData(trans);
        if (list != null) {
            onDrop(list);
        }
    }
    
    /**
     * Override to filter the list; the default accepts any list.
     */
    protected boolean accept(List<File> fileList) {
        return true;
    }
    
    protected void onDrop(List<File> fileList) {
    }
}
