/*
 * Shows arbitrary objects in a one-column sortable table. The column's cellValue names the private
 * toString(Object) helper, which casts each row to T and hands it to the overridable label.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UIListTableColumnSpec;
import com.sm.javax.swingx.annotation.UIListTableSpec;

@UIListTableSpec(rowClass = Object.class, columns={
        @UIListTableColumnSpec(id="value",title="Value",cellValue="toString")
})
public class UiListViewPanel<T> extends UIListTableViewPanelSimple<Object> {

    public UiListViewPanel() {
        UIAnnotations.initialize(this, UiListViewPanel.class);
        setDefaultSortColumn("value");
    }
    
    public UiListViewPanel(String columnName) {
        // Runs the annotation setup first, then optionally renames the single header at index 0.
        this();
        if (columnName != null)
        	getTable().setColumnHeader(0, columnName);
    }

    @SuppressWarnings("unused")
	private final String toString(Object obj) {
        return label((T)obj);
    }
    
    /** Transformation to String for display - intended to supply optional override */
    protected String label(T v) {
    	return v.toString();
    }
}
