/*
 * A Swing TransferHandler for drops that picks the first configured flavor the transfer supports
 * and the subclass accepts, then imports through that flavor. canImport and importData are final
 * and both go through the same selection. acceptImportData therefore decides both the drag
 * feedback and the drop.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.TransferHandler;

public class UIComponentDropListener<TargetType> extends TransferHandler {
    private DataFlavor[] dataFlavors;

    public void setDataFlavors(DataFlavor... dataFlavors) {
        this.dataFlavors = dataFlavors.clone();
    }

    public UIComponentDropListener(DataFlavor... dataFlavors) {
        setDataFlavors(dataFlavors);
    }

    protected TargetType getTarget(TransferHandler.TransferSupport support) {
        // TransferSupport.getDropLocation throws IllegalStateException for non-drop transfers such
        // as paste, so this path serves drops only.
        return getTargetByDropLocation(support.getDropLocation());
    }

    protected TargetType getTargetByDropLocation(TransferHandler.DropLocation dropLocationTransferSupport) {
        return null;
    }

    @Override
    public final boolean canImport(TransferHandler.TransferSupport support) {
        if (getImportFlavor(support, getTarget(support), support.getTransferable()) != null) {
            return true;
        }
        return false;
    }

    private final DataFlavor getImportFlavor(TransferHandler.TransferSupport support, TargetType target, Transferable trans) {
        // Order matters: with flavors [file list, string] and a drop offering only text, the file
        // list is skipped and string is returned if accepted. Null means no flavor fits.
        for (DataFlavor flavor : dataFlavors) {
            if (support.isDataFlavorSupported(flavor)) {
                if (acceptImportData(target, trans, flavor)) {
                    return flavor;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean importData(TransferHandler.TransferSupport support) {
        TargetType target = getTarget(support);
        Transferable trans = support.getTransferable();
        DataFlavor flavor = getImportFlavor(support, target, trans);
        if (flavor != null) {
            return importData(target, trans, flavor);
        } else {
            return false;
        }
    }

    public boolean acceptImportData(TargetType target, Transferable trans, DataFlavor flavor) {
        return true;
    }

    public boolean importData(TargetType target, Transferable trans, DataFlavor flavor) {
        return true;
    }
}
