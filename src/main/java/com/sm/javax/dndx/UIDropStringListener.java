/*
 * Drop listener that passes dropped text to accept and onDrop hooks.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;

public class UIDropStringListener extends UIDropTargetSimpleListener<String> {
    public UIDropStringListener() {
        super(UIDragAndDrop.STRING_DATA_FLAVOR);
    }

    private String getString(Transferable trans) {
        return getTransferData(trans);
    }
    
    @Override
    protected final boolean acceptDragData(Transferable trans) {
        // The text is read for the accept check and again on drop; null text rejects the drag and
        // skips the drop.
        String s = getString(trans);
        if (s != null) {
            return accept(s);
        }
        return false;
    }
    
    @Override
    protected final void onDrop(Transferable trans) {
        String s = getString(trans);
        if (s != null) {
            onDrop(s);
        }
    }
    
    /**
     * Override to filter the text; the default accepts anything.
     */
    protected boolean accept(String s) {
        return true;
    }
    
    protected void onDrop(String s) {
    }
}
