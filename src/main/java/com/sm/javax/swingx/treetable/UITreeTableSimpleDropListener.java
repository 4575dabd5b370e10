package com.sm.javax.swingx.treetable;

import com.sm.javax.dndx.UIComponentSimpleDropListener;
import com.sm.javax.swingx.UITreeTable;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * @param <SourceType> Type of source data handled by this drop listener
 * @param <TargetType> Type of target data handled by this drop listener
 */
public class UITreeTableSimpleDropListener<SourceType, TargetType> extends UIComponentSimpleDropListener<SourceType, TargetType> {
    private final UITreeTable tree;
    
    /**
     * Accepts only the single flavor given here. The drop target is found through the tree's rows.
     */
    public UITreeTableSimpleDropListener(UITreeTable tree, DataFlavor flavor) {
        super(flavor);
        this.tree = tree;
    }
    
    @Override
    protected TargetType getTargetByDropLocation(TransferHandler.DropLocation dropLocation) {
        // The drop location must be a JTable.DropLocation or the cast throws. The row, which can
        // be -1, goes straight to rowToNode.
        int row = ((JTable.DropLocation) dropLocation).getRow();
        return (TargetType) tree.rowToNode(row);
    }
}
