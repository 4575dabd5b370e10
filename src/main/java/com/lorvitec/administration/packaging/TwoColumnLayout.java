package com.lorvitec.administration.packaging;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
    Lays out components in two columns, row by row; selected rows may
    span both columns.
*/
public class TwoColumnLayout implements LayoutManager
{
    /**
     * hgap is added between rows and vgap between columns, which is the reverse of what the names
     * suggest, so the constructor order (hgap, vgap) keeps that meaning.
     */
    int hgap;
    int vgap;
    Insets insets;
    int spanList[] = null;


    public TwoColumnLayout(int hgap, int vgap)
    {
        this.vgap = vgap;
        this.hgap = hgap;
        insets = new Insets(5,5,5,5);
    }

    public TwoColumnLayout()
    {
        this(5,5);
    }

    public void setInsets(Insets insets)
    {
        this.insets = insets;
    }

    /**
        Does nothing.
        @param name the component name.
        @param comp the component to be added.
    */
    public void    addLayoutComponent(String name, Component comp)
    {
    }

    /**
        Returns the preferred dimensions for this layout given the components
        in the specified target container.
        @param target the component which needs to be laid out
        @return the preferred dimensions to lay out the subcomponents of
         the specified container.
    */
    public Dimension preferredLayoutSize(Container target)
    {
        int       width         = 0;
        int       height        = 0;
        // previousHigh and previousWidth keep the left cell's size until the right cell finishes
        // the row. If the left cell is the last component, its row is never added to the total.
        int       previousHigh  = 0;
        int       previousWidth = 0;
        int       leftWidth     = 0;
        int       rightWidth    = 0;
        int       current       = 0;
        int       internal      = 0;
        Component ui[]          = target.getComponents();
        for(int i = 0; i < ui.length; i++)
        {
            Dimension size = ui[i].getPreferredSize();
            if(current == 0)
            {
                if(!doSpanColumns(internal))
                {
                    previousWidth = size.width;
                    previousHigh  = size.height;
                    leftWidth = size.width > leftWidth ? size.width : leftWidth;
                    current++;
                }
                else
                {
                    height += (hgap + size.height);
                    width  = size.width > width ? size.width : width;
                    previousWidth = 0;
                    previousHigh  = 0;
                    internal++;
                }
            }
            else
            {
                height += (hgap +
                  (size.height > previousHigh ? size.height : previousHigh));
                // Row width is the widest left width plus the widest right width plus gap, for
                // example 80 + 120 + 5 = 205, as layoutContainer places the right column.
                rightWidth = size.width > rightWidth ? size.width : rightWidth;
                width = leftWidth + rightWidth + vgap > width ?
                           leftWidth + rightWidth + vgap : width;
                previousWidth = 0;
                previousHigh  = 0;
                current       = 0;
                internal++;
            }
        }
        return(new Dimension(width   + insets.left + insets.right,
                             height  + insets.top + insets.bottom));
    }

    /**
        Lays out the container in the specified panel.
        @param parent the component which needs to be laid out
    */
    public void    layoutContainer(Container parent)
    {
        int       x               = insets.left;
        int       y               = insets.top;
        int       oneWidth        = 0;
        int       current         = 0;
        int       internal        = 0;
        int       previousHeight  = 0;
        Component ui[] = parent.getComponents();
        // First pass: finds oneWidth, the widest left cell, so that the right column starts at the
        // same x in every row.
        for(int i = 0; i < ui.length; i++)
        {
            if(current == 0)
            {
                if(!doSpanColumns(internal))
                {
                    Dimension current_size =
                        ui[i].getPreferredSize();
                    oneWidth = current_size.width > oneWidth ?
                         current_size.width : oneWidth;
                    current++;
                }
                else
                {
                    internal++;
                }
            }
            else
            {
                current  = 0;
                internal++;
            }
        }
        current  = 0;
        internal = 0;
        for(int i = 0; i < ui.length; i++)
        {
            Component c = ui[i];
            Dimension size = c.getPreferredSize();
            if(current == 0)
            {
                if(!doSpanColumns(internal))
                {
                    c.setBounds
                        (
                            x + (size.width == oneWidth ? 0 :
                            (oneWidth - size.width)),
                            y,
                            size.width,
                            size.height
                        );
                    previousHeight =  size.height;
                    current++;
                }
                else
                {
                    c.setBounds(x, y, size.width, size.height);
                    y += (hgap + size.height);
                    internal++;
                }
            }
            else
            {
                c.setBounds(x + oneWidth + vgap, y, size.width, size.height);
                y += (hgap +
                  (size.height > previousHeight ? size.height : previousHeight));
                previousHeight = 0;
                current        = 0;
                internal++;
            }
        }
    }

    /**
        The minimum layout rectangle.
        @param  parent the component which needs to be laid out
        @return the min
    */
    public Dimension minimumLayoutSize(Container parent)
    {
        return(preferredLayoutSize(parent));
    }

    /**
        Removes the specified component from this layout.<br>Do nothing.
        @param comp the component tb removed
    */
    public void    removeLayoutComponent(Component comp)
    {
    }

    //---------------- new public API -----------------//

    public void spanColumns(int column_number)
    {
        int span_list[] = spanList;
        spanList        = spanList == null ? new int[1] :
                          new int[spanList.length + 1];
        for(int i = 0; span_list != null && i < span_list.length; i++)
            spanList[i] = span_list[i];
        spanList[spanList.length - 1] = column_number;
    }

    //------------- customized (not public) -----------//

    private boolean doSpanColumns(int column_number)
    {
        for(int i = 0; spanList != null && i < spanList.length; i++)
            if(spanList[i] == column_number)
                return(true);
        return(false);
    }
}//.. end of class
