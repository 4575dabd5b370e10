package com.sm.javax.swingx.annotation;

import com.sm.javax.swingx.table.UIAbstractListTableModel;

import java.util.List;

class UIListTableModelFromSpec extends UIAbstractListTableModel<Object> {
	private final Object holder;
	private final UIListTableSpecInfo spec;
	
	/**
	 * Create a table model without an initial list of rows.
	 */
	public UIListTableModelFromSpec (Object holder, UIListTableSpecInfo spec) {
		this.holder = holder;
		this.spec = spec;
	}
	
	/**
	 * Create a table model for a list of row objects.
	 */
	public UIListTableModelFromSpec (Object holder, UIListTableSpecInfo spec, List<Object> list) {
		super(list);
		this.holder = holder;
		this.spec = spec;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		return this.spec.getColumnClass(column);
	}

	@Override
	public String getColumnName(int column) {
		return this.spec.getColumnTitle(column);
	}

	@Override
	public int getColumnCount() {
		return this.spec.getColumnCount();
	}

	/**
	 * Get the table model column value for the given model row and column. Subclasses are able to override this
	 * method to provide custom accessors.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return the value in the model.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Values come from the spec given the holder and row object; row and column are model
		// indices.
		return this.spec.getValueAt(this.holder, this.get(rowIndex), rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(Object row, int modelColumn) {
		// This model resolves values through the spec by index, so the row-object lookup is never
		// expected to be used.
		throw new IllegalArgumentException("UIListTableModelFromSpec.getValueAt () should never be called");
	}

	/**
	 * Whether a cell is editable. This method will always refer to the accessor info to obtain the value.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return Whether the cell is editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		UIListTableAccessInfo columnSpec = this.spec.getColumnSpecInfo(columnIndex);
		// The current cell value is passed so the isEditable accessor can decide from it.
		return columnSpec.isEditable(this.holder, this.get(rowIndex), this.getValueAt(rowIndex, columnIndex), rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		UIListTableAccessInfo columnSpec = this.spec.getColumnSpecInfo(columnIndex);
		// Writes go through the spec's setCellValue chain; with no accessor at any level the edit
		// is silently dropped.
		columnSpec.setCellValue(this.holder, this.get(rowIndex), rowIndex, columnIndex, value);
	}
}
