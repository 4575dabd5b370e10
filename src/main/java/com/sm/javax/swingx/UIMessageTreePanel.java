/*
 * Shows messages as a Swing tree. Each incoming message becomes a node under a hidden root, and
 * each group is a node that takes its own messages, so callers can nest output. Listener calls on
 * the panel go to the root node, which is the same listener-node type used for groups. Every
 * insert or removal notifies the DefaultTreeModel and refreshes the commands. The panel is also
 * the tree's node selector: it supplies each node's icon and color, and decides visibility from
 * the show flags that the filter check boxes toggle. Popup commands are told apart by identity,
 * and any command not handled here goes to UIPanel.
 */
package com.sm.javax.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UIMessageTreePanel extends UIPanel implements UIMultiMessageListener, UIObjectTypeSelector {
	/**
	 * Fallback icon for any node created without one; it is also the menu icon of the Show
	 * messages filter.
	 */
	private Icon titleIcon = null;
	private Icon warningIcon = null;
	private Icon errorIcon = null;
	private Icon infoIcon = null;
	
	/**
	 * A null color is stored on the node as is; the single-icon constructor leaves info and
	 * warning null and makes errors red.
	 */
	private Color warningColor = null;
	private Color errorColor = null;
	private Color infoColor = null;
	
	/**
	 * The clear commands stay null until setClearCommand, and the four filter check boxes stay
	 * null until setFilterCommands.
	 */
	private UICommand clearCommand = null;
	private UICommand clearGroupCommand = null;
	private UICheckBoxCommand showErrorsCheckBox = null;
	private UICheckBoxCommand showWarningsCheckBox = null;
	private UICheckBoxCommand showInfoCheckBox = null;
	private UICheckBoxCommand showMessagesCheckBox = null;
	private UICheckBoxCommand showAsTreeCheckBox = null;

	/**
	 * Read by isVisible and reported as check box state; all start true, so nothing is hidden at
	 * first.
	 */
	private boolean showErrors = true;
	private boolean showWarnings = true;
	private boolean showInfo = true;
	private boolean showMessages = true;
	private boolean showAsTree = true;

	private UITree messageTree;
	private DefaultTreeModel messageTreeModel;
	private MessageListenerNode rootNode;
	/**
	 * Null means no selection command has been added yet, which is also the cue to add the
	 * separator first.
	 */
	private ArrayList< UICommand > selectionCommands = null;
	
	/**
	 * ROOT and GROUP nodes are never filtered; each of the other four kinds maps to one show flag.
	 */
	private enum NodeType {
		ROOT,
		GROUP,
		ERROR,
		WARNING,
		INFO,
		MESSAGE
	}
	
	private NodeType getNodeType(UIMessageType messageType) {
		switch (messageType) {
		case ERROR:
			return NodeType.ERROR;
		case INFO:
			return NodeType.INFO;
		case WARNING:
			return NodeType.WARNING;
		default:
			return NodeType.MESSAGE;
		}
	}

	private Icon getIcon(UIMessageType messageType) {
		switch (messageType) {
		case ERROR:
			return errorIcon;
		case INFO:
			return infoIcon;
		case WARNING:
			return warningIcon;
		default:
			return null;
		}
	}
	
	private Color getColor(UIMessageType messageType) {
		switch (messageType) {
		case ERROR:
			return errorColor;
		case INFO:
			return infoColor;
		case WARNING:
			return warningColor;
		default:
			return null;
		}
	}

	/**
	 * Each node is both a tree node and a listener, so a group collects its messages as its own
	 * children; it reaches the panel's model and tree through the enclosing instance.
	 */
	private class MessageListenerNode extends DefaultMutableTreeNode implements UIMultiMessageListener {
		protected final Object title;
		protected final Icon icon;
		protected final Color color;
		protected final NodeType type;
		
		public MessageListenerNode(NodeType nodeType, Object title, Icon icon, Color color) {
			this.title = title;
			// The root is built before the panel assigns titleIcon, so the root keeps a null icon;
			// it is never shown.
			this.icon = icon == null ? titleIcon: icon;
			this.color = color;
			this.type = nodeType;
		}
		
		protected void removeNode(MessageListenerNode node) {
			MessageListenerNode parentNode =  (MessageListenerNode)node.getParent();
			// The index must be read before detaching, because the removal event needs the node's
			// old position.
			int removeIndex  = parentNode.getIndex(node);
			node.removeFromParent();
			messageTreeModel.nodesWereRemoved(parentNode, new int[] { removeIndex }, new Object[] { node });
			refreshCommands();
		}
		
		protected void addNode(MessageListenerNode node) {
			add(node);
			// A new child is appended, so its index is the count minus one; for example, the third
			// child gets index 2.
			messageTreeModel.nodesWereInserted(this, new int[] { getChildCount() - 1 });
			// The path is built after the insertion event, so the tree already knows the node it
			// scrolls to.
			TreePath fixedPath = new TreePath(node.getPath());
			messageTree.scrollPathToVisible(fixedPath);			
			refreshCommands();
		}

		@Override
		public String toString() {
			return UIUtilities.getMessage(title);
		}
		
		@Override
		public void processMessage(Object message, UIMessageType messageType) {
			addNode(
				new MessageListenerNode(getNodeType(messageType), message, getIcon(messageType), getColor(messageType))
			);
		}
		
		@Override
		public void processMessage(Object message, Icon icon, Color color) {
			// Messages with an explicit icon and color are always of type MESSAGE, so Show
			// messages filters them.
			addNode(new MessageListenerNode(NodeType.MESSAGE, message, icon, color));
		}
		
		@Override
		public UIMultiMessageListener newMessageGroup(Object title, Icon icon, Color color) {
			// A group is also a listener: callers send it messages, and they land beneath this
			// node.
			MessageListenerNode newListener = new MessageListenerNode(NodeType.GROUP, title, icon, color);
			addNode(newListener);
			return newListener;
		}
		
		@Override
		public void releaseMessageListener(UIMultiMessageListener messageListener) {
			// Only direct children of this node are removed
			if (messageListener instanceof MessageListenerNode) {
				// A listener of another type, or one nested deeper, is ignored without error.
				MessageListenerNode removed = (MessageListenerNode)messageListener;
				if (removed.getParent() == this)
					removeNode(removed);
			}
		}

		@Override
		public void processException(Throwable exception) {
			// The exception object itself becomes the node title, typed as an error.
			processMessage(exception, UIMessageType.ERROR);
		}
	}
	
	public UIMessageTreePanel() {
		this (UIIcons.initIcon(null, "message-title.png"));
	}
	
	public UIMessageTreePanel(Icon titleIcon) {
		// Info and warning get no color; errors are red.
		this(titleIcon, UIIcons.initIcon(null, "message-info.png"), null, UIIcons.initIcon(null, "message-warning.png"),
			 null, UIIcons.initIcon(null, "message-error.png"), Color.RED);
	}
	
	public UIMessageTreePanel(Icon titleIcon, Icon infoIcon, Color infoColor, Icon warningIcon, Color warningColor, Icon errorIcon, Color errorColor) {
		super(new BorderLayout());
		
		messageTree = new UITree();
		// Makes this panel supply the icon, color, visibility and selection handling for every
		// node in the tree.
		messageTree.setDefaultNodeTypeSelector(this);
		
		rootNode = new MessageListenerNode(NodeType.ROOT, null, null, null);
		messageTreeModel = new DefaultTreeModel(rootNode);
		messageTree.setModel(messageTreeModel);
		// With the root hidden, top-level messages and groups appear as the first level of the
		// tree.
		messageTree.setRootVisible(false);
		
		add(new JScrollPane(messageTree), BorderLayout.CENTER);
		
		this.titleIcon = titleIcon;
		this.infoColor = infoColor;
		this.infoIcon = infoIcon;
		this.warningColor = warningColor;
		this.warningIcon = warningIcon;
		this.errorColor = errorColor;
		this.errorIcon = errorIcon;
	}
	
	@Override
	public UIMultiMessageListener newMessageGroup(Object title, Icon icon, Color color) {
		return rootNode.newMessageGroup(title, icon, color);
	}
	
	@Override
	public void releaseMessageListener(UIMultiMessageListener messageListener) {
		rootNode.releaseMessageListener(messageListener);
	}
	
	@Override
	protected UIPopupMenu onCreatePopupMenu(UIPopupMenu popupMenu) {
		// Attaches the menu to the tree, so it opens from the tree area.
		messageTree.setComponentPopupMenu( popupMenu );
		return popupMenu;
	}
	
	public void addMessageSelectionCommand(UICommand command) {
		UIPopupMenu popupMenu = getPopupMenu();
		// The first call puts a separator ahead of the selection commands.
		if (selectionCommands == null) {
			popupMenu.addSeparator();
			selectionCommands = new ArrayList< UICommand >();
		}
		
		selectionCommands.add(command);
		
		popupMenu.addMenuItem(command);
		addCommand(command, true);
	}
	
	private boolean isMessageSelectionCommand(UICommand command) {
		return (selectionCommands != null && selectionCommands.contains(command));
	}
	
	@Override
	public UIPopupMenu getPopupMenu() {
		UIPopupMenu popupMenu = super.getPopupMenu();
		// Every caller, including the methods here that add items, sets refresh-on-popup on the
		// menu.
		popupMenu.setRefreshOnPopup(true);
		
		return popupMenu;
	}

	public void setFilterCommands() {
		// Filter commands are only added when hiding tree nodes is supported.
		if (UIUtilities.isHidingTreeNodesSupported()) {
			// Each check box gets its state from checkBoxCommandGetState and reports its changes
			// through checkBoxCommandPerformed.
			UIMenuGroup filterMenus = getPopupMenu().getMenuGroup("filters");
			
			filterMenus.addMenuItem(showErrorsCheckBox = new UICheckBoxCommand("messages.show.errors", "Show errors", null, "Show Errors", errorIcon));
			filterMenus.addMenuItem(showWarningsCheckBox = new UICheckBoxCommand("messages.show.warnings", "Show warnings", null, "Show Warnings", warningIcon));
			filterMenus.addMenuItem(showInfoCheckBox = new UICheckBoxCommand("messages.show.info","Show info", null, "Show Info", infoIcon));
			filterMenus.addMenuItem(showMessagesCheckBox = new UICheckBoxCommand("messages.show.messages","Show messages", null, "Show Messages", titleIcon));
		}
	}
	
	public void setClearCommand(UICommand clearCommand) {
		// Only the first clear command is kept. The delete-group command is created with it, so
		// both appear together.
		if (this.clearCommand == null) {
			this.clearCommand = clearCommand;
			addCommand(clearCommand);
			UIPopupMenu popupMenu = getPopupMenu();
			popupMenu.addMenuItem(clearCommand);
			
			clearGroupCommand = new UIButtonCommand("messages.group.clear","Delete message group", null, "Delete Group", UIIcons.initIcon(null, "message-delete.png"));
			addCommand(clearGroupCommand, true);
			popupMenu.addMenuItem(clearGroupCommand);
		}
	}

	//////////////////////////////////////////////////////////
	// Support

	public void clear() {
		rootNode.removeAllChildren();
		// Reload fires one structure event for the whole tree instead of one removal event per
		// node.
		messageTreeModel.reload();
		refreshCommands();
	}

	private void nodeChanged(DefaultMutableTreeNode node) {
		// Works depth first: each child subtree fires its events before its parent. For example, a
		// root with two children fires nodesChanged(root, [0, 1]) and then nodeChanged(root).
		int count = node.getChildCount();
		
		if (count > 0) {
			int[] indices = new int[count];
			
			for (int i = 0; i < count; ++i) {
				indices[i] = i;
				nodeChanged((DefaultMutableTreeNode)node.getChildAt(i));
			}
			
			messageTreeModel.nodesChanged(node, indices);
		}
		
		messageTreeModel.nodeChanged(node);
	}
	
	private void updateNodes() {
		// Refreshes the commands, then fires change events over the whole tree so that it asks
		// isVisible again for every node.
		refreshCommands();
		nodeChanged(rootNode);
	}

	//////////////////////////////////////////////////////////
	// Object selection management
	
	@Override
	public Object getSelection() {
		// Null when nothing is selected; otherwise a MessageListenerNode.
		return messageTree.getLastSelectedPathComponent();
	}
	
	//////////////////////////////////////////////////////////
	// Command management.
	
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		// Release goes through the root, so only top-level nodes can be deleted. Selection
		// commands get the node's title, not the node.
		if (command == clearCommand)
			clear();
		else if (command == clearGroupCommand)
			rootNode.releaseMessageListener((MessageListenerNode)selection);
		else if (isMessageSelectionCommand(command))
			messageSelectionCommandPerformed(command, ((MessageListenerNode)selection).title);
		else
			super.commandPerformed(command, selection);
	}
	
	@Override
	public boolean isCommandEnabled(UICommand command, Object selection) {
		// Any branch whose condition fails drops through to the final return false.
		if (command == clearCommand) {
			if (rootNode.getChildCount() > 0) return true;
		}
		
		else
		if (
			command == showErrorsCheckBox ||
			command == showWarningsCheckBox ||
			command == showInfoCheckBox ||
			command == showMessagesCheckBox ||
			command == showAsTreeCheckBox
		) return UIUtilities.isHidingTreeNodesSupported();
		
		else
		if (
			command == clearGroupCommand
		) {
			// Any top-level node qualifies, whether it is a group or a plain message.
			if (
				selection != null &&
				((MessageListenerNode)selection).getParent() == rootNode
			) return true;
		} else
		if (isMessageSelectionCommand(command)) {
			// Nothing is selected, so the hook is skipped and the command is disabled.
			if (selection != null && isMessageSelectionCommandEnabled(command, ((MessageListenerNode)selection).title))
				return true;
		} else
			return super.isCommandEnabled(command, selection);
		
		return false;
	}
	
	@Override
	public void checkBoxCommandPerformed(UICheckBoxCommand command, boolean checked, Object selection) {		
		// Each flag change is followed by updateNodes, so the tree picks up the new visibility at
		// once.
		if (command == showErrorsCheckBox) {
			showErrors = checked;
			updateNodes();
		} else
		if (command == showWarningsCheckBox) {
			showWarnings = checked;
			updateNodes();
		} else
		if (command == showInfoCheckBox) {
			showInfo = checked;
			updateNodes();
		} else
		if (command == showMessagesCheckBox) {
			showMessages = checked;
			updateNodes();
		} else
		if (command == showAsTreeCheckBox)
			updateNodes(); 
		else
		if (isMessageSelectionCommand(command))
			messageSelectionCheckBoxCommandPerformed(command, checked, selection);
		else
			super.checkBoxCommandPerformed(command, checked, selection);
	}
	
	@Override
	public Boolean checkBoxCommandGetState(UICheckBoxCommand command, Object selection) {
		if (command == showErrorsCheckBox)
			return showErrors;
		else
		if (command == showWarningsCheckBox)
			return showWarnings;
		else
		if (command == showInfoCheckBox)
			return showInfo;
		else
		if (command == showMessagesCheckBox)
			return showMessages;
		else
		if (command == showAsTreeCheckBox)
			return showAsTree;
		else
		if (isMessageSelectionCommand(command))
			return messageSelectionCheckBoxCommandGetState(command, selection);
		else
			return super.checkBoxCommandGetState(command, selection);
	}
	
	//////////////////////////////////////////////////////////
	// UIObjectTypeSelector implementation
	
	@Override
	public boolean accept(Object object) {
		// We're telling the tree, which allows heterogeneous node types, that all the nodes
		// are for this selector.
		return true;
	}

	@Override
	public Object getValue(Object object) {
		// The objects themselves are the values
		return object;
	}
	
	@Override
	public Color getColor(Object object) {
		// Null for typed messages whose type has no configured color.
		return ((MessageListenerNode)object).color;
	}
	
	@Override
	public Color getBackground(Object object) {
		// Never the background
		return null;
	}
			
	@Override
	public boolean isVisible(Object object) {
		// ROOT and GROUP fall to the default and stay visible whatever the filters.
		MessageListenerNode node = (MessageListenerNode)object;
		switch (node.type) {
		case ERROR:
			return showErrors;
		case WARNING:
			return showWarnings;
		case INFO:
			return showInfo;
		case MESSAGE:
			return showMessages;
		default:
			return true;
		}
	}
	
	@Override
	public Icon getIcon(Object object) {
		return ((MessageListenerNode)object).icon;
	}
	
	@Override
	public String getToolTip(Object object) {
		return null;
	}

	@Override
	public final void onSelect(Object object) {
		// Final, so subclasses react through onMessageSelect, which gets the node's title rather
		// than the node.
		onMessageSelect(((MessageListenerNode)object).title);
	}
	
	/**
	 * Overridable hook for added selection commands; gets the selected node's title.
	 */
	public void messageSelectionCommandPerformed(UICommand command, Object selection) {
		// nothing
	}
	
	/**
	 * By default an added selection command is enabled whenever a node is selected.
	 */
	public boolean isMessageSelectionCommandEnabled(UICommand command, Object selection) {
		return true;
	}
	
	public void messageSelectionCheckBoxCommandPerformed(UICheckBoxCommand command, boolean checked, Object selection) {
		// nothing
	}
	
	/**
	 * Null is the default state for added selection check boxes.
	 */
	public Boolean  messageSelectionCheckBoxCommandGetState(UICheckBoxCommand command, Object selection) {
		return null;
	}
	
	@Override
	public final void onDoubleClick(Object object) {
		// Final, so subclasses use onMessageDoubleClick, which gets the node's title.
		onMessageDoubleClick(((MessageListenerNode)object).title);
	}
	
	public void onMessageSelect(Object object) {
		// nothing
	}
	
	public void onMessageDoubleClick(Object object) {
		// nothing
	}
	
	//////////////////////////////////////////////////////////
	// UIMessageListener interface

	@Override
	public void processMessage(Object message, UIMessageType messageType) {
		rootNode.processMessage(message, messageType);
	}
	
	@Override
	public void processMessage(Object message, Icon icon, Color color) {
		rootNode.processMessage(message, icon, color);
	}
	
	public void println(String msg) {
		// Adds a newline and sends the text as OTHER, so the Show messages filter hides it.
		processMessage(msg + "\n", UIMessageType.OTHER);
	}

	public void warning(String msg) {
		// Prefixes the category and appends a newline, unlike print.
		processMessage("Warning:  " + msg + "\n", UIMessageType.WARNING);
	}
	
	public void error(String msg) {
		processMessage("Error:  " + msg + "\n", UIMessageType.ERROR);
	}
	
	public void message(String msg) {
		processMessage("Info:  " + msg + "\n", UIMessageType.INFO);
	}
	
	/**
	 * Like println, but without the newline.
	 */
	public void print(String msg) {
		processMessage(msg, UIMessageType.OTHER);
	}
	
	@Override
	public void processException(Throwable exception) {
		// Goes through the panel's own processMessage to the root, so the error appears at the top
		// level.
		processMessage(exception, UIMessageType.ERROR);	}
}
