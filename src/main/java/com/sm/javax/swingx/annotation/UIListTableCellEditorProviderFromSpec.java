package com.sm.javax.swingx.annotation;

import com.sm.javax.swingx.UIListTable;
import com.sm.javax.swingx.UITableCellEditorProvider;

import javax.swing.table.TableCellEditor;

/**
 * Editor provider for the table. It looks up the cell editor for a cell
 * from the column specification.
 */
class UIListTableCellEditorProviderFromSpec implements UITableCellEditorProvider {
	
	/** Holder object for grid by which values in spec will be obtained */
	private final Object holder;
	private final UIListTableSpecInfo spec;
	private final UIListTable<Object> table;
	
	/** 
	 * Set the holder, specification basis and the table used to lookup the 
	 * specifications.
	 */
	public UIListTableCellEditorProviderFromSpec (UIListTable<Object> table, Object holder, UIListTableSpecInfo spec) {
		this.holder = holder;
		this.spec = spec;
		this.table = table;
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Row and column are view indices; spec lookups use model indices, while getItem is given
		// the view row.
		int modelColumn = this.table.convertColumnIndexToModel(column);
		int modelRow = this.table.convertRowIndexToModel(row);
		Object item = this.table.getItem(row);
		
		UIListTableAccessInfo columnSpec = this.spec.getColumnSpecInfo(modelColumn);
		// The current value is fetched first because the editor accessor may choose an editor from
		// it.
		Object value = columnSpec.getCellValue(this.holder, item, modelRow, modelColumn);
		return columnSpec.getEditor(this.holder, item, value, modelRow, modelColumn);
	}
}
