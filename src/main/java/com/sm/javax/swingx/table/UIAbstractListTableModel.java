package com.sm.javax.swingx.table;

import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * UIAbstractListTableModel is a convenient abstract base for List MVC model types.
 *
 * @param <T>
 *         the list's element type
 */
public abstract class UIAbstractListTableModel<T> extends AbstractTableModel implements List<T> {

    protected List<T> list;

    /**
     * Constructs a list model backed by the specified list.
     *
     * @param aList
     *         the list to use as the backing list
     */
    public UIAbstractListTableModel(List<T> aList) {
        list = aList;
    }

    public UIAbstractListTableModel() {
        this(new ArrayList<T>());
    }

    /**
     * Sets the underlying list
     *
     * @param newList
     *         the list that should replace the existing list
     */
    public void setList(List<T> newList) {
        // Listeners get a delete for every old row and then an insert for every new row. An empty
        // list on either side fires nothing on that side.
        int size = list.size();
        list = new ArrayList<>();
        if (size > 0) fireTableRowsDeleted(0, size - 1);
        list = newList;
        size = newList.size();
        if (size > 0) fireTableRowsInserted(0, size - 1);
    }

    @Override
    public int getRowCount() {
        return size();
    }

    /**
     * Returns the value at the specified row and column composing the row by the 2 arguments.
     *
     * @param rowIndex
     *         the row index.
     * @param columnIndex
     *         the column index.
     *
     * @return the value at the assigned row and column.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row is looked up first, then handed to the subclass's column extractor, which throws
        // for an out-of-range row.
        return getValueAt(get(rowIndex), columnIndex);
    }

    public abstract Object getValueAt(T row, int columnIndex);

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T get(int row) {
        return list.get(row);
    }

    @Override
    public boolean add(T row) {
        boolean changed = list.add(row);
        if (changed) {
            fireTableRowAppended();
        }
        return changed;
    }

    @Override
    public void add(int row, T item) {
        list.add(row, item);
        fireTableRowInserted(row);
    }

    @Override
    public boolean addAll(Collection<? extends T> rows) {
        // The size is taken before the add so the inserted range is oldSize..newSize-1. For
        // example, 3 rows plus 2 added gives rows 2..4... no: rows 3..4.
        int firstIndex = size();
        boolean changed = list.addAll(rows);
        if (changed) {
            int lastIndex = size() - 1;
            if (firstIndex <= lastIndex)
                fireTableRowsInserted(firstIndex, lastIndex);
        }
        return changed;
    }

    @Override
    public boolean addAll(int startRow, Collection<? extends T> rows) {
        // With 5 rows and 2 added at startRow 1, the size grows by 2 and rows 1..2 are reported as
        // inserted.
        int firstIndex = size();
        boolean changed = list.addAll(startRow, rows);
        if (changed) {
            int lastIndex = size();
            if (firstIndex < lastIndex)
                fireTableRowsInserted(startRow, startRow + lastIndex - firstIndex - 1);
        }
        return changed;
    }

    @Override
    public void clear() {
        if (!isEmpty()) {
            // The size is captured before clearing, because the delete event needs the old last
            // index.
            int size = size();
            list.clear();
            fireTableRowsDeleted(0, size - 1);
        }
    }

    @Override
    public boolean contains(Object row) {
        return list.contains(row);
    }

    @Override
    public boolean containsAll(Collection<?> rows) {
        return list.containsAll(rows);
    }

    @Override
    public int indexOf(Object row) {
        return list.indexOf(row);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // This iterator's remove goes straight to the backing list and fires no event.
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object row) {
        return list.lastIndexOf(row);
    }

    @Override
    public ListIterator<T> listIterator() {
        // Iterators that can modify the list are refused, since they would change rows without
        // firing events.
        throw new UnsupportedOperationException("listIterator");
    }

    @Override
    public ListIterator<T> listIterator(int startRow) {
        throw new UnsupportedOperationException("listIterator");
    }

    @Override
    public boolean remove(Object row) {
        // Removes only the first equal row, through remove(int), so a delete event still fires.
        int rowIndex = indexOf(row);
        if (rowIndex != -1) {
            remove(rowIndex);
            return true;
        }
        return false;
    }

    @Override
    public T remove(int row) {
        T removed = list.remove(row);
        fireTableRowsDeleted(row, row);
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> rows) {
        boolean changed = list.removeAll(rows);
        // The removed indices are not tracked, so listeners are told the whole structure changed.
        if (changed) fireTableStructureChanged();
        return changed;
    }

    public void removeAll(int[] rows) {
        // Remove from the highest index down, skipping duplicate indices
        rows = Arrays.copyOf(rows, rows.length);
        Arrays.sort(rows);
        int lastrow = size();
        for (int i = rows.length - 1; i >= 0; i--) {
            int row = rows[i];
            if (row != lastrow) remove(row);
            lastrow = row;
        }
    }

    @Override
    public boolean retainAll(Collection<?> rows) {
        boolean changed = list.retainAll(rows);
        if (changed) fireTableStructureChanged();
        return changed;
    }

    @Override
    public T set(int row, T newRowValue) {
        T old = list.set(row, newRowValue);
        fireTableRowsUpdated(row, row);
        return old;
    }

    @Override
    public List<T> subList(int startRow, int exclusiveEndRow) {
        // Sub-list views are refused for the same reason: they could change rows without events.
        throw new UnsupportedOperationException("subList");
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <NEW_ROW> NEW_ROW[] toArray(NEW_ROW[] rows) {
        return list.toArray(rows);
    }

    /**
     * Utility method that updates the current list of rows and notifies any listeners. This method is beneficial as it
     * searches for changes and notifies only for the changes instead of a full update of all rows.
     * <p>
     * Each row serves as its own ID. Rows with the same ID are considered changed only if they are not
     * reference-equal.
     *
     * @param newRowsCollection
     *         Collection of all the rows as they should appear after this operation
     */
    public <NEW_ROW extends T> void updateRows(Collection<NEW_ROW> newRowsCollection) {
        // Uses each row as its own ID, so rows match through the ID type's equals/hashCode and
        // count as changed only when a different instance replaces them.
        updateRows(newRowsCollection, row -> row);
    }

    /**
     * Utility method that updates the current list of rows and notifies any listeners. This method is beneficial as it
     * searches for changes and notifies only for the changes instead of a full update of all rows.
     * <p>
     * Rows are considered the same if their id's are equal. The ID is created by the passed IdExtractor parameter.
     * Rows with the same ID are considered changed only if they are not reference-equal.
     *
     * @param newRowsCollection
     *         Collection of all the rows as they should appear after this operation
     * @param rowIdExtractor
     *         Id extractor used for creating and extracting an ID. Elements from the current list as well as elements in
     *         the newRowsCollection will be processed by this extractor. The IDs will be used for finding the same
     *         rows, making the extractor significant when state-comparisons are made
     */
    public <ROW_ID, NEW_ROW extends T> void updateRows(
        Collection<NEW_ROW> newRowsCollection,
        RowIdExtractor<T, ROW_ID> rowIdExtractor
    ) {
        // By default two rows with the same ID count as unchanged only when they are the same
        // instance.
        updateRows(newRowsCollection, rowIdExtractor, (row1, row2) -> row1 == row2);
    }

    /**
     * Utility method that updates the current list of rows and notifies any listeners. This method is beneficial as it
     * searches for changes and notifies only for the changes instead of a full update of all rows.
     * <p>
     * Rows are considered the same if their id's are equal. The ID is created by the passed IdExtractor parameter.
     * Rows with the same ID are considered changed only if the state comparator does not consider them state-equal.
     *
     * @param newRowsCollection
     *         Collection of all the rows as they should appear after this operation
     * @param rowIdExtractor
     *         Id extractor used for creating and extracting an ID. Elements from the current list as well as elements in
     *         the newRowsCollection will be processed by this extractor. The IDs will be used for finding the same
     *         rows, making the extractor significant when state-comparisons are made
     * @param rowsStateComparator
     *         comparator used for comparing the state of two rows with the same ID. A row changed event is triggered
     *         if the statesEqual predicate returns a negative result
     */
    public <ROW_ID, NEW_ROW extends T> void updateRows(
        Collection<NEW_ROW> newRowsCollection,
        RowIdExtractor<T, ROW_ID> rowIdExtractor,
        RowStateComparator<? super T, ? super T> rowsStateComparator
    ) {
        // Current rows keyed by ID; whatever is still here after matching against the new rows
        // gets deleted. If two current rows share an ID, only one entry is kept, so the extractor
        // should give each row a distinct ID.
        Map<ROW_ID, T> rowsToRemove =
            Maps.toMap(this, row -> rowIdExtractor.getId(row), row -> row);

        // Mapping changed rows
        Map<ROW_ID, T> changedRows = null;
        // list of rows we'll add
        List<T> rowsToAdd = null;

        // Check to see what we have to change or add.
        for (T newRow : newRowsCollection) {
            ROW_ID id = rowIdExtractor.getId(newRow);
            T currentRowObtainedById = rowsToRemove.get(id);

            // A null lookup means no current row has this ID, so the new row is queued for
            // appending. A current row that is itself null is treated the same way.
            if (currentRowObtainedById == null) {
                // When there are no currently available object with the Id we should add the row
                if (rowsToAdd == null) rowsToAdd = new ArrayList<>();
                rowsToAdd.add(newRow);
            } else {
                // When there is a object with the same Id we should check if we can replace or edit
                if (!rowsStateComparator.statesEqual(newRow, currentRowObtainedById)) {
                    if (changedRows == null) changedRows = new HashMap<>();
                    changedRows.put(id, newRow);
                }
                // Removing all valid (local) elements out of the removal filter
                rowsToRemove.remove(id);
            }
        }

        // Let us remove all the rows that are no longer needed
        {
            // Walks from the end so that each removal, which shifts later rows up, never moves a
            // row that has not been checked yet. Each removal fires its own delete event.
            for (int i = size() - 1; i >= 0; i--)
                if (rowsToRemove.containsKey(rowIdExtractor.getId(get(i)))) {
                    // We have a row that should be removed according to this update.
                    remove(i);
                }
        }

        // Starting update process if necessary
        if (changedRows != null) {
            // Runs after the removals, so each index belongs to a surviving row. Every changed row
            // is replaced in place and fires an update only for its own index.
            for (int i = 0, n = size(); i < n; i++) {
                T row = get(i);
                T newRow = changedRows.get(rowIdExtractor.getId(row));
                // We only care about updated rows
                if (newRow != null) set(i, newRow);
            }
        }

        // Checking for rows to be added
        if (rowsToAdd != null)
            for (T addedRow : rowsToAdd)
                add(addedRow);
    }

    public void refreshRows() {
        if (!CollectionUtils.isEmpty(list)) {
            refreshRows(0, list.size() - 1);
        }
    }

    public void refreshRows(int start, int end) {
        fireTableRowsUpdated(start, end);
    }

    public void refreshRow(int row) {
        refreshRows(row, row);
    }

    public void fireTableRowInserted(int row) {
        fireTableRowsInserted(row, row);
    }

    public void fireTableRowAppended() {
        // Assumes the new row was added at the end of the list.
        fireTableRowInserted(size() - 1);
    }

    public interface RowIdExtractor<ROW_TYPE, ROW_ID> {
        ROW_ID getId(ROW_TYPE row);
    }

    /**
     * Interface with the goal of telling when two rows are to be considered state-equal. This state should compare all
     * values worth observing inside the parameters passed. If the two rows representing the same object are not
     * considered state-equal, then implementing models should make a notification stating that object was changed.
     */
    public interface RowStateComparator<ROW_TYPE_1, ROW_TYPE_2> {

        /**
         * Accepts up to two different row types and tests for an abstract state expressing equal. This is used for
         * optimizing updates and have the UI less "flickered"
         *
         * @param row1
         *         the new row to compare state against
         * @param row2
         *         the current row with the same ID
         *
         * @return whether they are to be considered state-equal
         */
        boolean statesEqual(ROW_TYPE_1 row1, ROW_TYPE_2 row2);
    }
}
