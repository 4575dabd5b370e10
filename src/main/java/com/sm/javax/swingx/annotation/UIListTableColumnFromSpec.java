package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.Classes;
import com.sm.javax.swingx.UIListTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for one column; a single instance paints every cell of that column, so all per-cell
 * properties are reset on each call.
 */
class UIListTableColumnFromSpec extends DefaultTableCellRenderer {
	private final Object holder;
	private final UIListTableAccessInfo spec;
	/** The table we are rendering cells for */
	private final UIListTable<?> table;
	/** Default cell component attribute */
	private final Color defaultForeground;
	/** Default cell component attribute */
	private final Color defaultBackground;
	/** Default cell component attribute */
	private final Icon defaultIcon;
	/** Default cell component attribute */
	private final String defaultToolTip;
	private final JCheckBox checkbox;

	public UIListTableColumnFromSpec (UIListTable<?> table, Object holder, UIListTableColumnSpecInfo spec) {
		this.spec = spec;
		this.holder = holder;
		this.table = table;
		// A checkbox is kept only for Boolean-valued columns and is reused for every Boolean cell.
		this.checkbox = (Classes.equals(spec.getCellValueType(), Boolean.class) ? new JCheckBox() : null);
		// The renderer's initial properties are captured as defaults to restore when a spec
		// accessor returns null.
		this.defaultForeground = this.getForeground();
		this.defaultBackground = this.getBackground();
		this.defaultIcon = this.getIcon();
		this.defaultToolTip = this.getToolTipText();

		// getTableCellRenderer does not alter alignment, so we need to do
		// it here whenever we create a new renderer for a table.
		this.setHorizontalAlignment(spec.getAlignment());
	}

	/**
	 * The actual meat method.
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Make sure we are rendering cells only for the table declared to
		// render cells for since each column is a distinct instance.
		if (table == this.table && row != -1) {
			// Cells of any other table, or row -1, skip the spec and get the default properties
			// restored.
			Object item = this.table.getItem(row);
			int modelColumn = this.table.convertColumnIndexToModel(column);
			int modelRow = this.table.convertRowIndexToModel(row);

			//------------------------------------------------------------------
			// Allow column spec to override default foreground, background, icon
			// and tool tip properties. These are set on each call since we
			// use the single renderer instance for every cell we render. Thus
			// each cell might need to reset the properties we set below.
			//------------------------------------------------------------------
			Color foregroundColor = spec.getForeground(this.holder, item, value, modelRow, modelColumn);
			Color backgroundColor = spec.getBackground(this.holder, item, value, modelRow, modelColumn);
			Icon icon = spec.getIcon(this.holder, item, value, modelRow, modelColumn);
			String toolTip = spec.getToolTip(this.holder, item, value, modelRow, modelColumn);
			
			this.setBackground(backgroundColor == null ? this.defaultBackground : backgroundColor);
			this.setForeground(foregroundColor == null ? this.defaultForeground : foregroundColor);
			this.setIcon(icon == null ? this.defaultIcon : icon);
			this.setToolTipText(toolTip == null ? this.defaultToolTip : toolTip);
			
			//------------------------------------------------------------------
			// Get value to be displayed from specification. If the value is a
			// component, it is returned directly. Otherwise the display value
			// is rendered using the default handling. 
			//------------------------------------------------------------------
			Object displayValue = spec.getDisplayValue(this.holder, item, value, modelRow, modelColumn);
			// Identity comparison: a changed display value replaces the value, and a Component is
			// returned directly as the cell.
			if (displayValue != value) {
				if (displayValue instanceof Component) {
					Component comp = (Component)displayValue;
					// Use the default component to copy the colours.
					Component defaultComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					comp.setBackground(defaultComponent.getBackground());
					comp.setForeground(defaultComponent.getForeground());
					return (Component)displayValue;
				}
				// Non-component display values fall through to default rendering of the new value.
				value = displayValue;
			} else if (this.checkbox != null && icon == null && value instanceof Boolean) {
				// Use the default component to copy the colours.
				Component defaultComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				this.checkbox.setBackground(defaultComponent.getBackground());
				this.checkbox.setForeground(defaultComponent.getForeground());
				this.checkbox.setToolTipText(toolTip == null ? this.defaultToolTip : toolTip);
				this.checkbox.setSelected((Boolean)value);
				return this.checkbox;
			}
		} else {
			// Reset all custom properties.
			this.setBackground(this.defaultBackground);
			this.setForeground(this.defaultForeground);
			this.setIcon(this.defaultIcon);
			this.setToolTipText(this.defaultToolTip);
		}
		
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
