/*
 * Extends AWT TrayIcon with a title for notifications, a lazily created popup menu filled from
 * UICommand objects, and overridable click hooks. Construction registers one inner adapter as both
 * mouse and action listener. It forwards left-button clicks with their count to onMouseClicked and
 * actions to onActionPerformed, which subclasses override. addToSystemTray records whether adding
 * succeeded, so removeFromSystemTray removes only an icon it actually added. The display methods
 * reuse the stored title as the caption.
 */
package com.sm.javax.desktopx;

import com.sm.javax.swingx.UICommand;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UITrayIcon extends TrayIcon {

  private String      title;
  private boolean     isAddedToSystemTray = false;
  
  private class ActionAdapter extends MouseAdapter implements ActionListener {

    public void mouseClicked(MouseEvent e) {
      // Only BUTTON1 clicks reach onMouseClicked; other buttons are ignored here.
      if (e.getButton() == MouseEvent.BUTTON1) onMouseClicked(e.getClickCount());
    }

    public void actionPerformed(ActionEvent e) {
      onActionPerformed();
    }
  }

  public UITrayIcon(Image image, String title, String tooltip) {
    super(image, tooltip);
    initialize(title);
  }

  public UITrayIcon(Image image, String title) {
    // The title doubles as the tooltip.
    this(image, title, title);
  }

  private void initialize(String title) {
    this.title = title;
    ActionAdapter adapter = new ActionAdapter();
    super.addMouseListener(adapter);
    super.addActionListener(adapter);
  }

  public PopupMenu getPopupMenu() {
    // Creates and installs an empty menu on first use, so the add methods never receive null.
    PopupMenu popup = super.getPopupMenu();
    if (popup == null) {
      popup = new PopupMenu();
      setPopupMenu(popup);
    }
    return popup;
  }

  public MenuItem addPopupItem(UICommand uicommand) {
    MenuItem menuItem = uicommand.newMenuItem();
    getPopupMenu().add(menuItem);
    return menuItem;
  }
  
  public void addPopupItems(UICommand... uicommands) {
    // A null or empty varargs list adds nothing and does not force a popup menu to be created.
    if (uicommands != null && uicommands.length > 0) {
      UICommand.addToMenu(getPopupMenu(), uicommands);
    }
  }

  public void addPopupSeparator() {
    getPopupMenu().addSeparator();
  }

  public Menu addPopupSubmenu(String name, UICommand... uicommands) {
    Menu menu = new Menu(name);
    getPopupMenu().add(menu);
    UICommand.addToMenu(menu, uicommands);
    return menu;
  }

  public boolean addToSystemTray() {
    if (SystemTray.isSupported()) {
      SystemTray tray = SystemTray.getSystemTray();
      try {
        tray.add(this);
        isAddedToSystemTray = true;
      }
      catch (AWTException x) {
        x.printStackTrace();
      }
    }
    return isAddedToSystemTray;
  }

  public void removeFromSystemTray() {
    if (isAddedToSystemTray) {
      SystemTray.getSystemTray().remove(this);
    }
  }

  protected void onMouseClicked(int clickCount) {}
  protected void onActionPerformed() {}

  public static boolean isSupported() {
    return SystemTray.isSupported();
  }
  
  public void displayInfo(String text) {
    displayMessage(title, text, MessageType.INFO);
  }

  public void displayWarning(String text) {
    displayMessage(title, text, MessageType.WARNING);
  }

  public void displayError(String text) {
    displayMessage(title, text, MessageType.ERROR);
  }

  public void displayMessage(String text) {
    displayMessage(title, text, MessageType.NONE);
  }
}
