/*
 * Helpers for single-message trees: a node that carries its own icon, a selector that lets a tree
 * read that icon, and factories that wrap one message node in a DefaultTreeModel.
 */
package com.sm.javax.swingx;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class UIMessages {
	// Message tree support

	public static final class MessageTreeNode extends DefaultMutableTreeNode {
		private Icon icon = null;
		
		public MessageTreeNode(String message, Icon icon) {
			super(message);
			this.icon = icon;
		}
		
		public MessageTreeNode(String message) {
			// Without an icon, the node uses the info icon.
			this(message, UIIcons.getInfoIcon());
		}
		
		public Icon getIcon() {
			return icon;
		}
	}

	public static class MessageTreeNodeSelector extends UIObjectTypeSelectorAdaptor {
		@Override
		public boolean accept(Object node) {
			// getIcon casts without a check, so it is meant only for objects this method accepted.
			return node instanceof MessageTreeNode;
		}
		
		@Override
		public Icon getIcon(Object node) {
			return ((MessageTreeNode)node).getIcon();
		}
	}
	
	public static DefaultTreeModel newMessageModel(String message) {
		return newMessageModel(message, UIIcons.getInfoIcon());
	}
	
	public static DefaultTreeModel newMessageModel(String message, Icon icon) {
		return new DefaultTreeModel( new MessageTreeNode(message, icon));
	}
	
	public static DefaultTreeModel newMessageModel(String message, UIMessageType messageType) {
		// The icon is picked per message type by UIIcons.getMessageIcon.
		return new DefaultTreeModel( new MessageTreeNode(message, UIIcons.getMessageIcon(messageType)));
	}
}
