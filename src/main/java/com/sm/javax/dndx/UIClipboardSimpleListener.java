/*
 * Narrows the clipboard listener to one flavor, with a typed reader and add/remove hooks that take
 * no argument.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class UIClipboardSimpleListener<TransferDataType> extends UIClipboardListener {
    public UIClipboardSimpleListener(DataFlavor dataFlavor) {
        super(dataFlavor);
    }
    
    public UIClipboardSimpleListener(UIClipboard clipboard, DataFlavor dataFlavor) {
        super(clipboard, dataFlavor);
    }
    
    @SuppressWarnings("unchecked")
    protected TransferDataType getData() throws IOException {
        try {
            // The cast is unchecked, so a wrong type surfaces as ClassCastException where the
            // caller uses the result. An unsupported flavor is printed and gives null, while
            // IOException propagates.
            return (TransferDataType) getData(getDataFlavors()[0]);
        } catch (UnsupportedFlavorException e) {
            System.err.println("This should not happen");
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    protected final void flavorAdded(DataFlavor flavor) {
        flavorAdded();
    }
    
    @Override
    protected final void flavorRemoved(DataFlavor flavor) {
        flavorRemoved();
    }
    
    protected void flavorAdded() {
    }
    
    protected void flavorRemoved() {
    }
}
