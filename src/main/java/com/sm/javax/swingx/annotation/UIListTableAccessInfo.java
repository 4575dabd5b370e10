package com.sm.javax.swingx.annotation;

import java.awt.Color;
import java.io.PrintStream;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;

/**
 * UIListTableAccessInfo is a helper class that provides information to the UIListTable
 * about cell information for a table.
 */
class UIListTableAccessInfo {
	/**
	 * Set after construction by setParent; every lookup that finds its own accessor null falls
	 * back to this parent, so chains are resolved recursively up to a root with no parent.
	 */
	protected UIListTableAccessInfo parent = null;
	protected final UIItemValueAccessor<Color> foreground;
	protected final UIItemValueAccessor<Color> background;
	protected final UIItemValueAccessor<Object> cellValue;
	protected final UIItemValueAccessor<Object> displayValue;
	protected final UIItemValueAccessor<TableCellEditor> cellEditor;
	protected final UIItemValueAccessor<Boolean> isEditable;
	protected final UIItemValueAccessor<Void> setCellValue;
	protected final String format;
	protected final UIItemValueAccessor<Icon> icon;
	protected final UIItemValueAccessor<String> toolTip;
	protected final UIItemValueAccessor<Void> onDoubleClick;
	
	/** Create a line item for use in the annotation spec */
	public UIListTableAccessInfo (UIItemValueAccessor<Color> foreground, UIItemValueAccessor<Color> background,
		UIItemValueAccessor<Object> cellValue, UIItemValueAccessor<Object> displayValue,
		UIItemValueAccessor<TableCellEditor>cellEditor, UIItemValueAccessor<Boolean> isEditable,
		UIItemValueAccessor<Void> setCellValue, String format, UIItemValueAccessor<Icon> icon,
		UIItemValueAccessor<String> toolTip, UIItemValueAccessor<Void> onDoubleClick) {
		this.foreground = foreground;
		this.background = background;
		this.cellValue = cellValue;
		this.displayValue = displayValue;
		this.cellEditor = cellEditor;
		this.isEditable = isEditable;
		this.setCellValue = setCellValue;
		this.format = format;
		this.icon = icon;
		this.toolTip = toolTip;
		this.onDoubleClick = onDoubleClick;
	}
	
	/**
	 * Type of the cell value accessor, inherited from the parent chain; Object when no level
	 * defines one.
	 */
	public Class<?> getCellValueType() {
		if (cellValue != null) {
			return cellValue.getType();
		} else if (parent != null) {
			// The parent may default the return type.
			return parent.getCellValueType();
		}
		return Object.class;
	}
	
	/**
	 * Set the parent whose accessors are used when this object defines none.
	 */
	public void setParent(UIListTableAccessInfo parent) {
		this.parent = parent;
	}

	/**
	 * Prints nothing for a null accessor; the result tells the caller whether a line was written.
	 */
	protected boolean printAccessor(PrintStream out, String indent, String field, UIItemValueAccessor<?> info) {
		if (info != null) {
			out.println(indent + field + "=" + info.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Print the contents of this object, each line prefixed with indent.
	 */
	public void print(PrintStream out, String indent) {
		printAccessor(out, indent, "foreground", this.foreground);
		printAccessor(out, indent, "background", this.background);
		printAccessor(out, indent, "cellValue", this.cellValue);
		printAccessor(out, indent, "cellEditor", this.cellEditor);
		printAccessor(out, indent, "isEditable", this.isEditable);
		printAccessor(out, indent, "setCellValue", this.setCellValue);
		printAccessor(out, indent, "displayValue", this.displayValue);
		if (this.format != null) {
			out.println(indent + "format=\"" + this.format + "\"");
		}
		printAccessor(out, indent, "icon", this.icon);
		printAccessor(out, indent, "toolTip", this.toolTip);
		printAccessor(out, indent, "onDoubleClick", this.onDoubleClick);
	}
	
	/**
	 * <p>Get the plain cell value. That is the value obtained from the specification, the 
	 * value from the parent (if available) or null.</p>
	 */
	public Object getCellValue (Object holder, Object row, int rowIndex, int columnIndex) {
		if (this.cellValue != null) {
			return this.cellValue.getValue(holder, row, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getCellValue(holder, row, rowIndex, columnIndex);
		} 
		return null;
	}

	/**
	 * <p>Get the foreground for value in the table. If there is no custom
	 * foreground, the custom foreground from the parent annotation (if available)
	 * will be returned. The parent may be another columnSpec or the table.</p>
	 * 
	 * @return the custom foreground, or null.
	 */
	public Color getForeground (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.foreground != null) {
			return this.foreground.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getForeground(holder, row, value, rowIndex, columnIndex);
		} 
		return null;
	}
	
	/**
	 * Whether this access object has a custom foreground defined either for
	 * column or the table.
	 */
	public boolean hasCustomForeground () {
		return (this.foreground != null || (this.parent != null && this.parent.hasCustomForeground()));
	}

	/**
	 * <p>Get the background for value in the table. If there is no custom
	 * background, the custom background from the parent annotation (if available)
	 * will be returned. The parent may be another columnSpec or the table.</p>
	 * 
	 * @return the custom background, or null.
	 */
	public Color getBackground (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.background != null) {
			return this.background.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getBackground(holder, row, value, rowIndex, columnIndex);
		} 
		return null;
	}

	/**
	 * Whether this access object has a custom background defined either for
	 * column or the table.
	 */
	public boolean hasCustomBackground () {
		return (this.background != null || (this.parent != null && this.parent.hasCustomBackground()));
	}

	/**
	 * <p>Get the custom icon for the cell. If it isn't defined, the
	 * result from the parent (if available) will be returned. Otherwise
	 * null is returned.</p>
	 * 
	 * @return Get the icon to use for the table cell. or null.
	 */
	public Icon getIcon (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.icon != null) {
			return this.icon.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getIcon(holder, row, value, rowIndex, columnIndex);
		} 
		return null;
	}

	/**
	 * Whether this access object has a custom icon defined either for
	 * column or the table.
	 */
	public boolean hasCustomIcon () {
		return (this.icon != null || (this.parent != null && this.parent.hasCustomIcon()));
	}

	/**
	 * <p>Get the custom tool tip for the cell. if it isn't defined, the
	 * result from the parent (if available) will be returned. Otherwise
	 * null is returned.</p>
	 * 
	 * @return Get the tool tip to use for the table cell. or null.
	 */
	public String getToolTip (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.toolTip != null) {
			return this.toolTip.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getToolTip(holder, row, value, rowIndex, columnIndex);
		} 
		return null;
	}

	/**
	 * Whether this access object has a custom tool tip defined either for
	 * column or the table.
	 */
	public boolean hasCustomToolTip () {
		return (this.toolTip != null || (this.parent != null && this.parent.hasCustomToolTip()));
	}

	/**
	 * <p>Get the display value. This in an override for the display value. If
	 * there is no display value, the result from the parent is returned. Otherwise
	 * we will return the passed in value, formatted when a format is available.</p>
	 */
	public Object getDisplayValue (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		// Only the identity test below decides formatting: a display accessor that returns the
		// same instance it was given leaves the value to be formatted.
		Object valueToDisplay = value;
		if (this.displayValue != null) {
			valueToDisplay = this.displayValue.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			valueToDisplay = (this.format != null)
				? this.parent.getAccessorDisplayValue(holder, row, value, rowIndex, columnIndex)
				: this.parent.getDisplayValue(holder, row, value, rowIndex, columnIndex);
		}
		
		// Formatting applies only when no display accessor replaced the value, so an accessor
		// returning a new object is shown as is. This level's format wins; otherwise the parent's
		// formatValue is used, and it does not recurse further up the chain.
		if (valueToDisplay == value) {
			if (this.format != null) {
				valueToDisplay = this.formatValue(valueToDisplay);
			} else if (this.parent != null) {
				valueToDisplay = this.parent.formatValue(valueToDisplay);
			}
		}
		return valueToDisplay;
	}
	
	/**
	 * Display value from the nearest display accessor in the chain, without formatting.
	 */
	private Object getAccessorDisplayValue (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.displayValue != null) {
			return this.displayValue.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			return this.parent.getAccessorDisplayValue(holder, row, value, rowIndex, columnIndex);
		}
		return value;
	}
	
	/**
	 * True when any render-affecting setting exists at this level or above; displayValue and
	 * format are checked on the parent chain through the recursive call.
	 */
	public boolean hasCustomRendering () {
		return (this.hasCustomForeground() 
			|| this.hasCustomBackground() 
			|| this.hasCustomIcon() 
			|| this.hasCustomToolTip()
			|| (this.displayValue != null) 
			|| this.format != null
			|| (this.parent != null && this.parent.hasCustomRendering()));
	}
	
	/**
	 * Whether a cell editor has been defined for this object.
	 */
	public boolean hasEditor () {
		return (this.cellEditor != null || (this.parent != null && this.parent.hasEditor()));
	}

	/**
	 * Whether an isEditable accessor has been defined for this object.
	 */
	public boolean hasIsEditable () {
		return (this.isEditable != null|| (this.parent != null && this.parent.hasIsEditable()));
	}

	/**
	 * <p>Is the cell editable. This method will try to obtain a callback to check
	 * whether a cell is editable. Otherwise whether an editor has been defined is 
	 * returned.</p>
	 */
	public Boolean isEditable (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		// Defaults to false; an isEditable accessor anywhere in the chain takes precedence over
		// the presence of an editor.
		Boolean editable = Boolean.FALSE;
		if (this.hasIsEditable()) {
			if (this.isEditable != null) {
				editable = this.isEditable.getValue(holder, row, value, rowIndex, columnIndex);
			} else if (this.parent != null) {
				editable = this.parent.isEditable(holder, row, value, rowIndex, columnIndex);
			}
		} else {
			// Without an isEditable accessor, a cell counts as editable exactly when some level
			// defines a cell editor.
			editable = this.hasEditor();
		}
		return editable;
	}

	/**
	 * Get the cell editor defined for this object or its parent, or null.
	 */
	public TableCellEditor getEditor (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		TableCellEditor editor = null;
		if (this.cellEditor != null) {
			editor = this.cellEditor.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			editor = this.parent.getEditor(holder, row, value, rowIndex, columnIndex);
		}
		return editor;
	}
	
	/**
	 * @param rowIndex assumed to be the model row.
	 * @param columnIndex assumed to be the model column.
	 */
	public void setCellValue (Object holder, Object row, int rowIndex, int columnIndex, Object value) {
		if (this.setCellValue != null) {
			// The Void accessor is called only for its side effect of storing value into the row.
			this.setCellValue.getValue(holder, row, rowIndex, columnIndex, value);
		} else if (this.parent != null) {
			this.parent.setCellValue(holder, row, rowIndex, columnIndex, value);
		}
	}

	/**
	 * Null stays null. With a format, a value of 42 and format "%05d" give "00042"; without one
	 * the value is returned unchanged.
	 */
	protected Object formatValue (Object sourceValue) {
		if (sourceValue != null) {
			return (this.format != null ? String.format(this.format, sourceValue) : sourceValue);
		}
		return null;
	}
	
	/**
	 * Handle on double click.
	 */
	public void onDoubleClick (Object holder, Object row, Object value, int rowIndex, int columnIndex) {
		if (this.onDoubleClick != null) {
			this.onDoubleClick.getValue(holder, row, value, rowIndex, columnIndex);
		} else if (this.parent != null) {
			this.parent.onDoubleClick(holder, row, value, rowIndex, columnIndex);
		}
	}
	
	/**
	 * Whether double click handlers have been defined.
	 * @return true when there is a custom double click
	 */
	public boolean hasDoubleClick () {
		return (this.onDoubleClick != null || (this.parent != null && this.parent.hasDoubleClick()));
	}
}
