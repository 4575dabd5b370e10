/*
 * Selector base that leaves only accept abstract. Color, background, icon and tooltip come from
 * fields set by the constructor or setters and are returned whatever value is passed; every value
 * is visible, getValue returns its argument unchanged, and the select and double-click handlers do
 * nothing.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public abstract class UIObjectTypeSelectorAdaptor implements UIObjectTypeSelector {
    private Color color = null;
    private Color background = null;
    private Icon icon = null;
    private String toolTip = null;

    @Override
    abstract public boolean accept(Object value);

    /**
     * All presentation fields start as null.
     */
    public UIObjectTypeSelectorAdaptor() {
        this(null, null, null);
    }

    /**
     * Background is not taken here and stays null until setBackground is called.
     */
    public UIObjectTypeSelectorAdaptor(Color color, Icon icon, String toolTip) {
        this.color = color;
        this.icon = icon;
        this.toolTip = toolTip;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    @Override
    public boolean isVisible(Object value) {
        return true;
    }

    @Override
    public Object getValue(Object value) {
        return value;
    }

    @Override
    public Color getColor(Object value) {
        return color;
    }

    @Override
    public Color getBackground(Object value) {
        return background;
    }

    @Override
    public Icon getIcon(Object value) {
        return icon;
    }

    @Override
    public String getToolTip(Object value) {
        return toolTip;
    }

    @Override
    public void onSelect(Object value) {
    }

    @Override
    public void onDoubleClick(Object value) {
    }
}
