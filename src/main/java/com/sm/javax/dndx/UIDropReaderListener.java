/*
 * Drop listener that hands the dropped text to subclasses as a Reader.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;

public class UIDropReaderListener extends UIDropTargetSimpleListener<Reader> {
    public UIDropReaderListener() {
        super(UIDragAndDrop.READER_DATA_FLAVOR);
    }

    @Override
    protected boolean acceptDragData(Transferable trans) {
        // The transferable is not examined here; only the accept hook decides, and subclasses may
        // add checks.
        return accept();
    }

    @Override
    protected final void onDrop(Transferable trans) {
        Reader reader = null;
        try {
            reader = UIDragAndDrop.READER_DATA_FLAVOR.getReaderForText(trans);
        } catch (UnsupportedFlavorException | IOException e) {
        	// A failed reader is printed and the onDrop hook is skipped.
        	e.printStackTrace();
        }
        if (reader != null) {
            onDrop(reader);
        }
    }

    protected boolean accept() {
        return true;
    }

    protected void onDrop(Reader reader) {
    }
}
