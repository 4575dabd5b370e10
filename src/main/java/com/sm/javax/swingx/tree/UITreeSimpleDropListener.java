package com.sm.javax.swingx.tree;

import com.sm.javax.dndx.UIComponentSimpleDropListener;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * @param <SourceType> Type of source data handled by this drop listener
 * @param <TargetType> Type of target data handled by this drop listener
 */
public class UITreeSimpleDropListener<SourceType, TargetType> extends UIComponentSimpleDropListener<SourceType, TargetType> {

    /**
     * Accepts only the single flavor given here. The drop target is the tree node under the drop.
     */
    public UITreeSimpleDropListener(DataFlavor flavor) {
        super(flavor);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TargetType getTargetByDropLocation(TransferHandler.DropLocation dropLocation) {
        // The drop location must be a JTree.DropLocation or the cast throws; no node gives null.
        TreePath path = ((JTree.DropLocation) dropLocation).getPath();
        return path == null ? null : (TargetType) path.getLastPathComponent();
    }
}
