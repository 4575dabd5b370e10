/*
 * A JTree that hands each node's look, selection, double-click and editing to pluggable selectors.
 * It picks the first selector in its list that accepts the node, and falls back to a default
 * selector otherwise. The renderer, the selection and mouse listeners, and the lazily created cell
 * editor all find selectors through getNodeTypeSelector, so they share the same list and default.
 * Selection, expansion, collapse and edit events are recorded to UITrail. refreshAllViewedNodes
 * walks the viewed part of the tree, asks a UITreeChangeReporter what changed, and fires the
 * matching events through a model that must implement UITreeModelChangeNotifier.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.tree.UITreeChangeReporter;
import com.sm.javax.swingx.tree.UITreeModelChangeNotifier;
import com.sm.javax.utilx.ArrayUtils;
import com.sm.javax.utilx.CollectionUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class UITree extends JTree {

	/**
	 * Set once, in the static initializer near the end of the class. When it is false, a node that
	 * its selector reports as invisible is still drawn normally.
	 */
	static final boolean hidingTreeNodesSupported;
	
	
	/**
	 * The same component is reused for every row, and its setters persist between rows. It
	 * therefore captures the look-and-feel defaults once and restarts from them on each call.
	 */
	static class NodeRenderer extends DefaultTreeCellRenderer {
		/**
		 * Field initializers run after the DefaultTreeCellRenderer constructor, so these getters
		 * return the icons and colours that constructor installed.
		 */
		private final Icon     defaultLeafIcon = getLeafIcon();
        private final Icon     defaultClosedIcon = getClosedIcon();
        private final Icon     defaultOpenIcon = getOpenIcon();
        private final Color    defaultTextNonselectionColor = getTextNonSelectionColor();
        private final Color    defaultTextNonselectionBackground = getBackgroundNonSelectionColor();
        private final UIObjectTypeSelectorHolder selectorHolder;

        NodeRenderer(UIObjectTypeSelectorHolder selectorHolder) {
			this.selectorHolder = selectorHolder;
		}

		public Component getTreeCellRendererComponent(
        	JTree 	tree,
            Object 	value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int 	row,
            boolean hasFocus) {

        	Icon leafIcon = defaultLeafIcon;
        	Icon closedIcon = defaultClosedIcon;
        	Icon openIcon = defaultOpenIcon;
        	Color textNonselectionColor = defaultTextNonselectionColor;
            Color textNonselectionBackground = defaultTextNonselectionBackground;
            String toolTip = null;
            
            // This is null when no listed selector accepts the value and no default selector is
            // set; the row is then drawn with the defaults.
            UIObjectTypeSelector selector = selectorHolder.getNodeTypeSelector(value);

            // Visibility is reset on each call because the shared component may have been hidden
            // for the previous row.
            setVisible(true);
            if (selector != null) {
            	if (!selector.isVisible(value) && hidingTreeNodesSupported) {
            		setVisible(false);
            	} else {
            		Icon selectedIcon = selector.getIcon(value);
            		if (selectedIcon != null) {
            			// A selector icon replaces the leaf, open and closed icons alike, so the
            			// node looks the same whether expanded or not.
            			leafIcon = openIcon = closedIcon = selectedIcon;
            		}
            		Color textColor = selector.getColor(value);
			        if (textColor != null) {
			        	textNonselectionColor = textColor;
			        }
            		Color background = selector.getBackground(value);
			        if (background != null) {
			        	textNonselectionBackground = background;
			        }         		
            		toolTip = selector.getToolTip(value);
            		// The value is swapped for the selector's display value, so super renders that
            		// object's text instead of the node's.
            		value = selector.getValue(value);	
            	}
            }

            if (isVisible()) { 
            	setClosedIcon(closedIcon);
	            setOpenIcon(openIcon);
	            setLeafIcon(leafIcon);     	        
        	        
	            setTextNonSelectionColor(textNonselectionColor);
			    setBackgroundNonSelectionColor(textNonselectionBackground);
			    setToolTipText(toolTip);
			      	
			    return (DefaultTreeCellRenderer) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);	        
            } else {
            	// For a hidden row super is skipped, and the text and icons are cleared so no
            	// trace of the previous row remains. The next visible row restores the icons.
            	setText(null);
            	setIcon(null);
	            setClosedIcon(null);
	            setOpenIcon(null);
	            setLeafIcon(null);	            
			    setToolTipText(null);
		    	return this;
            }
            
        }
	}

	public UITree() {
		this(null);
	}

    public UITree(DefaultMutableTreeNode root) {
    	super(root);
    	
    	// The holder calls back into this tree, so the renderer sees selectors added later and any
    	// subclass override of getNodeTypeSelector.
    	setCellRenderer(new NodeRenderer(new UIObjectTypeSelectorHolder() {
			@Override
			public UIObjectTypeSelector getNodeTypeSelector(Object node) {
				return UITree.this.getNodeTypeSelector(node);
			}
		}));
    	
		addTreeSelectionListener(new TreeSelectionListener() {
			
			@SuppressWarnings("unchecked")
			public void valueChanged(TreeSelectionEvent e) {
				// This reads the tree's current selection rather than the event's paths. The
				// event's path is used only for the trail record, which is skipped when that path
				// is empty.
				Object selectedPathComponent = getLastSelectedPathComponent();
				if (selectedPathComponent != null) {
					onSelected(selectedPathComponent, getNodeTypeSelector(selectedPathComponent));
					Object[] selectionPath = (e != null && e.getPath() != null) ? e.getPath().getPath() : new Object[0];
					if (!ArrayUtils.isEmpty(selectionPath)) {
						UITrail.record("Tree.selectNode", UITree.this, selectionPath);
					}
				}
			}
		});
		
		addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e) {
				// A right press selects the row under the pointer, so the selection listener runs
				// for it. A press on empty space leaves the selection unchanged.
				if (SwingUtilities.isRightMouseButton(e)) {
					Point location = e.getPoint();
					TreePath path = getPathForLocation(location.x, location.y);
					if (path != null) {
						setSelectionPath(path);
					}
				}
			}

			@SuppressWarnings("unchecked")
			public void mouseClicked(MouseEvent e) {
			    if (SwingUtilities.isLeftMouseButton(e)) {
		            // A double-click acts on the current selection, not on the row under the
		            // pointer.
		            if (e.getClickCount() > 1) {
				    	Object selected = getLastSelectedPathComponent();
						if (selected != null) {
							onDoubleClicked(selected, getNodeTypeSelector(selected));
						}
		    		}
			  }
			}
			
		});
		
		addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				dumpEventToTrail(event, true);
			}
			
			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				dumpEventToTrail(event, false);
			}
			
			private void dumpEventToTrail(TreeExpansionEvent event, boolean expansion) {
				TreePath treePath = event.getPath();
				if (treePath != null) {
					String treeName = getName();
					Object[] selectedPath = event.getPath().getPath();
					// Recording happens only for a tree whose name is set and is not the text
					// "null", and whose path has a non-null root. The trail receives the row
					// index, not the node path.
					if (treeName != null && !treeName.equals("null") &&				
							!ArrayUtils.isEmpty(selectedPath) && selectedPath[0] != null) {
						JTree tree = (JTree)event.getSource();
		        		int selectedRow = tree.getRowForPath(treePath);
		        		
		        		String eventToDump = null;
		        		if (expansion) {
		        			eventToDump = "Tree.expand";
		        		} else {
		        			eventToDump = "Tree.collapse";
		        		}
		    			UITrail.record(eventToDump, UITree.this, selectedRow);
					}
	        	}				
			}
		});
		
		// Tooltips appear only for registered components; the renderer's setToolTipText depends on
		// this registration.
		ToolTipManager.sharedInstance().registerComponent(this);
    }
    
    /**
     * The null event reaches the selection listener above. That listener calls onSelected for the
     * current selection, but records nothing to the trail because its path is empty.
     */
    public void fireModelChanged() {
    	super.fireValueChanged(null);
    }

    public void finalize() {
    	ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    private UIObjectTypeSelector defaultSelector = null;
	/**
	 * Removing the selector from the list stops it from also matching there; listed selectors
	 * always take precedence over the default.
	 */
	public void setDefaultNodeTypeSelector(UIObjectTypeSelector selector) {
		removeNodeTypeSelector(selector);
		defaultSelector = selector;
	}

	private ArrayList<UIObjectTypeSelector> nodeTypeSelectors = null;
	/**
	 * The newest selector goes to the front and is tried first. Re-adding one moves it to the
	 * front instead of duplicating it: adding A, then B, then A gives [A, B].
	 */
	public void addNodeTypeSelector(UIObjectTypeSelector selector) {
		if (nodeTypeSelectors == null) {
			nodeTypeSelectors = new ArrayList<UIObjectTypeSelector>();
		} else {
			nodeTypeSelectors.remove(selector);
		}
		nodeTypeSelectors.add(0, selector);
	}
	/**
	 * An editor is also a selector, so it is registered the same way; the cell editor is then
	 * installed if needed.
	 */
	public void setDefaultNodeTypeEditor(UIObjectTypeEditor editor) {
		setDefaultNodeTypeSelector(editor);
		initCellEditor();	
	}
	
	public void addNodeTypeEditor(UIObjectTypeEditor editor) {
		addNodeTypeSelector(editor);
		initCellEditor();
	}
	
	private DefaultCellEditor cellEditor = null;
	/**
	 * The editor is created only on the first call and later calls do nothing. setEditable(true)
	 * is called only once the editor is installed.
	 */
	private void initCellEditor() {
		if (cellEditor == null) {
			setCellEditor(cellEditor = new DefaultCellEditor(new JTextField()) {
				
				{
					addCellEditorListener(new CellEditorListener() {
						
						@Override
						public void editingStopped(ChangeEvent e) {
							// Both fields are set by isCellEditable when an edit starts, so this
							// branch runs only for an edit that an editor accepted.
							if (editSelection != null && editor != null) {
								Object source = e.getSource();	
								if(source instanceof DefaultCellEditor) {
									DefaultCellEditor 	cellEditor = (DefaultCellEditor) source;
									Object[] selectedPath = getSelectionPath().getPath();
									String selectionPath = Stream.of(selectedPath).map(Object::toString).collect(Collectors.joining(","));
									// Builds a record such as
									// "SelectNodePath=root,a__##__EditedValue=x" for path [root,
									// a] edited to "x".
									StringBuilder toDump = new StringBuilder();
									toDump.append(new StringBuilder("SelectNodePath=").append(selectionPath).toString());
									toDump.append("__##__");
									toDump.append(new StringBuilder("EditedValue=").append((String) cellEditor.getCellEditorValue()).toString());
									UITrail.record("Tree.editNode", UITree.this, toDump.toString());
									 
									// The typed text goes to the editor together with the node
									// captured when editing began.
									editor.setEditedValue(editSelection, (String) cellEditor.getCellEditorValue());
									
									// The fields are cleared so that a later stop event without a
									// new edit does nothing.
									editor = null;
									editSelection = null;
								}
							}							
						}
						
						@Override
						public void editingCanceled(ChangeEvent e) {
							
						}
					});
				}
				
				private Object editSelection = null;
				private UIObjectTypeEditor editor;

				@Override
				public Component getTreeCellEditorComponent(JTree tree, Object value,
						boolean isSelected, boolean expanded, boolean leaf, int row) {
					// While an edit is active, the text field starts with the editor's edit value
					// instead of the node's default text.
					return super.getTreeCellEditorComponent(tree, editor == null ? value : editor.getEditValue(value), isSelected,
							expanded, leaf, row);
				}


		    	// Editing is allowed only when the base check passes and the selected node's
		    	// selector is a UIObjectTypeEditor that reports the node editable. On refusal both
		    	// fields are reset to null. The node checked is the last selected one, not the one
		    	// under the event.
		    	public boolean isCellEditable(EventObject anEvent) {
					if (super.isCellEditable(anEvent)) {
			    		editSelection = getLastSelectedPathComponent();
						if (editSelection != null) {
							UIObjectTypeSelector selector = getNodeTypeSelector(editSelection);
							if (selector instanceof UIObjectTypeEditor) {
								editor = (UIObjectTypeEditor) selector;
								if (editor.isEditable(editSelection)) {
									return true;
								}
								editor = null;
							}		
							editSelection = null;
						}
					}
			    	return false;
				}
			});
			setEditable(true);
		}
		
	}

	public void removeNodeTypeSelector(UIObjectTypeSelector selector) {
		if (nodeTypeSelectors != null) {
			nodeTypeSelectors.remove(selector);	
		}
	}

	/**
	 * The first listed selector that accepts the node wins. A null node skips the list. The result
	 * may be null when no default is set.
	 */
	protected UIObjectTypeSelector getNodeTypeSelector(Object node) {
		if (node != null && nodeTypeSelectors != null) {
			for (UIObjectTypeSelector selector:nodeTypeSelectors) {
				if (selector.accept(node)) {
					return selector;
				}
			}
		}
		return defaultSelector;
	}
	
	public boolean hasSelector(Object node) { 
		if (getNodeTypeSelector(node) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when no selector matched; a subclass may override this to react to
	 * double-clicks.
	 */
	public void onDoubleClicked(Object node, UIObjectTypeSelector selector) {
		if (selector != null) {
			selector.onDoubleClick(node);
		}
	}

	public void onSelected(Object node, UIObjectTypeSelector selector) {
		if (selector != null) {
			selector.onSelect(node);
		}
	}

	
	/**
	 * getRowCount is re-read on each pass, so rows revealed by expanding row i are visited later.
	 * For a root with collapsed children A and B, expanding A inserts its children below it, and
	 * the loop reaches them next.
	 */
	public void expandAll() {
		
		for (int i = 0; i < getRowCount(); i++) {  
		    expandRow(i);
		}
	}

	/**
	 * This runs from the last row to the first, so collapsing a row removes only rows below it,
	 * which were already visited.
	 */
	public void collapseAll() {
		for (int i = getRowCount() - 1; i >= 0; i--) {  
		    collapseRow(i);
		}
	}

	@SuppressWarnings("unused")
	private void expandAll(TreePath parent, boolean expand) {  
        // Traverse children  
        TreeNode node = (TreeNode) parent.getLastPathComponent();  
        if (node.getChildCount() >= 0) {  
            for (Enumeration<?> e=node.children(); e.hasMoreElements(); ) {  
                TreeNode n = (TreeNode) e.nextElement();  
                TreePath path = parent.pathByAddingChild(n);  
                expandAll(path, expand);  
            }  
        }  
  
        // Expansion or collapse must be done bottom-up  
        if (expand) {  
            expandPath(parent);  
        } else {  
            collapsePath(parent);  
        }  
    }

	/**
	 * Uses a reporter that keeps all of UITreeChangeReporter's own default answers.
	 */
	public void refreshAllViewedNodes() {
		refreshAllViewedNodes(new UITreeChangeReporter(){});
	}
	
	/**
	 * Throws UnsupportedOperationException unless the model implements UITreeModelChangeNotifier.
	 * A change to the root is fired with a null path before the recursive walk starts.
	 */
	public void refreshAllViewedNodes(UITreeChangeReporter visitor) {
		
		Object root = treeModel.getRoot();
		if (treeModel instanceof UITreeModelChangeNotifier) {
			UITreeModelChangeNotifier notifier = (UITreeModelChangeNotifier) treeModel;
			// The cast picks the TreePath constructor over the Object[] one.
			TreeModelEvent rootEvent = new TreeModelEvent((Object) this, (TreePath) null);
			if (visitor.isChanged(root)) {
				notifier.fireTreeNodesChanged(rootEvent);
			}
			refreshChildren(visitor, notifier, new TreePath(root), root);
		} else {			
			throw new UnsupportedOperationException("Tree model does not implement UITreeModelChangeNotifier");
		}	
	}
	
	/**
	 * Indices are taken in the collection's iteration order, and each node is fetched from the
	 * model at its index. For example, {0, 2} gives indices {0, 2} and nodes {child0, child2}. The
	 * method returns null when the reported size is zero.
	 */
	public TreeModelEvent getTreeModeEvent(TreePath path, Object parent, java.util.Collection<Integer> collectionChangedChildren) {
		int size = CollectionUtils.size(collectionChangedChildren);
		if (size > 0) {
			Object[] changedNodes = new Object[size];
			int[] changedIndices = new int[size];
			Iterator<Integer> iterator = collectionChangedChildren.iterator();
			for (int i =0;i < size; i++) {
				int index = iterator.next();		
				// The index is stored into changedIndices inside the getChild call.
				Object node = treeModel.getChild(parent, changedIndices[i] = index);
				changedNodes[i] = node;
			}
			return new TreeModelEvent(this, path, changedIndices, changedNodes);
		} else {
			return null;
		}
	}

	/**
	 * A restructured node fires one structure event and is not walked further. Otherwise removals
	 * are fired before insertions, both without child objects. The walk descends only into paths
	 * that have been expanded, and fires changed children as one event after recursing.
	 */
	@SuppressWarnings("unused")
	private void refreshChildren( 
			UITreeChangeReporter visitor,
			UITreeModelChangeNotifier notifier,
			TreePath path,
			Object  node) {

		int[] removedIndices, insertedIndices;
		if (visitor.isRestructured(node)) {
			notifier.fireTreeStructureChanged(new TreeModelEvent(this, path));
		} else {
			if ((removedIndices = visitor.removedNodes(node)).length > 0) {
				notifier.fireTreeNodesRemoved(new TreeModelEvent(this, path, removedIndices, null));
			}
			if ((insertedIndices = visitor.insertedNodes(node)).length > 0) {
				notifier.fireTreeNodesInserted(new TreeModelEvent(this, path, insertedIndices, null));
			}
			if (hasBeenExpanded(path)) {
				ArrayList<Integer> changed = null;
				for (int i = 0, size = treeModel.getChildCount(node); i < size; i++) {
					Object child = treeModel.getChild(node, i);
					if (visitor.isChanged(child)) {
						// Collects the indices of changed children into the list passed to
						// getTreeModeEvent.
						changed = CollectionUtils.add(changed, i);
					}
					refreshChildren(visitor, notifier, path.pathByAddingChild(child), child);
				}
				
				TreeModelEvent event = getTreeModeEvent(path, node, changed);
				if (event != null) { 
					notifier.fireTreeNodesChanged(event);
				}			
			}
		}
	}

	static {
		// Evaluated once, when the class is loaded; every renderer reads the result.
		hidingTreeNodesSupported = UIUtilities.isHidingTreeNodesSupported();		
	}


	static final Color defaultChosenColor = Color.BLUE;
	
	
}
