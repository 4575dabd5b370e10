package com.sm.javax.swingx.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of tree table models: keeps the root and the listeners; column 0 shows the tree
 * (its class is UITreeTableModel) and is the only editable column, so clicks reach the tree.
 */
public abstract class UIAbstractTreeTableModel implements UITreeTableModel {

    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public UIAbstractTreeTableModel(Object root) {
        this.root = root;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Position of child among parent's children (by equality); -1 when it is none of them.
     */
    @Override
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0, n = getChildCount(parent); i < n; i++) {
            Object c = getChild(parent, i);
            if (c != null && c.equals(child)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? UITreeTableModel.class : Object.class;
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == UITreeTableModel.class;
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
    }
}
