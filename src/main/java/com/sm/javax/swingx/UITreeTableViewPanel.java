/*
 * Shows content as a tree table that is loaded in the background. loadViewContent backs up the
 * column widths and posts a "Loading" message to the message listener. It then shows that message
 * as a one-node MessageModel and starts a TreeReader. The reader calls the subclass's
 * startLoadingTree off the calling thread and passes the model to reportResult. processResult
 * installs a UITreeTableModel result, and the post-read step either swaps in an error or cancel
 * message model or calls onModelLoaded. The listeners registered in the constructor pass finished
 * selection changes to onSelectionChange and record cell edits through UITrail.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.swingx.treetable.UIAbstractTreeTableModel;
import com.sm.javax.swingx.treetable.UITreeTableModel;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class 
UITreeTableViewPanel<ContentId, ContentType extends ProgressControllableContent> extends UITableBaseViewPanel<UITreeTable, ContentId, ContentType> {
	
	/**
	 * Placeholder model with one column and a single root that has no children, used to show a
	 * loading, error or cancel message in place of the real content; the cell value is the node's
	 * toString text.
	 */
	@SuppressWarnings("serial")
	static class MessageModel extends UIAbstractTreeTableModel {
		public MessageModel(String message, UIMessageType messageType) {
			super(new UIMessages.MessageTreeNode(message, UIIcons.getMessageIcon(messageType)));
		}
		@Override
		public int getColumnCount() {
			return 1;
		}
		@Override
		public String getColumnName(int column) {
			return "Load Error";
		}
		@Override
		public Object getValueAt(Object node, int column) {
			return node.toString();
		}
		@Override
		public Object getChild(Object parent, int index) {
			return null;
		}
		@Override
		public int getChildCount(Object parent) {
			return 0;
		}
	}
	
	private UICommand expandChildrenCommand = null;
	private UICommand collapseChildrenCommand = null;
	/**
	 * Events flagged as still adjusting are skipped, so onSelectionChange runs once per completed
	 * selection change and receives the node that is selected at that point.
	 */
	private ListSelectionListener treeSelListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) return;
			onSelectionChange(getSelection());
		}
	};
	/**
	 * Only edits made through a DefaultCellEditor are recorded and refresh the commands on stop; a
	 * cancelled edit from any editor refreshes the commands without recording anything.
	 */
	private UITableEditEventListener editEventsListener = new UITableEditEventListener() {
		@Override
		public void editingStopped(ChangeEvent e) {
			Object source = e.getSource();
			// Edits from DefaultCellEditor instances are recorded. A text field records its text,
			// and other editors record their editor value as a string.
			if (source instanceof DefaultCellEditor) {
				DefaultCellEditor cellEditor = (DefaultCellEditor)source;
				if (cellEditor.getComponent() instanceof JTextField) {
					JTextField textField = (JTextField)cellEditor.getComponent();
					UITrail.record("Tree.Edit", getName(), textField.getText());
				} else {
					UITrail.record("Tree.Edit", getName(), String.valueOf(cellEditor.getCellEditorValue()));
				}
				refreshCommands();
			}
		}
		@Override
		public void editingCanceled(ChangeEvent e) {
			refreshCommands();
		}
	};
	
	/**
	 * Besides wiring the two listeners, the constructor adds the message node selector, so the
	 * nodes of the MessageModel placeholders have a type selector from the start.
	 */
	public UITreeTableViewPanel(UITreeTable treeTable) {
		super(treeTable);
		viewTable.addListSelectionListener(treeSelListener);
		viewTable.addEditEventListener(editEventsListener);
		addNodeTypeSelector(new UIMessages.MessageTreeNodeSelector());
	}
	
	public UITreeTableViewPanel() {
		this(new UITreeTable());
	}

	public void setNodeTypeSelector(UIObjectTypeSelector typeSelector) {
		viewTable.setDefaultNodeTypeSelector(typeSelector);
	}
	
	public void addNodeTypeSelector(UIObjectTypeSelector typeSelector) {
		viewTable.addNodeTypeSelector(typeSelector);
	}
	
	/**
	 * Installs a model without the column-width backup and restore; it is used for message
	 * placeholders and by setTreeModel, which wraps it.
	 */
	private void setModel(UITreeTableModel treeTableModel) {
		viewTable.setModel(treeTableModel);
	}
	
	/**
	 * Widths are saved from the current model before the swap and reapplied after it, so
	 * user-sized columns carry over to the new model.
	 */
	public void setTreeModel(UITreeTableModel treeTableModel) {
		backupColumnWidths();
		setModel(treeTableModel);
		restoreColumnWidths();
	}
	
	public void scrollPathToVisible(TreePath path) {
		getTreeTable().scrollPathToVisible(path);
	}

	public TreePath getSelectionPath() {
		return getTreeTable().getSelectionPath();
	}
	
	public TreePath[] getSelectionPaths() {
		return getTreeTable().getSelectionPaths();
	}
	
	public void selectPath(TreePath path) {
		getTreeTable().selectPath(path);
	}

	public void expandRow(int row) {
		getTreeTable().expandRow(row);
	}
	
	public void expandPath(TreePath path) {
		getTreeTable().expandPath(path);
	}

	public void collapseRow(int row) {
		getTreeTable().collapseRow(row);
	}
	
	public void collapsePath(TreePath path) {
		getTreeTable().collapsePath(path);
	}

	public void expandAll() {
		getTreeTable().expandAll();
	}

	public void expandLevels(int levelCount) {
		getTreeTable().expandLevels(levelCount);
	}

	public void collapseAll() {
		getTreeTable().collapseAll();
	}

	/**
	 * Tells the base backup whether the model now shown is a message placeholder rather than real
	 * content.
	 */
	protected void backupColumnWidths() {
		super.backupColumnWidths(viewTable.getTreeTableModel() instanceof MessageModel);
	}
	
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		super.commandPerformed(command, selection);
	}
	
	/**
	 * The expand and collapse children commands are enabled only for a TreeNode selection with at
	 * least one child: a leaf with 0 children or a selection that is not a TreeNode gives false.
	 * Every other command is decided by the base class.
	 */
	@Override
	public boolean isCommandEnabled(UICommand command, Object selection) {
		if (command == expandChildrenCommand || command == collapseChildrenCommand) {
			if (selection instanceof TreeNode) {
				if (((TreeNode)selection).getChildCount() > 0) {
					return true;
				}
			}
			return false;
		} else {
			return super.isCommandEnabled(command, selection);
		}
	}

	/**
	 * Selection is reported as tree nodes taken from the tree table, not as row indexes.
	 */
	@Override
	public Object getSelection() {
		return viewTable.getSelectedNode();
	}
	
	@Override
	public Object[] getSelections() {
		return viewTable.getSelectedNodes();
	}

	@Override
	protected boolean loadViewContent(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
		
		// Widths are captured here, before the placeholder MessageModel below replaces whatever
		// model is currently shown.
		backupColumnWidths();
		
		String startLoadingMessage = getStartLoadingMessage(inputStreamSource);
		
		UIMessageListener msgListener = getMessageListener();
		if (msgListener != null) {
			msgListener.processMessage(startLoadingMessage, UIMessageType.INFO);
		}
		
		// The placeholder stays in place until the reader installs the loaded model or a failure
		// or cancel message.
		setModel(new MessageModel(startLoadingMessage, UIMessageType.INFO));
		
		TreeReader reader = new TreeReader();
		
		reader.executeInBackground();
				
		// Returns true at once; the content arrives later through the reader.
		return true;
	}
	
	private final class TreeReader extends BackgroundContentReader<Object> {
		
		@Override
		protected void processResult(Object result) {
			if (result instanceof UITreeTableModel) {
				setTreeModel((UITreeTableModel)result);
				restoreColumnWidths();
			}
		}
		
		@Override
		protected void readStreamContentInBackground(ContentType stream) throws Exception {
			reportResult(startLoadingTree(stream));
		}
		
		@Override
		protected void doPostReadStreamContent(ContentType stream) {
			try {
				if (isFailed()) {
					setModel(new MessageModel(UIUtilities.getExceptionMessage(null, getFailure(), false), UIMessageType.ERROR));
				} else if (isCancelled()) {
					setModel(new MessageModel("Cancelled by user", UIMessageType.WARNING));
					reportWarning(getSourceName() + ": Cancelled by user");
				} else {
					onModelLoaded(getInputDataSource());
				}
		    } finally {
		    	refreshCommands();
		    }
			
		}
		
	}
	
	public UITreeTable getTreeTable() {
		return viewTable;
	}
	
	/**
	 * Builds the tree table model from the opened content; an exception thrown here leads to the
	 * failure branch of the post-read step.
	 */
	protected abstract UITreeTableModel startLoadingTree(ContentType stream) throws Exception;
	
	/**
	 * With a null source the message is just "Loading " followed by nothing.
	 */
	protected String getStartLoadingMessage(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
		return "Loading " + (inputStreamSource != null ? inputStreamSource.toString() : "");
	}
	
	/**
	 * Empty hook, called only after a load that neither failed nor was cancelled.
	 */
	protected void onModelLoaded(UIInputDataSource<ContentId, ContentType> dataSource) {
	}
}
