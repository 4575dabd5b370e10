/*
 * Adapts Swing's untyped TreeModel to a typed node API: each TreeModel method casts its Object
 * arguments to NodeType and forwards to an overridable node method, whose defaults describe an
 * empty tree (null root, no children, every node non-leaf). Listeners live in an EventListenerList
 * that is created on the first add and dropped again when the last one is removed. The fire
 * methods walk the array returned by getTreeModelListeners. The array-taking fire variants build
 * one TreeModelEvent only when at least one listener exists and hand that same instance to every
 * listener.
 */
package com.sm.javax.swingx.tree;

import com.sm.javax.langx.Objects;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base class for implementation of a simpler (synchronous/node based) version of a {@link TreeModel}
 */
public class UITreeSimpleModel<NodeType> implements TreeModel, UITreeModelChangeNotifier {
    /**
     * Null until the first listener is added and reset to null after the last is removed, so a
     * model with no listeners holds no list; getTreeModelListeners maps null to the shared empty
     * array.
     */
    private EventListenerList listenerList = null;
    
    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        // Null listeners are ignored rather than stored.
        if (listener != null) {
            if (listenerList == null) {
                listenerList = new EventListenerList();
            }
            listenerList.add(TreeModelListener.class, listener);
        }
    }
    
    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        if (listener != null && listenerList != null) {
            listenerList.remove(TreeModelListener.class, listener);
            // Dropping the emptied list lets getTreeModelListeners fall back to EMPTY_LISTENERS
            // instead of asking an empty list.
            if (listenerList.getListenerCount() == 0) {
                listenerList = null;
            }
        }
    }
    
    @Override
    public final Object getChild(Object node, int index) {
        // NodeType erases to Object, so this cast checks nothing here; a wrong node type fails
        // only where a subclass override uses it.
        return getNodeChild((NodeType) node, index);
    }
    
    @Override
    public final int getChildCount(Object node) {
        return getNodeChildCount((NodeType) node);
    }
    
    @Override
    public final int getIndexOfChild(Object node, Object child) {
        return getIndexOfNodeChild((NodeType) node, (NodeType) child);
    }
    
    @Override
    public final Object getRoot() {
        return getRootNode();
    }
    
    @Override
    public final boolean isLeaf(Object node) {
        return isLeafNode((NodeType) node);
    }
    
    @Override
    public final void valueForPathChanged(TreePath path, Object node) {
        valueForNodePathChanged(path, (NodeType) node);
    }
    
    public NodeType getNodeChild(NodeType parent, int index) {
        return null;
    }
    
    public int getNodeChildCount(NodeType parent) {
        return 0;
    }
    
    /**
     * Default search through the public TreeModel methods, so a subclass that overrides only
     * getNodeChild, getNodeChildCount and isLeafNode gets a working lookup. A leaf parent gives
     * -1; otherwise children are compared in order with Objects.equals and the first match wins.
     * Example: children [a, b, a] and child a give 0; child c gives -1.
     */
    public int getIndexOfNodeChild(NodeType parent, NodeType child) {
        if (isLeaf(parent)) {
            return -1;
        } else {
            int count = this.getChildCount(parent);
            for (int i = 0; i < count; i++) {
                Object childi = this.getChild(parent, i);
                if (Objects.equals(childi, child)) {
                    return i;
                }
            }
            return -1;
        }
    }
    
    public NodeType getRootNode() {
        return null;
    }
    
    /**
     * Returning false means getIndexOfNodeChild never takes its leaf shortcut unless a subclass
     * overrides this.
     */
    public boolean isLeafNode(NodeType node) {
        return false;
    }
    
    public void valueForNodePathChanged(TreePath path, NodeType node) {
    }
    
    public void fireTreeNodesChanged(Object source, NodeType[] path, int[] childIndices, NodeType[] children) {
        // The event is created inside the loop so nothing is allocated when no listener is
        // registered.
        TreeModelEvent event = null;
        for (TreeModelListener listener : getTreeModelListeners()) {
            if (event == null) {
                event = new TreeModelEvent(source, path, childIndices, children);
            }
            listener.treeNodesChanged(event);
        }
    }
    
    @Override
    public void fireTreeNodesChanged(TreeModelEvent event) {
        // The caller's event is passed unchanged to each listener, in the order
        // getTreeModelListeners returns them.
        for (TreeModelListener listener : getTreeModelListeners()) {
            listener.treeNodesChanged(event);
        }
    }
    
    public void fireTreeNodesInserted(Object source, NodeType[] path, int[] childIndices, NodeType[] children) {
        TreeModelEvent event = null;
        for (TreeModelListener listener : getTreeModelListeners()) {
            if (event == null) {
                event = new TreeModelEvent(source, path, childIndices, children);
            }
            listener.treeNodesInserted(event);
        }
    }
    
    @Override
    public void fireTreeNodesInserted(TreeModelEvent event) {
        for (TreeModelListener listener : getTreeModelListeners()) {
            listener.treeNodesInserted(event);
        }
    }
    
    public void fireTreeNodesRemoved(Object source, NodeType[] path, int[] childIndices, NodeType[] children) {
        TreeModelEvent event = null;
        for (TreeModelListener listener : getTreeModelListeners()) {
            if (event == null) {
                event = new TreeModelEvent(source, path, childIndices, children);
            }
            listener.treeNodesRemoved(event);
        }
    }
    
    @Override
    public void fireTreeNodesRemoved(TreeModelEvent event) {
        for (TreeModelListener listener : getTreeModelListeners()) {
            listener.treeNodesRemoved(event);
        }
    }
    
    public void fireTreeStructureChanged(Object source, NodeType[] path, int[] childIndices, NodeType[] children) {
        TreeModelEvent event = null;
        for (TreeModelListener listener : getTreeModelListeners()) {
            if (event == null) {
                event = new TreeModelEvent(source, path, childIndices, children);
            }
            listener.treeStructureChanged(event);
        }
    }
    
    @Override
    public void fireTreeStructureChanged(TreeModelEvent event) {
        for (TreeModelListener listener : getTreeModelListeners()) {
            listener.treeStructureChanged(event);
        }
    }
    
    private static final TreeModelListener[] EMPTY_LISTENERS = new TreeModelListener[0];
    
    /**
     * EventListenerList returns a fresh array, so listeners added or removed while a fire loop
     * runs do not change that loop's iteration.
     */
    public TreeModelListener[] getTreeModelListeners() {
        if (listenerList == null)
            return EMPTY_LISTENERS;
        else
            return listenerList.getListeners(TreeModelListener.class);
    }
}
