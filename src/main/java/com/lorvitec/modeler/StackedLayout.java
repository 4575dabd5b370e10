/*
 * Stacks a container's children top to bottom at their preferred heights, starting inside the
 * insets, and aligns them left, right, or stretched to the widest child. Components are read from
 * the container on each call, so the add and remove hooks do nothing. The minimum size equals the
 * preferred size.
 */
package com.lorvitec.modeler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Place multiple components in a vertical stack. The modes supported are
 * LEFT, CENTER (components stretched to the widest one) and RIGHT.
 */

public class StackedLayout implements LayoutManager {

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * Despite its name, this is the vertical space added after every component, the last one
     * included.
     */
    int hgap;
    int justification = CENTER;
    Insets insets;

    public StackedLayout(int hgap) {
        this.hgap = hgap;
        this.insets = new Insets(5, 5, 5, 5);
    }

    public StackedLayout() {
        this(5);
    }

    public void setJustification(int mode) {
        justification = ((mode >= LEFT) && (mode <= RIGHT)) ? mode : CENTER;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void addLayoutComponent(String name, Component comp) {
    };

    public Dimension preferredLayoutSize(Container target) {
        int h, maxw;
        h = maxw = 0;

        Component [] cl = target.getComponents();
        for (int i=0; i<cl.length; i++) {
            Dimension d = cl[i].getPreferredSize();
            h += d.height + hgap;
            maxw = (d.width > maxw) ? d.width : maxw;
        }

        // Example: children 100x20 and 60x30 with hgap 5 and insets 5 give 110 wide and 5+5+25+35
        // = 70 high.
        return new Dimension(insets.left + insets.right + maxw,
                             insets.top + insets.bottom + h);
    }

    /**
     * Ignores the container's actual size; positions come only from the insets and the preferred
     * sizes.
     */
    public void layoutContainer(Container target) {
        int x, y, maxw;
        x = insets.left;
        y = insets.top;
        maxw = 0;

        Component [] cl = target.getComponents();
        for (int i=0; i<cl.length; i++) {
            Dimension d = cl[i].getPreferredSize();
            if (d.width > maxw)
                maxw = d.width;
        }

        for (int i=0; i<cl.length; i++) {
            Component c = cl[i];
            Dimension d = c.getPreferredSize();
            switch (justification) {
            case LEFT:
                c.setBounds(x, y, d.width, d.height);
                break;
            case RIGHT:
                c.setBounds(x + (maxw-d.width), y, d.width, d.height);
                break;
            default:
                // CENTER, and any other value, stretches each child to the widest preferred width.
                c.setBounds(x, y, maxw, d.height);
                break;
            }
            y += d.height + hgap;
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }
    public void removeLayoutComponent(Component comp) {
    };
}
