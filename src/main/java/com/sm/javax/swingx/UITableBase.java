package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;
import com.sm.javax.utilx.Tuple2;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A generic table for the use in GUI. Generally a {@link UITable} should be
 * used unless there are special requirements such as full control of column
 * movement, full control of cell selection events to have the best possible
 * performance.
 */
public class UITableBase extends JTable {
	
	private ArrayList<ListSelectionListener> selectionListeners = new ArrayList<ListSelectionListener>();
	private ArrayList<UITableEditEventListener> editingListeners = new ArrayList<UITableEditEventListener>();
	private UITableCellEditorProvider cellEditorProvider = null;

	/**
	 * Create a new {@link UITableBase} instance with a default empty table.
	 */
	public UITableBase() {
		init();
	}

	/**
	 * Create a new {@link UITableBase} instance with the given table model
	 * 
	 * @param dm
	 *            The {@link TableModel} value to be used to create
	 *            {@link UITableBase} instance
	 */
	public UITableBase(TableModel dm) {
		super(dm);
		init();
	}

	/**
	 * Create a new {@link UITableBase} instance with an empty table with
	 *            given table model and column model
	 * 
	 * @param dm
	 *            The {@link TableModel} value to be used to create
	 *            {@link UITableBase} instance
	 * @param cm
	 *            The {@link TableColumnModel} value to be used to create
	 *            {@link UITableBase} instance
	 */
	public UITableBase(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		init();
	}

	/**
	 * Create a new {@link UITableBase} instance with an empty table with
	 *            given number of rows and columns
	 * 
	 * @param numRows
	 *            The numRows value to be used to create {@link UITableBase}
	 *            instance
	 * @param numColumns
	 *            The numColumns value to be used to create
	 *            {@link UITableBase} instance
	 */
	public UITableBase(int numRows, int numColumns) {
		super(numRows, numColumns);
		init();
	}

	/**
	 * Construct a new table with the given row data and column names.
	 * For example, the following code constructs a simple table display:
	 * <pre>
	 * Vector&lt;Integer&gt; row1 = new Vector&lt;Integer&gt;();
	 * row1.addElement(new Integer(100));
	 * row1.addElement(new Integer(200));
	 * row1.addElement(new Integer(300));
	 * Vector&lt;Integer&gt; row2 = new Vector&lt;Integer&gt;();
	 * row2.addElement(new Integer(10));
	 * row2.addElement(new Integer(20));
	 * row2.addElement(new Integer(30));
	 * Vector&lt;Vector&lt;Integer&gt;&gt; data = new Vector&lt;Vector&lt;Integer&gt;&gt;();
	 * data.addElement(row1);
	 * data.addElement(row2);
	 * Vector&lt;String&gt; columnNames = new Vector&lt;String&gt;();
	 * columnNames.addElement(&quot;30&quot;);
	 * columnNames.addElement(&quot;20&quot;);
	 * columnNames.addElement(&quot;10&quot;);
	 * table = new JTable(data, columnNames);
	 * </pre>
	 * @param rowData The rowData value to be used to create {@link UITableBase} instance
	 * @param columnNames The columnNames value to be used to create {@link UITableBase} instance
	 */
	public UITableBase(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		init();
	}

	/**
	 * Constructs a {@link UITableBase} to display the values in the 
	 * two dimensional array, <i>rowData</i>, with column names, 
	 * <i>columnNames</i>.  <i>rowData</i> is an array of rows, so the value 
	 * of the cell at row 1, column 5 can be obtained with the following 
	 * code:
	 * 
	 * <blockquote><pre>
	 * rowData[1][5];
	 * </pre></blockquote>
	 * <p>
	 * All rows in the array should have the same size as <code>columnNames</code>.
	 * <p>
	 * The table is set up to automatically create a {@link javax.swing.table.JTableHeader}
	 * that displays the values in the <code>columnNames</code> array
	 * as the column names.
	 *
	 * @param rowData the data for the new table
	 * @param columnNames names of each column
	 */
	public UITableBase(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		init();
	}

	/**
	 * Create a new {@link UITableBase} instance using given table model, column
	 *            model and selection model
	 * 
	 * @param dm
	 *            The {@link TableModel} value to be used to create
	 *            {@link UITableBase} instance
	 * @param cm
	 *            The {@link TableColumnModel} value to be used to create
	 *            {@link UITableBase} instance
	 * @param sm
	 *            The {@link ListSelectionModel} value to be used to create
	 *            {@link UITableBase} instance
	 */
	public UITableBase(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		init();
	}

	public UITableCellEditorProvider getCellEditorProvider() {
		return cellEditorProvider;
	}

	public void setCellEditorProvider(UITableCellEditorProvider cellEditorProvider) {
		this.cellEditorProvider = cellEditorProvider;
	}

	/**
	 * The provider is consulted first for every cell; returning null from it falls back to the
	 * editor JTable would pick by column or class, so a provider only needs to handle the cells it
	 * customizes.
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = null;
		if (cellEditorProvider != null) editor = cellEditorProvider.getCellEditor(row, column);
		if (editor == null) editor = super.getCellEditor(row,column);
		return editor;
	}

	/**
	 * Registers itself to {@link ToolTipManager} to enable tool tips for table.
	 */
	private void init() {
		// Tool tips in a JTable only appear once the component is registered with the shared
		// ToolTipManager, so every constructor ends by calling this.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Unregisters itself from singleton instance of {@link ToolTipManager}.
	 */
	@Override
	public void finalize() {
		// Unregistering here only happens when the table is collected; the shared manager keeps a
		// listener on the table until then.
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	/**
	 * @param row The row value to be used to scroll table to row.
	 */
	public void scrollRowToVisible(int row) {
		// Selecting before scrolling makes the row both highlighted and visible; row must be a
		// valid view row or the selection model and cell rectangle are meaningless.
		getSelectionModel().setSelectionInterval(row, row);
		scrollRectToVisible(new Rectangle(getCellRect(row, 0, true)));
	}

	/**
	 * @param index The column index
	 * @return Returns column
	 */
    public TableColumn getColumn(int index) {
		return getColumnModel().getColumn(index);
	}

	/**
	 * @param column JTable column to be fixed size
	 * @param width Fixed size (in pixels) for specified column
	 */
	public static void fixColumnWidth(TableColumn column, int width) {
		// Min, max and preferred are all set to the same width so layout and user resizing cannot
		// move the column away from it.
		column.setWidth(width);
		column.setMaxWidth(width);
		column.setMinWidth(width);
		column.setPreferredWidth(width);
		column.setResizable(false);
	}

	/**
	 * @param index Index for column to be fixed size
	 * @param width Fixed size (in pixels) for specified column
	 */
	public void fixColumnWidth(int index, int width) {
		fixColumnWidth(getColumn(index), width);
	}

    /**
     * @param id The column id
     * @param width Fixed size (in pixels) for specified column
     */
	public void fixColumnWidth(Object id, int width) {
		fixColumnWidth(getColumn(id), width);
	}

    /**
     * Get column widths for all columns
     * 
     * @return Returns an array of integers for
     *         column widths for each column, indexed by model column.
     *         Current widths of columns are returned
     */
    public int[] getColumnWidths()
    {
        TableColumnModel columnModel = getColumnModel();
        int columnCount = columnModel.getColumnCount();
        int[] widths = new int[getModel().getColumnCount()];
        for (int i = 0; i < columnCount; i++) {
            // The array is indexed by model column, so after the user reorders columns the widths
            // still line up with the same data columns; e.g. if view column 0 shows model column
            // 2, its width lands in widths[2].
            widths[convertColumnIndexToModel(i)] = columnModel.getColumn(i).getWidth();
        }
        return widths;
    }
    /**
     * Only columns whose identifier is a non-empty String are included, so the result can be
     * shorter than the column count or empty; the list follows the current view order.
     */
    public Collection<Tuple2<String,Integer>> getIdentifiedColumnWidths() {
        ArrayList<Tuple2<String,Integer>> widths = new ArrayList<Tuple2<String,Integer>>();
        TableColumnModel columnModel = getColumnModel();
        int columnCount = columnModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TableColumn column = columnModel.getColumn(i);
            Object id = column.getIdentifier();
            if (id instanceof String) {
                    String strId = (String) id;
                    if (!Strings.isEmpty(strId))
                        widths.add(new Tuple2<String,Integer>((String)id, column.getWidth()));
            }
        }
        return widths;
    }
    /**
     * Set column widths for all columns
     * 
     * @param widths An array of integers for
     *               column widths of this table
     */
    public void setColumnWidths(int[] widths)
    {
        TableColumnModel columnModel = getColumnModel();
        // Extra widths or extra columns are ignored, so an array saved for a different column
        // count is applied only as far as both reach.
        int columnCount = Math.min(getModel().getColumnCount(), widths.length);
        for (int i = 0; i < columnCount; i++) {
            // widths is indexed by model column, matching getColumnWidths, hence the conversion to
            // the view position before looking the column up.
            int viewIndex = convertColumnIndexToView(i);
            if (viewIndex >= 0) columnModel.getColumn(viewIndex).setPreferredWidth(widths[i]);
        }
    }

    /**
     * Set column widths for all columns
     * 
     * @param widths An collection of string integer pairs containing
     *               column ids and widths as keys and values respectively 
     */
    public void setColumnWidths(Collection<Tuple2<String,Integer>> widths)
    {
        // Besides widths, this restores column order: each known id is moved to the next view
        // position in the order given, so ids listed first end up leftmost.
        TableColumnModel columnModel = getColumnModel();
        int currentIndex =0;
        for (Tuple2<String,Integer> idWidth : widths) {
            try {
                // JTable.getColumn(Object) throws IllegalArgumentException for an unknown id; such
                // entries are skipped and do not advance currentIndex.
                TableColumn column = getColumn(idWidth._1);
                if (column != null) {
                    column.setPreferredWidth(idWidth._2);
                    int index = columnModel.getColumnIndex(idWidth._1);
                    if (index != currentIndex) columnModel.moveColumn(index, currentIndex);
                    currentIndex++;
                }
            }
            catch (IllegalArgumentException e) {
                // unknown column id, skip it
            }
        }
    }

    /**
     * Set column widths for all columns
     * 
     * @param widths An map of string integer pairs containing
     *               column ids and widths as keys and values respectively 
     */
    public void setColumnWidths(Map<String,Integer> widths)
    {
        // Only widths are applied here; a map has no reliable order, so column positions are left
        // unchanged.
        for (Map.Entry<String,Integer> idWidth: widths.entrySet()) {
            try {
                TableColumn column = getColumn(idWidth.getKey());
                if (column != null) column.setPreferredWidth(idWidth.getValue());
            }
            catch (IllegalArgumentException e) {
                // unknown column id, skip it
            }
        }
    }

	/**
	 * @param column The column value for table
	 * @param name The new column header value
	 */
	public void setColumnHeader(int column, String name) {
		getColumn(column).setHeaderValue(name);
	}

	/**
	 * Listeners are kept in a local list as well so they can be detached and reattached when the
	 * selection model is replaced.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		ListSelectionModel rowSM = getSelectionModel();
		rowSM.addListSelectionListener(listener);
		selectionListeners.add(listener);
	}

	public void addEditEventListener(UITableEditEventListener editingListener) {
		editingListeners.add(editingListener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		ListSelectionModel rowSM = getSelectionModel();
		rowSM.removeListSelectionListener(listener);
		selectionListeners.remove(listener);
	}

	/**
	 * The null check covers calls made while the superclass constructor runs, before the field
	 * initializer has assigned the list.
	 */
	protected void disableListSelectionListeners() {
		if (selectionListeners != null) {
			ListSelectionModel rowSM = getSelectionModel();
			for (ListSelectionListener listener : selectionListeners) rowSM.removeListSelectionListener(listener);
		}
	}

	protected void enableListSelectionListeners() {
		if (selectionListeners != null) {
			ListSelectionModel rowSM = getSelectionModel();
			for (ListSelectionListener listener : selectionListeners) rowSM.addListSelectionListener(listener);
		}
	}

	public void selectRow(int row) {
		setRowSelectionInterval(row, row);
	}
	/**
	 * Detaching from the old model and reattaching after the swap moves every registered listener
	 * to the new selection model.
	 */
	@Override
	public void setSelectionModel(ListSelectionModel newSelectionModel) {
		disableListSelectionListeners();
		super.setSelectionModel(newSelectionModel);
		enableListSelectionListeners();
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		// Edit listeners hear a cancel only after JTable has removed the editor.
		super.editingCanceled(e);
		for (UITableEditEventListener listener : editingListeners) listener.editingCanceled(e);
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		// Edit listeners are notified before JTable commits the value and removes the editor, so
		// they can still read the editing row, column and editor component.
		for (UITableEditEventListener listener : editingListeners) listener.editingStopped(e);
		super.editingStopped(e);
	}
}
