/*
 * Paints a vertical etched separator along the right edge of the area: a shadow line, then a
 * highlight line one pixel further right.
 */
package com.lorvitec.modeler.UI;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class ToolBarSeparatorBorder extends EtchedBorder {
    public void paintBorder( Component c, Graphics g,
        int x, int y, int width, int height) {

        int w = width;
        int h = height;

        // The translation makes the coordinates relative to the border area and is undone
        // afterwards.
        g.translate( x, y);
        g.setColor( getShadowColor( c));
        g.drawLine( w-2, h-2, w-2, 1);
        g.setColor( getHighlightColor( c));
        g.drawLine( w-1, h-2, w-1, 1);
        g.translate( -x, -y);
    }
}
