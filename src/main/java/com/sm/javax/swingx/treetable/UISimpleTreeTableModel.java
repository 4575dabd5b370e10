package com.sm.javax.swingx.treetable;

/**
 * Implementation of a simple tree/table model where the node class is concerned with the node value at a specified column
 * @param <T> Node type
 */
public class UISimpleTreeTableModel<T extends UISimpleTreeTableNode> extends UIAbstractTreeListTableModel<T> {
    public UISimpleTreeTableModel(T root) {
        super(root);
    }
    
    /**
     * No columns unless a subclass overrides this.
     */
    @Override
    public int getColumnCount() {
        return 0;
    }
    
    @Override
    public String getColumnName(int column) {
        // The column name is the index as text; column 2 is named "2".
        return Integer.toString(column);
    }
    
    /**
     * Each call delegates to the node, so a null node throws NullPointerException.
     */
    @Override
    public Object getNodeValueAt(T node, int column) {
        return node.getValueAt(column);
    }
    
    @Override
    public T getNodeChild(T node, int childIndex) {
        // Unchecked cast: child nodes must also be T.
        return (T) node.getChild(childIndex);
    }
    
    @Override
    public int getNodeChildCount(T node) {
        return node.getChildCount();
    }
}
