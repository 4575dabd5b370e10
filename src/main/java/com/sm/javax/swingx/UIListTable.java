/*
 * UITable bound to a UIAbstractListTableModel of items of type T: view rows are mapped to model
 * items through convertRowIndexToModel. An optional row sorter and filter are rebuilt when the
 * model changes. Double-clicks and selection changes are passed to the row selector as items
 * rather than indices.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.UIIdentifiable;
import com.sm.javax.swingx.table.UIAbstractListTableModel;
import com.sm.javax.swingx.table.UIListTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class UIListTable<T> extends UITable {

    private UIAbstractListTableModel<T> model;
    private TableRowSorter<UIAbstractListTableModel<T>> rowSorter = null;
    private UIListTableRowFilter<T> rowFilter = null;
    private UIListTableRowSelector<T> rowSelector = null;

    public UIListTable() {
        // The super constructor sets the typed model field through setModel.
        super(new UIListTableModel());
    }

    public UIListTable(UIAbstractListTableModel<T> model) {
        super(model);
        this.model = model;
    }

    public UIListTable(UIAbstractListTableModel<T> model, TableColumnModel columnModel) {
        super(model, columnModel);
        this.model = model;
    }

    public UIListTable(UIAbstractListTableModel<T> model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
        this.model = model;
    }

    /**
     * Any TableModel is cast to UIAbstractListTableModel, so another kind of model fails with
     * ClassCastException.
     */
    @Override
    public void setModel(TableModel model) {
        setModel((UIAbstractListTableModel<T>)model);
    }

    /**
     * Replaces the list inside the current model rather than the model itself; throws
     * IllegalStateException when there is no model.
     */
    public void setModel(List<T> list) {
        if (model != null) {
            model.setList(list);
        } else {
            throw new IllegalStateException("Table model is not initialized");
        }
    }

    /**
     * If sorting was enabled, a new sorter is built on the new model so that sorting and the
     * filter carry over.
     */
    public void setModel(UIAbstractListTableModel<T> model) {
        this.model = model;
        super.setModel(model);
        if (rowSorter != null) {
            setRowSorter();
        }
    }

    /**
     * Enables sorting with a fresh sorter on the current model and applies the stored filter to
     * it.
     */
    public TableRowSorter<UIAbstractListTableModel<T>> setRowSorter() {
        super.setRowSorter(rowSorter = new TableRowSorter<UIAbstractListTableModel<T>>(getModel()));
        setRowFilter(rowFilter);
        return rowSorter;
    }

    /**
     * The filter is stored even without a sorter and takes effect once setRowSorter() is called.
     */
    public void setRowFilter(UIListTableRowFilter<T> filter) {
        this.rowFilter = filter;
        if (rowSorter != null) rowSorter.setRowFilter(rowFilter);
    }

    /**
     * modelColumn must be a visible column, because its view index is used to find the
     * TableColumn; the renderer is then given this table.
     */
    public void setColumnRenderer(int modelColumn, UIListTableCellRenderer<T> renderer) {
        getColumnModel().getColumn(convertColumnIndexToView(modelColumn)).setCellRenderer(renderer);
        renderer.setTable(this);
    }

    public void setDefaultRenderer(Class<?> columnClass, UIListTableCellRenderer<T> renderer) {
        super.setDefaultRenderer(columnClass, renderer);
        renderer.setTable(this);
    }

    public void setRowRenderer(UIListTableCellRenderer<T> renderer) {
        setDefaultRenderer(Object.class, renderer);
    }

    public void setRowSelector(UIListTableRowSelector<T> selector) {
        this.rowSelector = selector;
    }

    @Override
    public UIAbstractListTableModel<T> getModel() {
        return model;
    }

    /**
     * Receives model indices, so the item is looked up in the model directly.
     */
    @Override
    protected void onDoubleClicked(int modelRow, int modelColumn) {
        onDoubleClicked(model.get(modelRow), modelColumn);
    }

    protected void onDoubleClicked(T row, int modelColumn) {
        if (rowSelector != null) {
            rowSelector.onDoubleClick(row, modelColumn);
        }
    }

    @Override
    protected void onSelectionChanged() {
        if (rowSelector != null) rowSelector.onSelect(getSelectedItem());
    }

    @Override
    protected String getUniqueRowId(int row) {
        // Items that implement UIIdentifiable give their own UI id; others use UITable's row id.
        final T item = getItem(row);
        return item instanceof UIIdentifiable ? ((UIIdentifiable)item).getUIId() : super.getUniqueRowId(row);
    }

    /**
     * Linear scan over the view rows, returning -1 when nothing matches; Objects.equals lets a
     * null id match a row whose id is null.
     */
    @Override
    public int getRowIndexById(String id) {
        int size = getRowCount();
        for (int i = 0; i < size; i++) {
            if (Objects.equals(id, getUniqueRowId(i))) return i;
        }
        return -1;
    }

    /**
     * Takes a view index; anything out of range, including -1 when nothing is selected, gives
     * null.
     */
    public T getItem(int row) {
        if (row >= 0 && row < getRowCount()) return model.get(convertRowIndexToModel(row));
        return null;
    }

    public T getSelectedItem() {
        return getItem(getSelectedRow());
    }

    public void refreshSelection() {
        onSelectionChanged();
    }

    public void refreshRows() {
        model.refreshRows();
    }

    /**
     * Items come in the order of getSelectedRows, each view row converted to its model index.
     */
    public List<T> getSelectedItems() {
        int[] rows = super.getSelectedRows();
        ArrayList<T> rowObjects = new ArrayList<>(rows.length);
        for (int row : rows) {
            rowObjects.add(model.get(convertRowIndexToModel(row)));
        }
        return rowObjects;
    }
}
