/*
 * Builds a checkable command whose selected state lives in a target: the target learns of changes
 * through checkBoxChanged and supplies the current state through getState. Clicks reach one shared
 * action, from Swing buttons through actionPerformed and from AWT checkbox menu items through
 * itemStateChanged. Each handler forwards the new state to the target and then calls refresh.
 * refresh reads the state back from the target, caches it, and pushes it into the tracked check
 * boxes and, through the onRefresh hooks, into the other components. While target is null every
 * handler does nothing.
 */
package com.sm.javax.swingx;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class UICheckBoxCommand extends UICommand {

  public static interface Target extends UICommand.Target {

    public void checkBoxChanged(boolean selected);

    /**
     * Returning null means the state is unknown, and refresh then leaves the cached value and all
     * components unchanged.
     */
    public Boolean getState();

  }

  public abstract static class DefaultTarget extends UICommand.DefaultTarget
      implements UICheckBoxCommand.Target {

    @Override
    public void actionPerformed(ActionEvent evt) {
      // Do nothing
    }

    /**
     * Null makes refresh skip state syncing, so a subclass overrides this to have components
     * follow its state.
     */
    @Override
    public Boolean getState() {
      return null;
    }

    protected DefaultTarget(String id) {
      super(id);
    }

    protected DefaultTarget() {
      this(null);
    }
  }

  private boolean selected = false;
  private UICheckBoxCommand.Target target = null;
  /**
   * True only inside refresh, from reading a non-null state until super.refresh() returns; the
   * onRefresh hooks write the state only while it is set.
   */
  private boolean resetSelected = false;

  private ArrayList<JCheckBox> checkBoxes = null;

  /**
   * The single icon becomes the menu icon, and the tool bar icon is null.
   */
  public UICheckBoxCommand(String id, String defaultToolTip, Icon icon, String menuLabel) {
    this(id, defaultToolTip, (Icon) null, menuLabel, icon, (KeyStroke) null);
  }

  public UICheckBoxCommand(String id, String defaultToolTip, Icon toolBarIcon, String menuLabel,
      Icon icon) {
    this(id, defaultToolTip, toolBarIcon, menuLabel, icon, (KeyStroke) null);
  }

  public UICheckBoxCommand(String id, String defaultToolTip, Icon toolBarIcon, String menuLabel,
      Icon icon, String accelerator) {
    // KeyStroke.getKeyStroke(String) returns null for a string it cannot parse, so a bad
    // accelerator gives no shortcut.
    this(id, defaultToolTip, toolBarIcon, menuLabel, icon,
        (accelerator == null) ? null : KeyStroke.getKeyStroke(accelerator));
  }

  public UICheckBoxCommand(String id, String defaultToolTip, Icon toolBarIcon, String menuLabel,
      Icon icon, KeyStroke accelerator) {

    super(id, defaultToolTip, toolBarIcon, menuLabel, icon, accelerator);

    // Swing buttons report through actionPerformed, AWT checkbox menu items
    // through itemStateChanged; both forward the new state to the target.

    setAction(new UIAbstractAction() {

      @Override
      public void actionPerformed(ActionEvent event) {
        if (target != null) {
          Object oSrc = event.getSource();
          if (oSrc instanceof AbstractButton) {
            Component c = (Component) oSrc;
            boolean selected = ((AbstractButton) oSrc).isSelected();
            target.checkBoxChanged(selected);
            // Only this Swing path records to UITrail, passing the button's container and the new
            // state; the AWT path below does not record.
            UITrail.record(UICheckBoxCommand.this, c.getParent(), selected);
            refresh();
          }
        }
      }

      @Override
      public void itemStateChanged(ItemEvent event) {
        if (target != null) {
          Object oSrc = event.getSource();
          if (oSrc instanceof CheckboxMenuItem) {
            CheckboxMenuItem mitem = (CheckboxMenuItem) oSrc;
            target.checkBoxChanged(mitem.getState());
            refresh();
          }
        }
      }
    });
  }

  /**
   * Example: a target returning Boolean.TRUE sets selected to true, ticks each JCheckBox from
   * newCheckBox, and lets the onRefresh hooks tick the other components. A null state changes
   * nothing but still runs super.refresh().
   */
  @Override
  public void refresh() {
    if (target != null) {
      Boolean state = target.getState();
      if (state != null) {
        selected = state.booleanValue();
        resetSelected = true;
        if (checkBoxes != null) {
          for (JCheckBox cbox : checkBoxes)
            cbox.setSelected(selected);
        }
      }
    }
    super.refresh();
    resetSelected = false;
  }

  @Override
  public void setTarget(UICommand.Target target) {
    // The cast throws ClassCastException when the target does not implement
    // UICheckBoxCommand.Target.
    this.setTarget((UICheckBoxCommand.Target) target);
  }

  public void setTarget(UICheckBoxCommand.Target target) {
    this.target = target;
    super.setTarget(target);
  }

  @Override
  protected void onRefresh(AbstractButton cmp) {
    if (resetSelected)
      ((JToggleButton) cmp).setSelected(selected);
  }

  @Override
  protected void onRefresh(JMenuItem mi) {
    if (resetSelected)
      ((JCheckBoxMenuItem) mi).setSelected(selected);
  }

  @Override
  protected void onRefresh(MenuItem mi) {
    if (resetSelected)
      ((CheckboxMenuItem) mi).setState(selected);
  }

  /**
   * Returns the value cached by the last refresh that got a non-null state, or false before any
   * such refresh; it never reads the live state of a component.
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * The box shares the command's action, so a click reaches the target. It is kept in checkBoxes,
   * which only grows, so that refresh can set it.
   */
  public JCheckBox newCheckBox() {
    JCheckBox cbox = new JCheckBox();
    cbox.setAction(action);
    cbox.setText(menuLabel);
    if (checkBoxes == null)
      checkBoxes = new ArrayList<JCheckBox>();
    checkBoxes.add(cbox);
    return cbox;
  }

  @Override
  protected AbstractButton createToolBarJButton() {
    // A toggle button is required because onRefresh(AbstractButton) casts to JToggleButton.
    return new JToggleButton();
  }

  @Override
  protected JMenuItem createJMenuItem() {
    // Must be a JCheckBoxMenuItem because onRefresh(JMenuItem) casts to that type.
    return new JCheckBoxMenuItem();
  }

  @Override
  protected MenuItem createMenuItem(UIAbstractAction action) {
    CheckboxMenuItem item = new CheckboxMenuItem();
    // An AWT CheckboxMenuItem reports through item events, so the action is registered as its
    // ItemListener to reach itemStateChanged.
    item.addItemListener(action);
    return item;
  }
}
