/*
 * Exposes a tree of EditableTreeNode objects through the simple tree model. Each query reads the
 * node's current child list afresh, so the model shows the nodes' own state and holds no copy
 * beyond the fixed root.
 */
package com.sm.javax.swingx.tree;

import com.sm.javax.tree.EditableTreeNode;
import com.sm.javax.utilx.CollectionUtils;

import java.util.List;

public class UIEditableTreeModel extends UITreeSimpleModel<EditableTreeNode<?>> {
	private final EditableTreeNode<?> root;

	public UIEditableTreeModel(EditableTreeNode<?> root) {
		this.root = root;
	}

	private static List<? extends EditableTreeNode> getChildren(EditableTreeNode<?> parent) {
		return parent.getChildren();
	}

	private static int getChildCount(EditableTreeNode<?> parent) {
		return CollectionUtils.size(getChildren(parent));
	}

	@Override
	public EditableTreeNode<?> getNodeChild(EditableTreeNode<?> parent, int index) {
		return (EditableTreeNode<?>) getChildren(parent).get(index);
	}

	@Override
	public int getNodeChildCount(EditableTreeNode<?> parent) {
		return getChildCount(parent);
	}

	@Override
	public int getIndexOfNodeChild(EditableTreeNode<?> parent, EditableTreeNode<?> child) {
		// Children are matched by identity, so an equal but distinct instance is not found. A null
		// argument or a missing child falls through to the superclass result.
		if (parent != null && child != null) {
			int index = 0;
			for (EditableTreeNode<?> c : getChildren(parent)) {
				if (c == child) {
					return index;
				}
				index++;
			}
		}
		return super.getIndexOfNodeChild(parent, child);
	}

	@Override
	public EditableTreeNode<?> getRootNode() {
		return root;
	}

	@Override
	public boolean isLeafNode(EditableTreeNode<?> node) {
		// A node counts as a leaf whenever its child count is zero, even if it could later accept
		// children.
		return getChildCount(node) == 0;
	}
}
