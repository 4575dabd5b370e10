/*
 * Per-cell editor source for UITableBase; returning null makes the table fall back to its default
 * editor.
 */
package com.sm.javax.swingx;

import javax.swing.table.TableCellEditor;

public interface UITableCellEditorProvider {
	TableCellEditor getCellEditor(int row, int column);
}
