/*
 * Narrows UIAbstractTreeTableModel to a typed node T: getRoot, getValueAt, getChild and
 * getChildCount are final and cast their Object arguments to T before forwarding to the abstract
 * node methods subclasses implement. The root given to the constructor is handed to the superclass
 * and read back cast to T, so it must be a T.
 */
package com.sm.javax.swingx.treetable;

/**
 * Base class for implementation of a simple tree / table model with typed nodes
 * @param <T> Node type
 */
public abstract class UIAbstractTreeListTableModel<T> extends UIAbstractTreeTableModel {
    public UIAbstractTreeListTableModel(Object root) {
        super(root);
    }
    
    @Override
    public final T getRoot() {
        return (T) super.getRoot();
    }
    
    @Override
    public final Object getValueAt(Object node, int column) {
        return getNodeValueAt((T) node, column);
    }
    
    public abstract Object getNodeValueAt(T node, int column);
    
    @Override
    public final Object getChild(Object parent, int childIndex) {
        return getNodeChild((T) parent, childIndex);
    }
    
    public abstract T getNodeChild(T parent, int childIndex);
    
    @Override
    public final int getChildCount(Object parent) {
        return getNodeChildCount((T) parent);
    }
    
    public abstract int getNodeChildCount(T node);
}
