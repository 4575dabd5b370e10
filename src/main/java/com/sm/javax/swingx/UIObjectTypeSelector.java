/*
 * Per-value callbacks for one kind of object: whether it is accepted and shown, what value,
 * colors, icon and tooltip to present, and select and double-click handling.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public interface UIObjectTypeSelector {
    boolean accept(Object value);

    boolean isVisible(Object value);

    Object getValue(Object value);

    Color getColor(Object value);

    Color getBackground(Object value);

    Icon getIcon(Object value);

    String getToolTip(Object value);

    void onSelect(Object value);

    void onDoubleClick(Object value);
}
