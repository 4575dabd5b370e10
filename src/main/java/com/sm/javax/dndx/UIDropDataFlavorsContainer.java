/*
 * Keeps a copied list of flavors and filters it against what a transfer offers.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

public class UIDropDataFlavorsContainer {
    protected final DataFlavor[] dataFlavors;
    
    public UIDropDataFlavorsContainer(DataFlavor... dataFlavors) {
        this.dataFlavors = dataFlavors.clone();
    }

    protected DataFlavor[] getSupportedFlavors(Transferable trans) {
        ArrayList<DataFlavor> supportedFlavors = new ArrayList<DataFlavor>();
        // Keeps the configured order and skips null entries. For example, [null, string, URL]
        // against a text-only transfer yields [string], and no match yields an empty array.
        for (DataFlavor flavor : dataFlavors) {
            if (flavor != null) {
                if (trans.isDataFlavorSupported(flavor)) {
                    supportedFlavors.add(flavor);
                }
            }
        }
        return supportedFlavors.toArray(new DataFlavor[supportedFlavors.size()]);
    }
}
