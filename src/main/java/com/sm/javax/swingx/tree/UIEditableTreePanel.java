/*
 * Shows a tree of EditableTreeNode objects in a panel with refresh and find commands, and keeps
 * the view in step with edits made to the nodes. Callers edit nodes directly and record those
 * edits through the report methods. refreshAllViewedNodes then pushes the recorded changes to the
 * view in one batch. The fire methods build Swing TreeModelEvents from node positions and send
 * them straight through the model that loadTreeModel created, so they need that model to be loaded
 * first.
 */
package com.sm.javax.swingx.tree;

import com.sm.javax.langx.Strings;
import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICommand;
import com.sm.javax.swingx.UIObjectClassEditorAdaptor;
import com.sm.javax.swingx.UITreeSimpleViewPanel;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.tree.EditableTreeNode;
import com.sm.javax.utilx.CollectionUtils;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class UIEditableTreePanel extends UITreeSimpleViewPanel<EditableTreeNode> {
	// Connects the node-type selector to this panel: a selection is forwarded to onItemSelect, and
	// each node supplies its own icon and label text.
	protected class CItemEditor<T extends EditableTreeNode> extends UIObjectClassEditorAdaptor<T> {
		public CItemEditor(Class<T> nodeClass) {
			super(nodeClass, null, null, null);
		}

		@Override
		public void onClassSelect(EditableTreeNode node) {
			UIEditableTreePanel.this.onItemSelect(node);
		}

		@Override
		public Icon getClassIcon(EditableTreeNode node) {
			return node.getIcon();
		}

		@Override
		public Object getClassValue(T obj) {
			return obj.toLabel();
		}
	}

	// These command fields are filled in and bound to their handler methods by
	// UIAnnotations.initialize in the no-argument constructor.
	@UICommandSpec(label = "Refresh tree", name = "refresh", toolTip = "Refresh Tree to fix bugs")
	@UICommandHandler(action = "refreshUI", selection = "getSelection")
	private UIButtonCommand refreshTreeCommand;

	@UICommandSpec(label = "Find", name = "find", toolTip = "Find in the tree")
	@UICommandHandler(action = "findInTree")
	private UIButtonCommand findCommand;

	private class ImportHandler extends UITreeSourceTypeDropListener<EditableTreeNode, EditableTreeNode> {

		public ImportHandler() {
			super(EditableTreeNode.class);
		}

		@Override
		public boolean acceptImportData(EditableTreeNode node, EditableTreeNode data) {
			return true;
		}

		@Override
		public void importData(EditableTreeNode node, EditableTreeNode data) {

		}
	}

	private ImportHandler importHandler = null;

	public void addImportHandler(ImportHandler handler) {
		if (importHandler == null) {
			getTree().setTransferHandler(importHandler = new ImportHandler());
		}
	}

	// Chaining to this() sets up the commands and the type selector before the root is installed.
	public UIEditableTreePanel(EditableTreeNode root) {
		this();
		setRoot(root);
	}
	
	// The root field is kept separately because correctPath compares event paths against it by
	// identity.
	public void setRoot(EditableTreeNode root) {
		setContentSource(root);
		this.root = root;
	}

	@Override
	protected TreeModel loadTreeModel(EditableTreeNode source) throws Exception {
		return model = new UIEditableTreeModel(source);
	}

	private UIEditableTreeModel model = null;
	private EditableTreeNode root = null;

	public UIEditableTreePanel() {
		super();
		UIAnnotations.initialize(this, UIEditableTreePanel.class);

		addNodeTypeSelector(new CItemEditor<EditableTreeNode>(EditableTreeNode.class));
	}

	// The last hit path and pattern persist between searches so that findNextInTree can repeat the
	// previous query.
	private Object[] lastFindPath = null;
	private String lastPattern = null;

	protected void findNextInTree() {
		findInTree(lastPattern);
	}

	// If the dialog is cancelled it returns null, and the empty-pattern check in findInTree turns
	// that into a no-op.
	private void findInTree() {
		lastPattern = JOptionPane.showInputDialog(this, "Search");
		findInTree(lastPattern);
	}

	// The pattern is matched as a literal substring of the node label.
	private void findInTree(String pattern) {
		// For example, the pattern "ab" matches a node labelled "cabin". The previous hit is
		// passed to the search and replaced by its result, so a null result clears it.
		if (!Strings.isEmpty(pattern)) {
			UITreeSearch search = new UITreeSearch() {
				@Override
				public boolean match(Object node) {
					EditableTreeNode item = (EditableTreeNode) node;
					String nodeLabel = item.toLabel();
					if (!Strings.isEmpty(nodeLabel)) {
						System.out.println("find: " + nodeLabel);
						return nodeLabel.contains(pattern);
					}
					return false;
				}
			};
			lastFindPath = search.find(lastFindPath, getTree().getModel());
			if (lastFindPath != null) {
				TreePath found = new TreePath(lastFindPath);
				setSelectionPath(found);
				getTree().scrollPathToVisible(found);
			}
		}
	}

	// The node argument is ignored; the structure-change event is built for whatever path is
	// currently selected.
	private void refreshUI(Object node) {
		fireStructureChanged(getTree().getSelectionPath());
	}

	public void onItemSelect(EditableTreeNode item) {

	}

	@SuppressWarnings("rawtypes")
	private static class ChangeReporter extends UITreeDefaultChangeReporter {
		@Override
		public boolean isChanged(Object node) {
			return true;
		}

		@Override
		public int[] removedNodes(Object node) {
			return super.removedNodes((EditableTreeNode) node);
		}

		@Override
		public int[] insertedNodes(Object node) {
			return super.insertedNodes((EditableTreeNode) node);
		}
	}

	// Created lazily by the first report call. It then collects all reports until
	// refreshAllViewedNodes consumes them and discards it.
	private ChangeReporter changeReporter = null;

	public void reportChanged(EditableTreeNode<?> item) {
		if (changeReporter == null) {
			changeReporter = new ChangeReporter();
		}
		changeReporter.registerChanged(item);
	}

	public void reportNodeInserted(EditableTreeNode<?> parent, EditableTreeNode<?> child) {
		// The child index is looked up in the model by identity before it is recorded.
		reportNodeInserted(parent, model.getIndexOfChild(parent, child));
	}

	public void reportNodeInserted(EditableTreeNode<?> child) {
		EditableTreeNode<?> parent = child.getParent();
		reportNodeInserted(parent, model.getIndexOfChild(parent, child));
	}

	public void reportNodeInserted(EditableTreeNode<?> parent, int childIndex) {
		if (changeReporter == null) {
			changeReporter = new ChangeReporter();
		}
		changeReporter.registerInserted(parent, childIndex);
	}

	public void reportNodeRemoved(EditableTreeNode<?> parent, EditableTreeNode<?> child) {
		reportNodeRemoved(parent, model.getIndexOfChild(parent, child));
	}

	public void reportNodeRemoved(EditableTreeNode<?> parent, int childIndex) {
		if (changeReporter == null) {
			changeReporter = new ChangeReporter();
		}
		changeReporter.registerRemoved(parent, childIndex);
	}

	public void reportRestructured(EditableTreeNode<?> item) {
		if (changeReporter == null) {
			changeReporter = new ChangeReporter();
		}
		changeReporter.registerRestructured(item);
	}

	@Override
	public void refreshAllViewedNodes() {
		if (changeReporter != null) {
			super.refreshAllViewedNodes(changeReporter);
			changeReporter = null;
		}
	}

	public UICommand getRefreshCommand() {
		return refreshTreeCommand;
	}

	public UICommand getFindInTreeCommand() {
		return findCommand;
	}

	protected void moveInParent(EditableTreeNode item, int distance) {
		if (distance != 0 && item.isSwapableInParent()) {
			int index = item.getParentIndex();
			if (index > -1) {
				EditableTreeNode parent = item.getParent();
				List<EditableTreeNode> siblings = parent.getChildren();
				int newIndex = index + distance;
				// The && operator ensures the swap runs only after the target index is checked,
				// and changes are reported only if the swap succeeds. For example, moving the
				// child at index 2 by -1 records a removal at 2 and an insertion at 1.
				if (CollectionUtils.checkIndex(siblings, newIndex) && parent.swapChildren(index, newIndex)) {
					reportNodeRemoved(parent, index);
					reportNodeInserted(parent, newIndex);
				}
			}
		}
	}

	// marker for paths that do not start at this panel's root
	private static final EditableTreeNode[] BAD_PATH = new EditableTreeNode[1];

	// A null path stays null and an empty path becomes null. A path whose first element is not
	// this panel's root becomes the shared BAD_PATH, which callers detect by identity.
	private EditableTreeNode[] correctPath(EditableTreeNode[] path) {
		if (path != null) {
			if (path.length > 0) {
				if (path[0] != root) {
					return BAD_PATH;
				}
			} else {
				path = null;
			}
		}
		return path;
	}

	public TreeModelEvent getTreeModelEvent(EditableTreeNode node) {
		int index = node.getParentIndex();
		// Returns null for a node with no parent index, such as the root, or for a node outside
		// this panel's tree. The fire methods silently drop a null event.
		if (index != -1) {
			EditableTreeNode[] path = correctPath(node.pathToRoot());
			if (path == BAD_PATH) {
				return null;
			}
			return new TreeModelEvent(this, path, new int[] { index }, new EditableTreeNode[] { node });
		}
		return null;
	}

	public TreeModelEvent getTreeModelEvent(TreePath path, EditableTreeNode parent, int... childrenIndices) {
		int n = childrenIndices.length;
		EditableTreeNode[] items = new EditableTreeNode[n];
		// This sorts the caller's array in place, because Swing expects child indices in ascending
		// order. Children are looked up after the sort so items stay aligned: {3,1} becomes {1,3}
		// with the children at 1 and 3.
		Arrays.sort(childrenIndices);
		List<EditableTreeNode> children = parent.getChildren();
		for (int i = 0; i < n; i++) {
			items[i] = children.get(childrenIndices[i]);
		}

		return new TreeModelEvent(this, path, childrenIndices, items);
	}

	public void fireNodeAdded(EditableTreeNode item) {
		if (item != null) {
			fireNodeAdded(getTreeModelEvent(item));
		}
	}

	public void fireNodeAdded(TreePath path, EditableTreeNode item) {
		if (item != null) {
			fireNodeAdded(getTreeModelEvent(path, item));
		}
	}

	public void fireNodeAdded(TreePath path, int index, EditableTreeNode item) {
		if (item != null) {
			fireNodeAdded(getTreeModelEvent(path, index, item));
		}
	}

	public TreeModelEvent getTreeModelEvent(TreePath path, EditableTreeNode child) {
		// The index is taken from the child's current position, so the child must already be
		// attached to its parent.
		return getTreeModelEvent(path, child.getParentIndex(), child);
	}

	public TreeModelEvent getTreeModelEvent(TreePath path, int index, EditableTreeNode child) {
		if (index != -1) {
			return new TreeModelEvent(this, path, new int[] { index }, new EditableTreeNode[] { child });
		}
		return null;
	}

	public TreeModelEvent getTreeModelEvent(EditableTreeNode parent, EditableTreeNode child) {
		int index = child.getParentIndex();
		if (index != -1) {
			EditableTreeNode[] path = correctPath(parent.pathToRootForChild());
			if (path == BAD_PATH) {
				return null;
			}
			return new TreeModelEvent(this, path, new int[] { index }, new EditableTreeNode[] { child });
		}
		return null;
	}

	public void fireNodeAdded(EditableTreeNode parent, EditableTreeNode child) {
		if (parent != null && child != null) {
			fireNodeAdded(getTreeModelEvent(parent, child));
		}
	}

	public void refreshPath(EditableTreeNode item) {
		// Fires a change for the item and for each of its ancestors. The root's own event comes
		// out null because it has no parent index, so nothing is sent for it.
		for (; item != null; item = item.getParent()) {
			fireNodeChanged(item);
		}
	}

	public void fireNodeChanged(EditableTreeNode item) {
		fireNodesChanged(getTreeModelEvent(item));
	}

	public void fireNodesChanged(TreeModelEvent event) {
		if (event != null) {
			model.fireTreeNodesChanged(event);
		}
	}

	public void fireNodeRemoved(TreeModelEvent event) {
		if (event != null) {

			model.fireTreeNodesRemoved(event);
		}
	}

	public void fireNodeAdded(TreeModelEvent event) {
		if (event != null) {
			model.fireTreeNodesInserted(event);
		}
	}

	public void fireStructureChanged(EditableTreeNode node) {
		// The path is built from the node's pathToRootForChild, and the node itself is not checked
		// against this panel's root.
		fireStructureChanged(new TreeModelEvent(this, node.pathToRootForChild()));
	}

	public void fireStructureChanged(TreePath path) {
		fireStructureChanged(new TreeModelEvent(this, path));
	}

	public void fireStructureChanged(TreeModelEvent event) {
		if (event != null) {
			model.fireTreeStructureChanged(event);
		}
	}

	public boolean canMoveUp(EditableTreeNode node) {
		// A node can move up only if it allows swapping and is not already first among its
		// siblings; canMoveDown mirrors this for the last position.
		if (node.isSwapableInParent() && !node.isFirstInParentList()) {
			return true;
		}
		return false;
	}

	public void moveUp(EditableTreeNode node) {
		if (canMoveUp(node)) {
			// The selection is saved first and restored after the batched remove and insert
			// events, so the moved node's path stays selected.
			TreePath selection = getTree().getSelectionPath();
			moveInParent(node, -1);
			refreshAllViewedNodes();
			setSelectionPath(selection);
		}
	}

	public boolean canMoveDown(EditableTreeNode node) {
		if (node.isSwapableInParent() && !node.isLastInParentList()) {
			return true;
		}
		return false;
	}

	public void moveDown(EditableTreeNode node) {
		if (canMoveDown(node)) {
			TreePath selection = getTree().getSelectionPath();
			moveInParent(node, +1);
			refreshAllViewedNodes();
			setSelectionPath(selection);
		}
	}
}
