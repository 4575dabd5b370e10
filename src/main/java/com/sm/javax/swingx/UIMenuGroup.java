/*
 * Contract for adding commands or items to a menu and clearing it.
 */
package com.sm.javax.swingx;

import javax.swing.JMenuItem;

public interface UIMenuGroup {

    void addMenuItem(UICommand command);

    void addMenuItem(JMenuItem menuItem);

    void clear();
}
