package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.Classes;

import java.awt.Color;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;

/**
 * UIListTableColumnSpecInfo provides lookup accessors for information about an annotated column spec.
 *
 * This spec supports overriding of default table properties for this column.
 */
class UIListTableColumnSpecInfo extends UIListTableAccessInfo {
	// Column identifier.
	private final String id;
	// Column header title.
	private final String title;
	// Justification for alignment within column
	private final int alignment;
	// Whether column is sortable or not
	private final boolean isSortable;
	// whether this column as resizable.
	private final boolean isResizable;
	// Column width
	private final int width;
	// Class of column
	private final Class<?> columnClass;
	// An accessor to compare values for a column
	private final UIItemValueAccessor<Integer> compare;
	// DateFormat class handling dates.
	private final DateFormat dateFormat;

	public UIListTableColumnSpecInfo (UIListTableAccessInfo parent, String id, String title, UIItemValueAccessor<Color> foreground, UIItemValueAccessor<Color> background,
		UIItemValueAccessor<Object> value, UIItemValueAccessor<Object> displayValue, UIItemValueAccessor<TableCellEditor> cellEditor,
		UIItemValueAccessor<Boolean> isEditable, UIItemValueAccessor<Void> setCellValue, String format, 
		UIItemValueAccessor<Icon> icon, UIItemValueAccessor<String> toolTip, UIItemValueAccessor<Void> onDoubleClick, 
		int alignment, boolean isSortable, boolean isResizable, int width, Class<?> columnClass, UIItemValueAccessor<Integer> compare) {
		super(foreground, background, value, displayValue, cellEditor, isEditable, setCellValue, format, icon, toolTip, onDoubleClick);
		this.id = id;
		this.title = title;
		this.isSortable = isSortable;
		this.isResizable = isResizable;
		this.width = width;
		// Primitive column classes are stored as their wrappers so the model reports a boxed
		// class.
		this.columnClass = Classes.getPrimitiveWrapper(columnClass);
		this.compare = compare;
		this.alignment = alignment;
		DateFormat dateFormat = null;
		// Create a date format if dates might need to be converted
		if (format != null && Classes.isAssignableToFrom(Date.class, columnClass)) {
			dateFormat = new SimpleDateFormat(format);
		}
		this.dateFormat = dateFormat;
	}
	
	/**
	 * Override base methods to deal with formating of column values.
	 */
	@Override
	protected Object formatValue(Object sourceValue) {
		if (this.dateFormat != null) {
			// Date columns render a null value as an empty string, unlike the base class which
			// returns null.
			return (sourceValue != null ? this.dateFormat.format(sourceValue) : "");
		} else {
			return super.formatValue(sourceValue);
		}
	}
	
	/** Get the column's identifier */
	public String getId () {
		return this.id; 
	}
	/** Get the column title */
	public String getTitle () {
		return this.title; 
	}
	/** Get a column alignment. */
	public int getAlignment () {
		return this.alignment;
	}
	/** Get whether column isSortable or not. */
	public boolean isSortable () {
		return this.isSortable;
	}
	/** Get whether column can be resized or not. */
	public boolean isResizable () {
		return this.isResizable;
	}
	/** Get the column width */
	public int getWidth () {
		return this.width;
	}
	/** The column class */
	public Class<?> getColumnClass () {
		return this.columnClass;
	}
	/**
	 * @see com.sm.javax.swingx.annotation.UIListTableAccessInfo#print(java.io.PrintStream,
	 *      java.lang.String)
	 */
	@Override
	public void print(PrintStream out, String indent) {
		out.println(indent + "UIListTableColumnSpecInfo {");
		out.println(indent + "  id=" + this.id);
		out.println(indent + "  title=" + this.title);
		out.println(indent + "  sortable=" + this.isSortable);
		out.println(indent + "  resizable=" + this.isResizable);
		out.println(indent + "  width=" + this.width);
		out.println(indent + "  alighment=" + this.alignment);
		out.println(indent + "  class=" + this.columnClass.getCanonicalName());
		super.print(out, indent + "  ");
		// Indent is passed separately so the compare line lines up with the nested fields printed
		// by super.print.
		this.printAccessor(out, indent, "  compare", this.compare);
		out.println(indent + "}");
	}
}
