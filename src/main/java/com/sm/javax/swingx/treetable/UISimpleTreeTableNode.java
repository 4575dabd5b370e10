package com.sm.javax.swingx.treetable;

/**
 * Simple tree/table node model
 * <UL>
 * <LI>The node could provide this way getValueAt directly, instead of delegating this call to the table model 
 * <LI>When this node is used within a {@link UISimpleTreeTableModel} it is required to override some of it's methods
 * </UL>
 */
public class UISimpleTreeTableNode {
    /**
     * Defaults: an empty string for every column and no children.
     */
    public Object getValueAt(int column) {
        return "";
    }
    
    public UISimpleTreeTableNode getChild(int childIndex) {
        return null;
    }
    
    public int getChildCount() {
        return 0;
    }
}
