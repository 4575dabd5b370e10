/*
 * Lays out a container's children as rows of pairs. Components are taken in order: the first of
 * each row goes to a right-aligned left column and the next to a right column that starts after
 * it. A row registered through spanColumns instead holds a single component at its preferred
 * width. preferredLayoutSize and layoutContainer step through the components with the same row and
 * column counters, so both agree on which component starts a row. The minimum size is the
 * preferred size.
 */
package com.lorvitec.modeler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Place multiple components in two columns vertically stacked.
 *
 */

public class TwoColumnLayout implements LayoutManager {

    int hgap;
    int vgap;
    Insets insets;
    /**
     * Row indices that span both columns, in call order; null means no row spans.
     */
    int [] spanList = null;

    public TwoColumnLayout(int hgap, int vgap) {
        this.vgap = vgap;
        this.hgap = hgap;
        this.insets = new Insets(5, 5, 5, 5);
    }

    public TwoColumnLayout() {
        this(5, 5);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void addLayoutComponent(String name, Component comp) {
    };

    public Dimension preferredLayoutSize(Container target) {
        int h, cw, ch, maxw, lw, rw;
        h = cw = ch = maxw = lw = rw = 0;
        int row = 0;
        int col = 0;

        Component [] cl = target.getComponents();
        for (int i=0; i<cl.length; i++) {
            Dimension d = cl[i].getPreferredSize();
            if (col == 0) {
                // The span check happens only at column 0, so whether a row spans is decided when
                // its first component is reached.
                if (!doSpanColumns(row)) {
                    cw = d.width;
                    ch = d.height;
                    lw = (d.width > lw) ? d.width : lw;
                    col++;
                } else {
                    // A spanning component fills a whole row alone. Despite their names, hgap
                    // separates rows and vgap separates the two columns.
                    h += d.height + hgap;
                    maxw = (d.width > maxw) ? d.width : maxw;
                    cw = ch = 0;
                    row++;
                }
            } else {
                // The row height is the taller of the left and right components. maxw is the widest
                // left width plus the gap plus the widest right width.
                h += ((d.height > ch) ? d.height : ch) + hgap;
                rw = (d.width > rw) ? d.width : rw;
                maxw = (lw + rw + vgap > maxw) ? lw + rw + vgap :
                    maxw;
                cw = ch = 0;
                row++;
                col = 0;
            }
        }

        return new Dimension(insets.left + insets.right + maxw,
                             insets.top + insets.bottom + h);
    }

    /**
     * Like preferredLayoutSize, this takes positions only from the insets and preferred sizes, not
     * from the container's current size.
     */
    public void layoutContainer(Container target) {
        int x, y, columnWidth, columnHeight;
        x = insets.left;
        y = insets.top;
        columnWidth = columnHeight = 0;
        int row = 0;
        int col = 0;

        // First get the column width
        //
        Component [] cl = target.getComponents();
        // Only left-column components count, so a wide spanning component does not push the right
        // column outward.
        for (int i=0; i<cl.length; i++) {
            if (col == 0) {
                if (!doSpanColumns(row)) {
                    Dimension d = cl[i].getPreferredSize();
                    if (d.width > columnWidth)
                        columnWidth = d.width;
                    col++;
                } else {
                    row++;
                }
            } else {
                row++;
                col = 0;
            }
        }

        row = 0;
        col = 0;
        for (int i=0; i<cl.length; i++) {
            Component c = cl[i];
            Dimension d = c.getPreferredSize();
            if (col == 0) {
                if (!doSpanColumns(row)) {
                    // Left components are right-aligned against the column edge. With left widths
                    // 40 and 60 and insets 5, they start at x 25 and x 5, and every right
                    // component starts at 5+60+vgap.
                    c.setBounds(x + ((d.width == columnWidth) ? 0 :
                                     columnWidth - d.width),
                                y, d.width, d.height);
                    columnHeight = d.height;
                    col++;
                } else {
                    // A spanning component keeps its preferred width and starts at the left inset.
                    c.setBounds(x, y, d.width, d.height);
                    y += d.height + hgap;
                    row++;
                }
            } else {
                c.setBounds(x + (columnWidth + vgap), y, d.width, d.height);
                y += ((d.height > columnHeight) ? d.height : columnHeight) +
                    hgap;
                columnHeight = 0;
                row++;
                col = 0;
            }
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }
    public void removeLayoutComponent(Component comp) {
    };

    /**
     * The given index is the zero-based row number whose single component spans both columns. Rows
     * are counted the same way row is advanced.
     */
    public void spanColumns(int row) {
        // Grows the list by one and copies the old entries; a repeated row is stored twice, which
        // doSpanColumns treats the same as once.
        int [] tmp = spanList;
        spanList = (spanList == null) ? 
            new int[1] : new int[spanList.length+1];
        for (int i=0; tmp!=null && i<tmp.length; i++)
            spanList[i] = tmp[i];
        // Example: with components A to E and spanColumns(1), row 0 is A|B, row 1 is C alone and
        // row 2 is D|E.
        spanList[spanList.length-1] = row;
    }

    private boolean doSpanColumns(int row) {
        for (int i=0; spanList!=null && i<spanList.length; i++)
            if (spanList[i] == row)
                return true;
        return false;
    }
}
