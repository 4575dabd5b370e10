/*
 * Adds typed hooks to the drop handler. Each flavor's data is read and cast to the source type,
 * then handed to accept and import methods that see only the target and the data.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class UIComponentSimpleDropListener<SourceType, TargetType> extends UIComponentDropListener<TargetType> {
    public UIComponentSimpleDropListener(DataFlavor... dataFlavors) {
        super(dataFlavors);
    }

    @SuppressWarnings("unchecked")
    protected SourceType getData(Transferable trans, DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return (SourceType)trans.getTransferData(flavor);
    }

    @Override
    public boolean acceptImportData(TargetType target, Transferable trans, DataFlavor flavor) {
        System.out.println("acceptImportData");
        try {
            // The data is read during canImport as well as on drop. Any exception rejects this
            // flavor, so the selection moves on to the next configured one.
            return acceptImportData(target, getData(trans, flavor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports failure if reading or importing throws; the exception is printed.
     */
    @Override
    public boolean importData(TargetType target, Transferable trans, DataFlavor flavor) {
        System.out.println("importData");
        try {
            // The hook returns nothing; reaching the next line counts as a successful import.
            importData(target, getData(trans, flavor));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean acceptImportData(TargetType target, SourceType data) {
        return true;
    }

    public void importData(TargetType target, SourceType data) {
    }
}
