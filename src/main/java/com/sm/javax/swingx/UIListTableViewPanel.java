/*
 * Table panel whose rows live in a UIListTable list model and are filled by a background reader.
 * Row changes are wrapped as RowOperation records and passed to reportResult, and processResult
 * later applies each record to the model by add, remove or set. loadViewContent creates and starts
 * a new ListTableReader, and the addRow, changeRow and deleteRow methods forward to that current
 * reader, so they need a load to have started first. Subclasses supply the rows through
 * loadListTableFromStream.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.swingx.table.UIAbstractListTableModel;
import com.sm.javax.utilx.CollectionUtils;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

public abstract class UIListTableViewPanel<T, ContentId, ContentType extends ProgressControllableContent> extends UITableViewPanel<ContentId, ContentType> {

    private final UIListTable<T> viewTable;

    /**
     * Operation codes kept in RowOperation.operation and switched on in processResult.
     */
    private static final int ROW_OP_ADD = 0;
    private static final int ROW_OP_DEL = 1;
    private static final int ROW_OP_MOD = 2;

    /**
     * Immutable queued change; index -1 means "find the row with indexOf", and row is null for
     * delete-by-index or for re-storing the element already at an index.
     */
    private static class RowOperation<T> {

        public final T row;
        public final int index;
        public final int operation;

        public RowOperation(T row, int index, int operation) {
            this.row = row;
            this.index = index;
            this.operation = operation;
        }
    }

    protected class ListTableReader extends UITableViewPanel<ContentId, ContentType>.TableReader<RowOperation<T>> {

        /**
         * Counts ADD operations as processResult applies them.
         */
        private int addProcessed = 0;

        protected ListTableReader() {
        }

        public void add(T row) {
            // Index -1 makes processResult append to the end instead of inserting.
            reportResult(new RowOperation<T>(row, -1, ROW_OP_ADD));
        }

        public void add(int index, T row) {
            reportResult(new RowOperation<T>(row, index, ROW_OP_ADD));
        }

        public void change(int index, T row) {
            reportResult(new RowOperation<T>(row, index, ROW_OP_MOD));
        }

        public void change(T row) {
            // Index -1 makes processResult locate the row by indexOf before replacing it.
            change(-1, row);
        }

        public void change(int index) {
            // A null row makes processResult take model.get(index) and set it back at the same
            // index.
            change(index, null);
        }

        public void delete(int index) {
            reportResult(new RowOperation<T>(null, index, ROW_OP_DEL));
        }

        public void delete(T row) {
            reportResult(new RowOperation<T>(row, -1, ROW_OP_DEL));
        }

        @Override
        protected void processResult(RowOperation<T> operation) {
            UIAbstractListTableModel<T> model = viewTable.getModel();

            // There is no default branch; a code other than the three above is ignored.
            switch (operation.operation) {
                case ROW_OP_ADD:
                    addProcessed++;
                    if (operation.index == -1) {
                        model.add(operation.row);
                    } else {
                        model.add(operation.index, operation.row);
                    }
                    break;

                case ROW_OP_DEL: {
                    int index = operation.index;
                    if (index == -1) {
                        // A row not found gives -1 again and the delete is skipped; for example
                        // deleting an item already removed changes nothing.
                        index = model.indexOf(operation.row);
                    }
                    if (index != -1) {
                        model.remove(index);
                    }
                }
                break;

                case ROW_OP_MOD: {
                    int index = operation.index;
                    if (index == -1) {
                        index = model.indexOf(operation.row);
                    }
                    if (index != -1) {
                        T row = operation.row;
                        // No replacement given, so the current element is stored again at its own
                        // index.
                        if (row == null) {
                            row = model.get(index);
                        }
                        model.set(index, row);
                    }
                }
            }
        }
    }

    public UIListTableViewPanel(UIListTable<T> table) {
        super(table);

        this.viewTable = table;
    }

    public UIListTableViewPanel(UIAbstractListTableModel<T> model) {
        this(new UIListTable<T>(model));
    }

    public UIListTableViewPanel(UIAbstractListTableModel<T> model, UIListTableRowSelector<T> rowSelector) {
        this(model);
        viewTable.setRowSelector(rowSelector);
    }

    public UIListTableViewPanel() {
        this(new UIListTable<T>());
    }

    public void setModel(UIAbstractListTableModel<T> model) {
        viewTable.setModel(model);
    }

    public void setModel(List<T> list) {
        viewTable.setModel(list);
    }

    public void setRowSelector(UIListTableRowSelector<T> rowSelector) {
        viewTable.setRowSelector(rowSelector);
    }

    public void setRowRenderer(UIListTableCellRenderer<T> rowRenderer) {
        viewTable.setRowRenderer(rowRenderer);
    }

    @Override
    public T getSelection() {
        return viewTable.getSelectedItem();
    }

    @Override
    public Object[] getSelections() {
        List<T> items = viewTable.getSelectedItems();
        return items.toArray();
    }

    public List<T> getSelectedItems() {
        return viewTable.getSelectedItems();
    }

    @Override
    public UIListTable<T> getTable() {
        return viewTable;
    }

    public List<T> getList() {
        return viewTable.getModel();
    }

    public void clearRows() {
        List<T> list = getList();
        // Clears only when the list has elements.
        if (!CollectionUtils.isEmpty(list)) {
            list.clear();
        }
    }

    public void addRows(Collection<T> rows) {
        if (!CollectionUtils.isEmpty(rows)) {
            List<T> list = getList();
            // Guards against a table that has no list model yet.
            if (list != null) {
                list.addAll(rows);
            }
        }
    }

    private ListTableReader tableReader = null;

    @Override
    protected boolean loadViewContent(UIInputDataSource<ContentId, ContentType> inputStreamSource) {
        // Each load replaces the reader, so later addRow and changeRow calls queue on the newest
        // one.
        tableReader = new ListTableReader();
        tableReader.executeInBackground();

        return true;
    }

    @Override
    protected final TableModel createModelFromStream(ContentType stream) {
        // Both stream hooks are final so subclasses work through the list-typed variants below.
        return createListModelFromStream(stream);
    }

    @Override
    protected final TableModel loadTableFromStream(ContentType stream) throws Exception {
        return loadListTableFromStream(stream);
    }

    protected final void addRow(T row) {
        tableReader.add(row);
    }

    public void addRow(int index, T row) {
        tableReader.add(index, row);
    }

    public void changeRow(int index, T row) {
        tableReader.change(index, row);
    }

    public void changeRow(T row) {
        tableReader.change(row);
    }

    public void changeRow(int index) {
        tableReader.change(index);
    }

    public void deleteRow(int index) {
        tableReader.delete(index);
    }

    public void deleteRow(T row) {
        tableReader.delete(row);
    }

    protected UIAbstractListTableModel<T> createListModelFromStream(ContentType stream) {
        // By default the old rows are dropped before a reload and null is returned instead of a
        // new model.
        clearRows();
        return null;
    }

    /**
     * UIListTableViewPanelSimple, for one, pushes each element through addRow and returns null.
     */
    protected abstract UIAbstractListTableModel<T> loadListTableFromStream(ContentType stream) throws Exception;

}
