/*
 * Shows content as a tree in the panel's viewport, loading it in the background. loadViewContent
 * posts a "Loading" message and shows it as a message tree model. It then starts a TreeReader,
 * which stores the model from the subclass's loadTreeFromStream in a field. The post-read step
 * installs that model, or an error or cancel message model, records it in treeModel and calls
 * onModelLoaded only for a real model. Each selection change refreshes the commands, and the
 * optional expand and collapse children commands live in the popup's "expand-children" group. The
 * panel also offers a drag source, a drop listener and a refresh of viewed nodes.
 */
package com.sm.javax.swingx;

import com.sm.javax.dndx.UIDragAndDrop;
import com.sm.javax.dndx.UIDragClassListSourceAdapter;
import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.swingx.tree.ILoopDetector;
import com.sm.javax.swingx.tree.UITreeChangeReporter;
import com.sm.javax.swingx.tree.UITreeComponentDropListener;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class UITreeViewPanel<ContentId, ContentType extends ProgressControllableContent> extends UIInputDataViewPanel<ContentId, ContentType> {

	protected final UITree viewTree;
	/**
	 * Holds the model last installed through setTreeModel or by the reader; after a failed or
	 * cancelled load this is a message model, not content.
	 */
	protected TreeModel treeModel = null;
	/**
	 * Both command fields stay null until one of the setExpandChildrenCommands overloads sets
	 * them.
	 */
	private UICommand expandChildrenCommand = null;
	private UICommand collapseChildrenCommand = null;
	
	/**
	 * Command states are refreshed on every selection change, so expand and collapse enablement
	 * follows the newly selected node.
	 */
	private TreeSelectionListener treeSelListener = new TreeSelectionListener() {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			refreshCommands();
		}
	};
	
	/**
	 * Puts the tree in the viewport, attaches the shared popup menu and adds the message node
	 * selector so message models display from the start.
	 */
	public UITreeViewPanel(UITree tree) {
		this.viewTree = tree;
		setViewportView(viewTree);
		viewTree.addTreeSelectionListener(treeSelListener);
		viewTree.setComponentPopupMenu(getPopupMenu());
		addNodeTypeSelector(new UIMessages.MessageTreeNodeSelector());
	}
	
	public UITreeViewPanel() {
		this(new UITree());
	}

	protected void setTreeName(String name) {
		viewTree.setName(name);
	}
	
	/**
	 * Derives the tree name from the panel name, for example a panel named "files" gives a tree
	 * named "files.tree".
	 */
	protected void setTreeName() {
		viewTree.setName(getName() + ".tree");
	}
	
	/**
	 * Default commands are built only when neither command is set yet, so repeated calls add
	 * nothing new; the local variables are handed to the two-argument overload, which stores them
	 * in the fields.
	 */
	public void setExpandChildrenCommands() {
		if (expandChildrenCommand == null && collapseChildrenCommand == null) {
			UICommand expandChildrenCommand = new UIButtonCommand("expand-children", "Expand Children Nodes", (Icon)null, "Expand Children", UIIcons.getIcon(UITreeViewPanel.class, "tree-expand-all.gif"), (KeyStroke)null);
			UICommand collapseChildrenCommand = new UIButtonCommand("collapse-children", "Collapse Children Nodes", (Icon)null, "Collapse Children", UIIcons.getIcon(UITreeViewPanel.class, "tree-collapse-all.gif"), (KeyStroke)null);
			setExpandChildrenCommands(expandChildrenCommand, collapseChildrenCommand);
		}
	}
	
	/**
	 * Adds both commands to the popup group named "expand-children" and registers them, storing
	 * each in its field so commandPerformed and isCommandEnabled can recognise them by identity.
	 */
	public void setExpandChildrenCommands(UICommand expandChildrenCommand, UICommand collapseChildrenCommand) {
		UIMenuGroup expandGroup = getPopupMenu().getMenuGroup("expand-children");
		expandGroup.addMenuItem(expandChildrenCommand);
		this.expandChildrenCommand = expandChildrenCommand;
		addCommand(expandChildrenCommand, true);
		expandGroup.addMenuItem(collapseChildrenCommand);
		this.collapseChildrenCommand = collapseChildrenCommand;
		addCommand(collapseChildrenCommand, true);
	}
	
	public void setNodeTypeSelector(UIObjectTypeSelector typeSelector) {
		viewTree.setDefaultNodeTypeSelector(typeSelector);
	}
	
	public void addNodeTypeSelector(UIObjectTypeSelector typeSelector) {
		viewTree.addNodeTypeSelector(typeSelector);
	}
	
	public void setNodeTypeEditor(UIObjectTypeEditor typeEditor) {
		viewTree.setDefaultNodeTypeEditor(typeEditor);
	}

	public void addNodeTypeEditor(UIObjectTypeEditor typeEditor) {
		viewTree.addNodeTypeEditor(typeEditor);
	}
	
	/**
	 * Wraps the given root in a new DefaultTreeModel and keeps that model in treeModel.
	 */
	public void setTreeModel(TreeNode root) {
		treeModel = new DefaultTreeModel(root);
		viewTree.setModel(treeModel);
	}
	
	/**
	 * Expand opens the selected path if it is collapsed, then each direct child one level;
	 * collapse closes only the direct children and leaves the selected node open. Both walk the
	 * children with getFirstChild and getNextSibling, and both require the selection to be a
	 * DefaultMutableTreeNode. getFirstChild throws on a node with no children, which
	 * isCommandEnabled avoids by keeping these commands disabled for such nodes.
	 */
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		if (command == expandChildrenCommand) {
			TreePath selectionPath = viewTree.getSelectionPath();
			if (selectionPath != null) {
				if (!viewTree.isExpanded(selectionPath)) {
					viewTree.expandPath(selectionPath);
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selection;
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getFirstChild();
				while (child != null) {
					TreePath childPath = new TreePath(child.getPath());
					if (!viewTree.isExpanded(childPath)) {
						viewTree.expandPath(childPath);
					}
					child = child.getNextSibling();
				}
			}
		} else if (command == collapseChildrenCommand) {
			TreePath selectionPath = viewTree.getSelectionPath();
			if (selectionPath != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selection;
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getFirstChild();
				while (child != null) {
					TreePath childPath = new TreePath(child.getPath());
					if (viewTree.isExpanded(childPath)) {
						viewTree.collapsePath(childPath);
					}
					child = child.getNextSibling();
				}
			}
		} else {
			super.commandPerformed(command, selection);
		}
	}
	
	/**
	 * Enabled only for a TreeNode selection with at least one child, which is the case the
	 * children loops in commandPerformed need.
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
	
	@Override
	public Object getSelection() {
		// Returns the node object at the end of the selected path, not the path itself.
		return viewTree.getLastSelectedPathComponent();
	}


	protected TreePath getSelectionPath() {
		return viewTree.getSelectionPath();
	}
	
	/**
	 * Refreshes the commands right after the programmatic selection.
	 */
	protected void setSelectionPath(TreePath selectionPath) {
		viewTree.setSelectionPath(selectionPath);
		refreshCommands();
	}
	
	@Override
	protected boolean loadViewContent(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
		
		String startLoadingMessage = getStartLoadingMessage(inputStreamSource);
		
		UIMessageListener msgListener = getMessageListener();
		if (msgListener != null) {
			msgListener.processMessage(startLoadingMessage, UIMessageType.INFO);
		}
		
		// The message model stays shown until the reader's post-read step replaces it.
		viewTree.setModel(UIMessages.newMessageModel(startLoadingMessage, UIMessageType.INFO));
		
		TreeReader<Object> reader = new TreeReader<Object>();
		
		reader.executeInBackground();
				
		return true;
	}
	
	/**
	 * The model field passes the loaded tree from the background read to the post-read step: it is
	 * written in readStreamContentInBackground and read only on the success branch.
	 */
	private final class TreeReader<T> extends BackgroundContentReader<T> {
		private TreeModel model;
		
		@Override
		protected void readStreamContentInBackground(ContentType stream) throws Exception {
			model = loadTreeFromStream(stream);
		}
		
		@Override
		protected void doPostReadStreamContent(ContentType stream) {
			try {
				// The flag ensures onModelLoaded runs only for real content, and only after the
				// model has been installed, so the hook sees the new tree.
				boolean modelLoaded = false;
				if (isFailed()) {
					treeModel = UIMessages.newMessageModel(UIUtilities.getExceptionMessage(null, getFailure(), false), UIMessageType.ERROR);
				} else if (isCancelled()) {
					treeModel = UIMessages.newMessageModel("Cancelled by user", UIMessageType.WARNING);
					reportWarning(getSourceName() + ": Cancelled by user");
				} else {
					treeModel = model;
					modelLoaded = true;
				}
				// One setModel call serves all three outcomes; the finally block then refreshes
				// the commands even if the hook throws.
				viewTree.setModel(treeModel);
				if (modelLoaded) {
					onModelLoaded(getInputDataSource());
				}
		    } finally {
		    	refreshCommands();
		    }
			
		}
		
	}
	
	public UITree getTree() {
		return viewTree;
	}
	
	/**
	 * Returns a new listener on each call; this method does not attach it to the tree.
	 */
	public UITreeComponentDropListener initDropTarget() {
		return new UITreeComponentDropListener();
	}
	
	/**
	 * The drag payload is whatever getSelection returns when the drag starts, so it follows the
	 * current tree selection.
	 */
	public void setDragSource(Class<?>...classes) {
		UIDragAndDrop.source(getTree(), new UIDragClassListSourceAdapter(classes) {
			@Override
			protected Object getDragSelection() {
				return UITreeViewPanel.this.getSelection();
			}
		});
	}

	protected abstract TreeModel loadTreeFromStream(ContentType stream) throws Exception;
	
	/**
	 * Calls toString on the source, so this version needs a non-null source.
	 */
	protected String getStartLoadingMessage(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
		return "Loading " + inputStreamSource.toString();
	}
	
	protected void onModelLoaded(UIInputDataSource<ContentId, ContentType> dataSource) {
	}
	
	/**
	 * Hook that subclasses can override to supply a different loop detector; the default is the
	 * shared DefaultLoopDetector.
	 */
	protected ILoopDetector getLoopDetector() {
		return ILoopDetector.DefaultLoopDetector;
	}

	public void refreshAllViewedNodes(UITreeChangeReporter reporter) {
		getTree().refreshAllViewedNodes(reporter);
	}
	
	public void refreshAllViewedNodes() {
		getTree().refreshAllViewedNodes();
	}

}
