package com.sm.javax.swingx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.swing.SwingConstants;

/**
 * Used to specify a column in a list table.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UIListTableColumnSpec {
	/** The column identifier. */
	String id ();
	/** The table column header title. */
	String title () default "$OMITTED$";
	/** 
	 * <p>Accessor to get the value for the cell.</p>
	 */
	String cellValue () default "$OMITTED$";
	/** The class for the table column value. */
	Class<?> columnClass () default UIAnnotations.class;
	/** 
	 * <p>Provides a value to display for the table cell. This can be used to
	 * adorn or otherwise alter the value returned from the cell value accessor.</p>
	 */
	String displayValue () default "$OMITTED$";
	/** Accessor to get the editor to use for value in the cell value accessor. */
	String cellEditor () default "$OMITTED$";
	/** Accessor to validate the value in the cell value accessor. */
	String cellValidator () default "$OMITTED$";
	/** Accessor to whether the cell should be editable. When no accessor is defined it will default to true if a cell editor has been defined. */
	String isEditable () default "$OMITTED$";
	/** The accessor used for setting the cell value. */
	String setCellValue () default "$OMITTED$";
	/** <p>The optional format to be used for the cell value. If this value is specified, it will alter the data displayed
	 * by the table. It does <em>not</em> change the underlying value type.</p> */	
	String format () default "$OMITTED$";
	/** Whether the column can be sorted.*/
	boolean sortable () default false;
	/** Whether the column resizable */
	boolean resizable () default true;
	/** The alignment for the cell */
	int align () default SwingConstants.LEFT;
	/** The width of the column. */
	int width () default -1;
	/** Accessor to compare cells */
	String compare () default "$OMITTED$";
	/** Cell (or column) foreground property to use for the table cell */
	String foreground () default "$OMITTED$";
	/** Cell (or column) background property to use for the table cell */
	String background () default "$OMITTED$";
	/** Custom icon to use for the table cell */
	String icon () default "$OMITTED$";
	/** Custom tool tip to use for the table cell */
	String toolTip () default "$OMITTED$";
	/**
	 * Double click handler for the cell.
	 */
	String onDoubleClick() default "$OMITTED$";
	/** A static class for accessing table cell information. */
	Class<?> cellHandlerClass () default UIAnnotations.class;
	/** A static field holding a table cell handler. */
	String cellHandler () default "$OMITTED$";
}
