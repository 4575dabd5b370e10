/*
 * Concrete list table model whose columns are an ordered list of UIListTableColumn objects. Rows
 * come from the inherited backing list, and each cell value is the result of handing the row to
 * the column at that index.
 */
package com.sm.javax.swingx.table;

import java.util.ArrayList;
import java.util.List;

public class UIListTableModel<T> extends UIAbstractListTableModel<T> {

    ArrayList<UIListTableColumn> columns = new ArrayList<>();

    /**
     * Constructs a list model backed by the specified list.
     *
     * @param list
     *         the list to use as the backing list
     */
    public UIListTableModel(List<T> list) {
        super(list);
    }

    public UIListTableModel() {
    }

    public UIListTableModel(List<T> list, UIListTableColumn... columns) {
        super(list);
        // Columns keep the order they are passed in, and that order sets the table's column
        // indices.
        for (UIListTableColumn column : columns)
            this.columns.add(column);
    }

    public UIListTableModel(UIListTableColumn... columns) {
        this(new ArrayList<T>(), columns);
    }

    @Override
    public int getColumnCount() {
        return this.columns.size();
    }

    /**
     * Returns null instead of throwing when the index is outside 0..count-1.
     */
    public UIListTableColumn getColumn(int columnIndex) {
        UIListTableColumn column = null;
        if (columnIndex >= 0 && columnIndex < getColumnCount())
            column = this.columns.get(columnIndex);
        return column;
    }
    public UIListTableColumn[] getColumns(){
        return this.columns.toArray(new UIListTableColumn[this.columns.size()]);
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0 && column < getColumnCount())
            return this.columns.get(column).getName();

        // Out of range, AbstractTableModel's default spreadsheet-style name is used, such as "A"
        // for index 0.
        return super.getColumnName(column);
    }

    public String getColumnId(int column) {
        String id = null;
        if (column >= 0 && column < getColumnCount())
            id = this.columns.get(column).getId();

        return id;
    }

    public void addColumn(UIListTableColumn column) {
        this.columns.add(column);
        // A structure-changed event makes a listening JTable rebuild its columns, so a new column
        // appears without replacing the model.
        fireTableStructureChanged();
    }

    @Override
    public Object getValueAt(T row, int columnIndex) {
        // No range check here: an index at or past the column count throws from ArrayList.get.
        return this.columns.get(columnIndex).getValue(row);
    }
}
