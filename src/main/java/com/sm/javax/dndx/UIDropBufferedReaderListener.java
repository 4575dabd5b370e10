/*
 * Reader drop listener that also requires the string flavor and hands subclasses a BufferedReader
 * around the dropped text.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.Reader;

public class UIDropBufferedReaderListener extends UIDropReaderListener {

    @Override
    protected final boolean acceptDragData(Transferable trans) {
        return (trans.isDataFlavorSupported(UIDragAndDrop.STRING_DATA_FLAVOR) && super.acceptDragData(trans));
    }
    
    @Override
    protected final void onDrop(Reader reader) {
    	// Final so subclasses override the BufferedReader variant.
    	onDrop(new BufferedReader(reader));
    }
    
    protected void onDrop(BufferedReader reader) {
    }
}
