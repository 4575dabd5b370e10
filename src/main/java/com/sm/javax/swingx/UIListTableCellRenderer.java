/*
 * Paints each cell of a UIListTable from its row item, asking overridable hooks for colours, icon,
 * tooltip and shown value, and falling back to defaults fixed at construction. setTable links the
 * renderer to one table; getTableCellRendererComponent uses the hooks only for that table and a
 * real row, then hands off to DefaultTableCellRenderer for the actual painting setup.
 */
package com.sm.javax.swingx;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UIListTableCellRenderer<T> extends DefaultTableCellRenderer {

    private final Color defaultForeground;
    private final Color defaultBackground;
    private final Icon defaultIcon;
    private final String defaultToolTip;

    private UIListTable<T> table = null;

    public UIListTableCellRenderer() {
        this(null, null, null, null);
    }

    public UIListTableCellRenderer(Color foregroundColor, Color backgroundColor) {
        this(foregroundColor, backgroundColor, null, null);
    }

    public UIListTableCellRenderer(Color foregroundColor, Color backgroundColor, Icon icon) {
        this(foregroundColor, backgroundColor, icon, null);
    }

    public UIListTableCellRenderer(Color foregroundColor, Color backgroundColor, String toolTip) {
        this(foregroundColor, backgroundColor, null, toolTip);
    }

    public UIListTableCellRenderer(Color foregroundColor) {
        this(foregroundColor, null, null, null);
    }

    public UIListTableCellRenderer(Color foregroundColor, Color backgroundColor, Icon icon, String toolTip) {
        // A null argument keeps the look the freshly built renderer already has, so each default
        // is always a concrete value and never depends on a previous cell.
        this.defaultForeground = (foregroundColor == null ? getForeground() : foregroundColor);
        this.defaultBackground = (backgroundColor == null ? getBackground() : backgroundColor);
        this.defaultIcon = (icon == null ? getIcon() : icon);
        this.defaultToolTip = (toolTip == null ? getToolTipText() : toolTip);
    }

    /**
     * Until this is called, table is null, so every cell takes the defaults branch and no hook
     * runs.
     */
    void setTable(UIListTable<T> table) {
        this.table = table;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Identity check: only the registered table gets per-item styling, and row -1 carries no
        // item to look up, so both fall to the defaults.
        if (jtable == table && row != -1) {
            T item = table.getItem(row);

            // Hooks receive the model column, so a column the user has dragged elsewhere is still
            // seen under its model index; for example view column 0 showing model column 2 reaches
            // the hooks as 2.
            int modelColumn = table.convertColumnIndexToModel(column);

            Color foregroundColor = getForegroundColor(item, modelColumn);
            Color backgroundColor = getBackgroundColor(item, modelColumn);
            Icon icon = getIcon(item, modelColumn);
            String toolTip = getToolTip(item, modelColumn);

            // Every property is set on every call because this one component paints all cells;
            // skipping a reset would let the previous cell's colour or icon carry over. A null
            // from a hook also means the default.
            setBackground(backgroundColor == null ? defaultBackground : backgroundColor);
            setForeground(foregroundColor == null ? defaultForeground : foregroundColor);
            setIcon(icon == null ? defaultIcon : icon);
            setToolTipText(toolTip == null ? defaultToolTip : toolTip);

            value = getDisplayValue(item, value, modelColumn);
        } else {
            setBackground(defaultBackground);
            setForeground(defaultForeground);
            setIcon(defaultIcon);
            setToolTipText(defaultToolTip);
        }
        // When isSelected is true, the superclass paints with the table's selection colours rather
        // than the background and foreground chosen here.
        return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
    }

    /**
     * Override to change what text is shown for a cell; the default shows the model value
     * unchanged.
     */
    protected Object getDisplayValue(T item, Object value, int modelColumn) {
        return value;
    }

    /**
     * Returning null has the same effect as returning the default, because the caller substitutes
     * defaultBackground for null.
     */
    protected Color getBackgroundColor(T item, int modelColumn) {
        return defaultBackground;
    }

    protected Color getForegroundColor(T item, int modelColumn) {
        return defaultForeground;
    }

    protected Icon getIcon(T item, int modelColumn) {
        return defaultIcon;
    }

    protected String getToolTip(T item, int modelColumn) {
        return defaultToolTip;
    }
}
