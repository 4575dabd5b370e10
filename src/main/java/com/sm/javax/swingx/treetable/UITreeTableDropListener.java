package com.sm.javax.swingx.treetable;

import com.sm.javax.dndx.UIComponentDropListener;
import com.sm.javax.swingx.UITreeTable;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * @param <TargetType> Type of target data handled by this drop listener
 */
public class UITreeTableDropListener<TargetType> extends UIComponentDropListener<TargetType> {
    protected final UITreeTable tree;
    
    public UITreeTableDropListener(UITreeTable tree, DataFlavor... dataFlavors) {
        super(dataFlavors);
        this.tree = tree;
    }
    
    /**
     * Maps the drop row to the node the tree shows in that row.
     */
    @Override
    protected TargetType getTargetByDropLocation(TransferHandler.DropLocation dropLocation) {
        // The drop location must be a JTable.DropLocation or the cast throws. getRow is -1 when
        // the drop is not over a row.
        int row = ((JTable.DropLocation) dropLocation).getRow();
        return (TargetType) tree.rowToNode(row);
    }
}
