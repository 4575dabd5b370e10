package com.sm.javax.swingx.treetable;

import javax.swing.tree.TreeModel;

/**
 * Tree/table model interface
 */
public interface UITreeTableModel extends TreeModel {
    /**
     * Returns the number of columns in this table model
     * @return Number of columns in this table model
     */
    public int getColumnCount();
    
    /**
     * Returns the name of the column at <code>columnIndex</code>
     * @param column Column index
     * @return The column name appropriate for this column
     */
    public String getColumnName(int column);
    
    /**
     * Returns the most specific superclass for all the cell values in the column
     * @param column Column index
     * @return Column type
     */
    public Class<?> getColumnClass(int column);
    
    /**
     * Returns the value for the cell at <code>columnIndex</code>
     * @param node Node used to identify the table row
     * @return Cell value
     */
    Object getValueAt(Object node, int column);
    
    /**
     * Returns true if the cell at <code>columnIndex</code> and
     * <code>rowIndex</code> is editable and <code>false</code>
     * otherwise
     * @param node Row processed
     * @param column Column processed
     * @return True if the cell is editable
     */
    boolean isCellEditable(Object node, int column);
    
    /**
     * Sets the value in the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>
     * 
     * @param value Value to assign to cell
     * @param node Row to modify
     * @param column Column to modify
     */
    void setValueAt(Object value, Object node, int column);
}
