package com.sm.javax.swingx.tree;

import com.sm.javax.dndx.UIComponentDropListener;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Used to provide automatic data transfers of the specified type between compatible components
 * @param <TargetType> Type of target data handled by this drop listener
 */
public class UITreeComponentDropListener<TargetType> extends UIComponentDropListener<TargetType> {

    public UITreeComponentDropListener(DataFlavor... dataFlavors) {
        super(dataFlavors);
    }

    /**
     * Maps the drop location to the tree node under it; null when the drop is not over a node.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected TargetType getTargetByDropLocation(TransferHandler.DropLocation dropLocation) {
        // The drop location must be a JTree.DropLocation or the cast throws.
        TreePath path = ((JTree.DropLocation) dropLocation).getPath();
        return path == null ? null : (TargetType) path.getLastPathComponent();
    }
}
