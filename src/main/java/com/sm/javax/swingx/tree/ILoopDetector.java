/*
 * Defines a check for whether a node's subtree may contain cycles and a lookup of the object a
 * node stands for, plus a default implementation.
 */
package com.sm.javax.swingx.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public interface ILoopDetector {

	public boolean mayHaveLoops(DefaultMutableTreeNode parent);
	
    ILoopDetector DefaultLoopDetector = new ILoopDetector() {
		
		@Override
		public boolean mayHaveLoops(DefaultMutableTreeNode parent) {
			return false;
		}
		
		@Override
		public Object getNodeSource(DefaultMutableTreeNode node) {
			// The default never reports loops and maps a node to its user object, or to the node
			// itself when that is null.
			Object obj = node.getUserObject();
			return obj != null ? obj : node;
		}
	};

	public Object getNodeSource(DefaultMutableTreeNode node);
}
