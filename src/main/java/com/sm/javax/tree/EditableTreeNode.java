package com.sm.javax.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Node of an editable tree: knows its parent and lists its children, and can reorder them.
 *
 * @param <PARENT> Type of the parent node.
 */
public abstract class EditableTreeNode<PARENT extends EditableTreeNode<?>> {

    private PARENT parent;

    public PARENT getParent() {
        return parent;
    }

    public void setParent(PARENT parent) {
        this.parent = parent;
    }

    /**
     * The children in their order; may be empty, never null.
     */
    public abstract List<? extends EditableTreeNode<?>> getChildren();

    /**
     * Swaps two children; false when either index is outside the children.
     */
    public boolean swapChildren(int index1, int index2) {
        List<? extends EditableTreeNode<?>> children = getChildren();
        // A null children list counts as size 0, so the swap returns false instead of throwing.
        int size = children == null ? 0 : children.size();
        if (index1 < 0 || index1 >= size || index2 < 0 || index2 >= size) {
            return false;
        }
        Collections.swap(children, index1, index2);
        return true;
    }

    /**
     * Position of this node among its parent's children; -1 without parent.
     */
    public int getParentIndex() {
        if (parent != null) {
            List<? extends EditableTreeNode<?>> siblings = parent.getChildren();
            if (siblings != null) {
                for (int i = 0; i < siblings.size(); i++) {
                    // Compared by identity, not equals, so equal siblings still give this node's
                    // own position.
                    if (siblings.get(i) == this) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Whether the children of this node may be reordered; not by default.
     */
    public boolean isChildrenSwapSupported() {
        return false;
    }

    /**
     * Whether this node may change places with its siblings: its parent must allow reordering.
     */
    public boolean isSwapableInParent() {
        return parent != null && parent.isChildrenSwapSupported();
    }

    public boolean isFirstInParentList() {
        // Without a parent the index is -1, so the answer is false.
        return getParentIndex() == 0;
    }

    public boolean isLastInParentList() {
        int index = getParentIndex();
        // A non-negative index is only returned when a parent is set, so parent is not null here;
        // without a parent the result is false.
        return index >= 0 && index == parent.getChildren().size() - 1;
    }

    /**
     * The nodes from the root down to this node's parent (empty for the root).
     */
    public EditableTreeNode<?>[] pathToRoot() {
        // This node itself is not part of the path: it is the parent's own path, ending with the
        // parent.
        return parent == null ? new EditableTreeNode<?>[0] : parent.pathToRootForChild();
    }

    /**
     * The nodes from the root down to this node, as the parent path of its children.
     */
    public EditableTreeNode<?>[] pathToRootForChild() {
        ArrayList<EditableTreeNode<?>> path = new ArrayList<>();
        for (EditableTreeNode<?> node = this; node != null; node = node.getParent()) {
            // Inserting at the front while walking up gives root-first order; for root r, child a
            // and grandchild b, b gives [r, a, b].
            path.add(0, node);
        }
        return path.toArray(new EditableTreeNode<?>[path.size()]);
    }

    /**
     * Text shown for the node.
     */
    public String toLabel() {
        return toString();
    }

    /**
     * Icon shown for the node; none by default.
     */
    public Icon getIcon() {
        return null;
    }

}
