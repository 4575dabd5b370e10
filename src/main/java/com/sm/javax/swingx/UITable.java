/*
 * Extends UITableBase with mouse and selection handling that every constructor installs through
 * init. A right-click on a cell selects that row, and a left double-click reports the cell in
 * model coordinates to onDoubleClicked. Settled selection changes and selectRow calls both go
 * through processSelectionChange, which writes the selected rows to UITrail for named tables and
 * then calls onSelectionChanged. Row ids default to the row index as text, via getUniqueRowId and
 * getRowIndexById.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//******************************************************************************
// UITable
//******************************************************************************
public class UITable extends UITableBase {

    //--------------------------------------------------------------------------
    // ctor
    //--------------------------------------------------------------------------
    public UITable() {
        super();
        init();
    }

    public UITable(TableModel tableModel) {
        super(tableModel);
        init();
    }

    public UITable(TableModel tableModel, TableColumnModel columnModel) {
        super(tableModel, columnModel);
        init();
    }

    public UITable(int rowCount, int columnCount) {
        super(rowCount, columnCount);
        init();
    }

    public UITable(Vector<?> rowData, Vector<?> columnNames) {
        super((Vector<? extends Vector>) rowData, columnNames);
        init();
    }

    public UITable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }

    public UITable(TableModel tableModel, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(tableModel, columnModel, selectionModel);
        init();
    }

    /**
     * Called at the end of each constructor, so every table gets both listeners.
     */
    private void init() {

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                Point point = e.getPoint();
                int column = columnAtPoint(point);
                int row = rowAtPoint(point);

                // Clicks outside any cell give -1 and are ignored.
                if (column != -1 && row != -1) {

                    if (SwingUtilities.isRightMouseButton(e)) {
                        // A right-click replaces the selection with just the clicked row.
                        setRowSelectionInterval(row, row);
                    }

                    // View indices are converted to model indices, so sorting and moved columns do
                    // not change what onDoubleClicked receives.
                    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                        //
                        // trigger onDoubleClicked()
                        //
                        onDoubleClicked(convertRowIndexToModel(row), convertColumnIndexToModel(column));
                    }
                }
            }
        });

        addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a selection is being dragged, so one change is
                // reported once it settles.
                if (e.getValueIsAdjusting()) return;
                processSelectionChange();
            }
        });
    }

    /**
     * Takes model indices; a row filtered out of the view converts to -1 and nothing scrolls.
     */
    public void showCell(int modelRow, int modelColumn) {

        int row = convertRowIndexToView(modelRow);
        int column = convertColumnIndexToView(modelColumn);

        if (row != -1 && column != -1) {
            Rectangle rect = UITable.this.getCellRect(row, column, true);
            scrollRectToVisible(rect);
        }
    }

    @Override
    public void selectRow(int row) {
        super.selectRow(row);
        // A selection made in code is reported the same way as one made with the mouse.
        processSelectionChange();
    }

    private void processSelectionChange() {

        if (UITrail.enabled()) {
            String tableName = getName();

            if (!Strings.isEmpty(tableName)) {

                // Each selected view row becomes an id through getUniqueRowId and the ids are
                // joined with ", "; with rows 1 and 3 selected the default record is "1, 3".
                UITrail.record("Table.selectRows", this,
                        Arrays.stream(getSelectedRows())
                                .mapToObj(v -> getUniqueRowId(v))
                                .collect(Collectors.joining(", ")));
            }
        }
        //
        // let derived know about selection change
        //
        onSelectionChanged();
    }

    /**
     * The id is the row index as text and getRowIndexById parses it back, so a subclass changing
     * one must keep the other matching.
     */
    protected String getUniqueRowId(int row) {
        return String.valueOf(row);
    }

    public int getRowIndexById(String id) {
        return Integer.parseInt(id);
    }

    //--------------------------------------------------------------------------
    // Fire Events
    //--------------------------------------------------------------------------
    protected void onSelectionChanged() {
    }

    protected void onDoubleClicked(int modelRow, int modelColumn) {
    }
}
//******************************************************************************
