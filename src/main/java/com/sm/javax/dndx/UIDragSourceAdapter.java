/*
 * Default provider that drags whatever getSourceObject returns, uses no special cursor and removes
 * nothing after a move.
 */
package com.sm.javax.dndx;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

public class UIDragSourceAdapter implements UIDragSourceProvider {
    private final int defaultActions;
    
    public UIDragSourceAdapter() { this(DnDConstants.ACTION_COPY_OR_MOVE); }
    public UIDragSourceAdapter(int defaultActions) { this.defaultActions = defaultActions; }
    
    @Override
    public int getSourceActions() {
        // getSourceObject is called here and again in createTransferable, so it must give the same
        // object for one gesture; null disables dragging.
        return (getSourceObject() == null) ? DnDConstants.ACTION_NONE : defaultActions;
    }
    
    @Override
    public Transferable createTransferable() {
        return new UIObjectTransferHandler(getSourceObject());
    }
    
    @Override
    public void removeExportData(Transferable data) {
    }
    
    @Override
    public Cursor getCursor() {
        return null;
    }
    
    public Object getSourceObject() {
        return null;
    }
}
