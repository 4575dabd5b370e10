/*
 * Menu whose add method turns a label, icon and Runnable into an item that records a trail entry,
 * then runs the action.
 */
package com.sm.javax.swingx;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenu;

public class UIMenu extends JMenu {

    public UIMenu(String label, Icon icon) {
        super(label);
        setIcon(icon);
    }

    public UIMenu(String label) {
        this(label, null);
    }

    public UIMenu add(String label, Icon icon, final Runnable action) {
        add(new AbstractAction(label, icon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The click is recorded before the action runs, so it is logged even if the action
                // throws.
                UITrail.record("MenuItem.clickSubMenu", UIMenu.this, label);

                action.run();
            }
        });
        return this;
    }
}
