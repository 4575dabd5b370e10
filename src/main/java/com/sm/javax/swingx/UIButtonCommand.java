/*
 * A command whose factory overrides produce plain Swing buttons and menu items, plus AWT menu
 * items. All three constructors end in the superclass constructor that takes a KeyStroke.
 */
package com.sm.javax.swingx;

import java.awt.MenuItem;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Application command specialized for button controls. Allows specialized
 * creation of managed AWT/Swing controls.
 *
 *
 */
public class UIButtonCommand extends UICommand {

    public UIButtonCommand(String name, String defaultToolTip, Icon toolbarIcon, String menuLabel, Icon menuIcon) {
        // The null is cast to KeyStroke so the call picks the KeyStroke overload; an uncast null
        // would be ambiguous between the String and KeyStroke versions.
        this(name, defaultToolTip, toolbarIcon, menuLabel, menuIcon, (KeyStroke) null);
    }

    public UIButtonCommand(String name, String defaultToolTip, Icon toolbarIcon, String menuLabel, Icon menuIcon, String keystroke) {
        // A null string stays null instead of being parsed. KeyStroke.getKeyStroke also returns
        // null for a badly formatted string, so that case gives no shortcut either.
        this(name, defaultToolTip, toolbarIcon, menuLabel, menuIcon, (keystroke == null) ? null : KeyStroke.getKeyStroke(keystroke));
    }

    public UIButtonCommand(String name, String defaultToolTip, Icon toolbarIcon, String menuLabel, Icon menuIcon, KeyStroke keystroke) {
        super(name, defaultToolTip, toolbarIcon, menuLabel, menuIcon, keystroke);
    }

    @Override
    protected AbstractButton createToolBarJButton() {
        return new JButton();
    }

    @Override
    protected JMenuItem createJMenuItem() {
        return new JMenuItem();
    }

    @Override
    protected MenuItem createMenuItem(UIAbstractAction action) {
        // The AWT item only gets the action as a listener, so it runs the action but takes no
        // label or enabled state from it.
        MenuItem item = new MenuItem();
        item.addActionListener(action);
        return item;
    }

}
