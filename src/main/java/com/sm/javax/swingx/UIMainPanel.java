/*
 * Border-layout frame body with toolbar at north, status bar at south and a swappable centre
 * panel. Toolbar, status bar and multi-progress bar are each built on first request and added
 * once; the progress bar lives on the status bar's right side, so asking for it also creates the
 * status bar.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.progress.UIMultiProgressBar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JToolBar;

public class UIMainPanel extends JPanel {

    private final Component parent;
    private JToolBar toolBar = null;
    private UIMultiProgressBar multiProgressBar = null;
    private UIStatusBar statusBar = null;

    public UIMainPanel(Component parent) {
        super(new BorderLayout());

        this.parent = parent;
    }

    public JToolBar getJToolBar() {
        // Built lazily so a panel that never asks for a toolbar shows none.
        if (toolBar == null) {
            toolBar = new JToolBar();
            UIUtilities.setComponentName(toolBar, "toolbar", parent);

            add(toolBar, BorderLayout.NORTH);
        }
        return toolBar;
    }

    public JToolBar addToToolbar(UICommand[]... commandGroups) {
        JToolBar toolbar = getJToolBar();

        boolean first = true;

        for (UICommand[] commands : commandGroups) {
            // A separator goes between groups, never before the first; two groups give one
            // separator.
            if (!first) {
                toolbar.addSeparator();
            }

            UICommand.addToToolBar(toolbar, commands);

            first = false;
        }
        return toolbar;
    }

    public JToolBar addToToolbar(UICommand... commands) {
        return UICommand.addToToolBar(getJToolBar(), commands);
    }

    public UIStatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new UIStatusBar();
            add(statusBar, BorderLayout.SOUTH);
        }
        return statusBar;
    }

    public UIMultiProgressBar getMultiProgressBar() {
        if (multiProgressBar == null) {
            // Creating the progress bar also creates the status bar through getStatusBar.
            multiProgressBar = new UIMultiProgressBar(null);
            getStatusBar().addRightComponent(multiProgressBar);
        }
        return multiProgressBar;
    }

    /**
     * The component already in the centre is removed, so the new one replaces it.
     */
    public void setMainPanel(Component panel) {
        // Assumes the layout set in the constructor is still a BorderLayout.
        Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (old != null)
            remove(old);
        add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
