package com.sm.javax.swingx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The specification for holding table definition information. This annotation is used to determine 
 * various table cell definitions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface UIListTableSpec {
	/**
	 * A name for the table.
	 */
	String name () default "$OMITTED$";
	/**
	 * Accessor to get foreground for whole table. The accessor should return a java.awt.Color 
	 * instance.
	 */
	String foreground () default "$OMITTED$";
	/**
	 * Accessor to get background for whole table. The accessor should return a java.awt.Color 
	 * instance.
	 */
	String background () default "$OMITTED$";
	/** 
	 * <p>Accessor to get the value for the cell.</p>
	 */
	String cellValue () default "$OMITTED$";
	/** 
	 * <p>Accessor to provide a display value for the table cell. This can be used to
	 * adorn or otherwise alter the value returned from the cell value accessor.</p>
	 */
	String displayValue () default "$OMITTED$";
	/** Accessor to get the editor to use for value in the cell value accessor. */
	String cellEditor () default "$OMITTED$";
	/** Accessor to validate the value in the cell value accessor. */
	String validator () default "$OMITTED$";
	/** Accessor to whether the cell should be editable. When no accessor is defined it will default to true if a cell editor has been defined. */
	String isEditable () default "$OMITTED$";
	/** The accessor used for setting the cell value. */
	String setCellValue () default "$OMITTED$";
	/** <p>The optional format to be used for the cell value. If this value is specified, it will alter the data displayed
	 * by the table. It does <em>not</em> change the underlying value type.</p> */	
	String format () default "$OMITTED$";
	/** Cell (or column) icon property to use for the table cell */
	String icon () default "$OMITTED$";
	/** Cell (or column) tool tip property to use for the table cell */
	String toolTip () default "$OMITTED$";
	/** Callback triggered when a row is selected. */
	String onSelect () default "$OMITTED$";
	/**
	 * Double click handler for the table cells.
	 */
	String onDoubleClick() default "$OMITTED$";
	/** Specify the default column margin. */
	int columnMargin () default 2;
	/** Specify the default row margin. */
	int rowMargin () default 0;
	/** The class of the table rows. */
	Class<?> rowClass () default UIAnnotations.class;
	/** A static class for accessing table cell information. */
	Class<?> cellHandlerClass () default UIAnnotations.class;
	/** A static field holding a table cell handler. This table cell handler provides values for the entire table. */
	String cellHandler () default "$OMITTED$";
	/** Column definitions for a table. */
	UIListTableColumnSpec[] columns ();
}
