/*
 * Fills a list-table panel from any Iterable. setList(list) wraps it in a DataSource whose
 * openContent hands out the iterable's iterator; loadListTableFromStream walks that iterator and
 * queues each element through addRow; onModelLoaded then calls onListLoaded and applies the
 * default sort column. setList with delayUntilActive false skips the data source and copies
 * elements straight into the model.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.table.UIAbstractListTableModel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UIListTableViewPanelSimple<T> extends UIListTableViewPanel<T, Iterable<T>, UIProgressControllableContentHolder<Iterator<T>>> {

    private class DataSource extends UIInputDataSource<Iterable<T>, UIProgressControllableContentHolder<Iterator<T>>> {

        public DataSource(Iterable<T> contentId) {
            super(contentId);
        }

        @Override
        public UIProgressControllableContentHolder<Iterator<T>> openContent(Iterable<T> contentId) throws Exception {
            // A fresh iterator per open, so a refresh re-reads the Iterable from its start.
            return new UIProgressControllableContentHolder<Iterator<T>>(contentId.iterator());
        }
    }

    private String defaultSortColumnId = null;
    private Integer defaultSortColumnIndex = null;

    public UIListTableViewPanelSimple() {
        super();
    }

    public UIListTableViewPanelSimple(UIAbstractListTableModel<T> model, UIListTableRowSelector<T> rowSelector) {
        super(model, rowSelector);
    }

    public UIListTableViewPanelSimple(UIAbstractListTableModel<T> model) {
        super(model);
    }

    public UIListTableViewPanelSimple(UIListTable<T> table) {
        super(table);
    }

    public void setDefaultSortColumn(int index) {
        this.defaultSortColumnId = null;
        // The two sort setters exclude each other; a negative index clears the sort column.
        this.defaultSortColumnIndex = index < 0 ? null : index;
    }

    public void setDefaultSortColumn(String id) {
        this.defaultSortColumnIndex = null;
        this.defaultSortColumnId = id;
    }

    public void setList(T[] array) {
        setList(Arrays.asList(array));
    }

    public void setList(T[] array, boolean delayUntilActive) {
        setList(Arrays.asList(array), delayUntilActive);
    }

    public void setList(Iterable<T> list) {
        // With a null list the rows are cleared but the previous data source is left in place.
        clearRows();
        if (list != null) {
            setInputDataSource(new DataSource(list));
        }
    }

    public void setList(Iterable<T> list, boolean delayUntilActive) {
        if (!delayUntilActive) {
            List<T> tableList = getList();
            // The data source is dropped and rows copied at once; onListLoaded is called here
            // because this path uses no DataSource.
            setInputDataSource(null);
            clearRows();

            for (T item : list) {
                tableList.add(item);
            }
            onListLoaded(list);
        } else {
            setList(list);
        }
    }

    @Override
    protected UIAbstractListTableModel<T> loadListTableFromStream(UIProgressControllableContentHolder<Iterator<T>> stream) throws Exception {
        Iterator<T> listReader = stream.getContent();

        if (listReader != null) {
            while (listReader.hasNext()) {
                // Rows go through the reader queue, not straight into the model.
                addRow(listReader.next());
            }
        } else {
            // Both paths return null; the rows have already been queued through addRow.
            return null;
        }
        return null;
    }

    @Override
    protected final void onModelLoaded(UIInputDataSource<Iterable<T>, UIProgressControllableContentHolder<Iterator<T>>> dataSource) {
        super.onModelLoaded(dataSource);

        // Only content loaded through this class's DataSource triggers onListLoaded.
        if (dataSource instanceof DataSource) {
            onListLoaded(((DataSource) dataSource).getContentId());
        }

        Integer sortIndex = null;

        // An index set with setDefaultSortColumn(int) wins; otherwise the id is looked up in the
        // column model.
        if (defaultSortColumnIndex != null) {
            sortIndex = defaultSortColumnIndex.intValue();
        } else if (defaultSortColumnId != null) {
            sortIndex = getTable().getColumnModel().getColumnIndex(defaultSortColumnId);
        }

        if (sortIndex != null) {
            // The sort order is toggled once on every completed load.
            getTable().setRowSorter().toggleSortOrder(sortIndex.intValue());
        }
    }

    /**
     * Empty hook for subclasses, called with the Iterable that was just loaded.
     */
    protected void onListLoaded(Iterable<T> list) {
    }

}
