package com.sm.javax.swingx.annotation;

import com.sm.javax.swingx.UIListTableRowSelector;

/**
 * Provide access to selection methods in spec.
 */
class UIListTableRowSelectorFromSpec implements UIListTableRowSelector<Object> {
	/** Holder object for grid by which values in spec will be obtained */
	private final Object holder;
	private final UIListTableSpecInfo spec;
	
	/** 
	 * Set the holder and specification basis.
	 * 
	 * @param holder
	 * @param spec
	 */
	public UIListTableRowSelectorFromSpec (Object holder, UIListTableSpecInfo spec) {
		this.holder = holder;
		this.spec = spec;
	}

	/**
	 * This method delegates onSelect to the spec's onSelect accessor.
	 * @param row that has been selected.
	 */
	@Override
	public void onSelect(Object row) {
		// Selection is per row, so no value is passed and -1 stands in for both indices.
		this.spec.onSelect(this.holder, row, null, -1, -1);
	}

	/** 
	 * This method is used to fire up notification when a cell is double clicked.
	 * @param row
	 * @param column
	 */
	@Override
	public void onDoubleClick (Object row, int column) {
		// Only the row object and column are known here; value is null and the row index is -1.
		this.spec.getColumnSpecInfo(column).onDoubleClick(this.holder, row, null, -1, column);
	}

}
