/*
 * Panel that adds command handling, title reporting, a lazily built popup menu and a choice of
 * layout by enum. Command calls are delegated to a DefaultOwnedHolder that has this panel as
 * owner; the owner callbacks onActivateCommands and onDeactivateCommands walk the panel's
 * components and push or clear its title on an optional title holder. While the panel is active,
 * adding or removing children also activates or deactivates their commands and revalidates.
 * Selection and command callbacks give default no-op or fixed answers that subclasses can
 * override.
 */
package com.sm.javax.swingx;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.swingx.progress.UIMultiProgressBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JPanel;

public class UIPanel extends JPanel implements UICommand.Holder, UICommand.Owner,
        UITitleHolder, UIPropertiesHolder {
    private UIMultiProgressBar refreshProgressBar;

    private UIMessageListener messageListener;
    /**
     * Created at field initialisation with this panel as owner, so every command method below can
     * delegate to it from construction on.
     */
    private UICommand.DefaultOwnedHolder commandHolder = new UICommand.DefaultOwnedHolder(this);
    private String panelTitle = null;
    private String subTitle = null;
    private UITitleHolder titleHolder = null;
    /**
     * Last Layout passed to layout(); stays null when the panel was built with a LayoutManager or
     * with no argument.
     */
    private Layout layout = null;
    private UIPopupMenu popupMenu = null;

    public enum Layout {
        BOX_LEFT_TO_RIGHT,
        BOX_TOP_TO_BOTTOM,
        BOX_LINE,
        BOX_PAGE,
        BORDER,
        CARD,
        FLOW,
        FLOW_CENTER,
        FLOW_LEADING,
        FLOW_LEFT,
        FLOW_RIGHT,
        FLOW_TRAILING,
        GRID_BAG,
        GRID,
        GROUP,
    }

    /**
     * BoxLayout and GroupLayout are bound to their container and so are built with this; LINE_AXIS
     * and PAGE_AXIS follow the component orientation. A null layout throws NullPointerException at
     * the switch.
     */
    private LayoutManager getLayoutManager(Layout layout) {
        switch (layout) {
            case BOX_LEFT_TO_RIGHT:
                return new BoxLayout(this, BoxLayout.X_AXIS);
            case BOX_TOP_TO_BOTTOM:
                return new BoxLayout(this, BoxLayout.Y_AXIS);
            case BOX_LINE:
                return new BoxLayout(this, BoxLayout.LINE_AXIS);
            case BOX_PAGE:
                return new BoxLayout(this, BoxLayout.PAGE_AXIS);
            case BORDER:
                return new BorderLayout();
            case CARD:
                return new CardLayout();
            case FLOW:
                return new FlowLayout();
            case FLOW_CENTER:
                return new FlowLayout(FlowLayout.CENTER);
            case FLOW_LEADING:
                return new FlowLayout(FlowLayout.LEADING);
            case FLOW_LEFT:
                return new FlowLayout(FlowLayout.LEFT);
            case FLOW_RIGHT:
                return new FlowLayout(FlowLayout.RIGHT);
            case FLOW_TRAILING:
                return new FlowLayout(FlowLayout.TRAILING);
            case GRID_BAG:
                return new GridBagLayout();
            case GRID:
                return new GridLayout();
            case GROUP:
                return new GroupLayout(this);
            default:
                return new FlowLayout();
        }
    }

    public UIPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Calls setLayout after JPanel's constructor has installed its default FlowLayout, replacing
     * it.
     */
    public UIPanel(Layout layout) {
        layout(layout);
    }

    public UIPanel() {
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public UIPanel layout(Layout layout) {
        this.layout = layout;
        setLayout(getLayoutManager(layout));
        return this;
    }

    /**
     * Adds a bar ranging 0 to 100 to the shared multi progress bar, or returns null when there is
     * none.
     */
    protected ProgressIndicator newProgressBar() {
        return refreshProgressBar == null ?
                null :
                refreshProgressBar.addProgressBar(0, 100);
    }

    public void setMessageListener(UIMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    protected UIMessageListener getMessageListener() {
        return messageListener;
    }

    /**
     * Without a listener the message is dropped.
     */
    protected void showMessage(Object message, UIMessageType type) {
        if (messageListener != null) {
            messageListener.processMessage(message, type);
        }
    }

    protected void showMessage(Object message, Icon icon, Color color) {
        if (messageListener != null) {
            messageListener.processMessage(message, icon, color);
        }
    }

    protected void addCommand(UICommand command, boolean withSelection) {
        commandHolder.addCommand(command, withSelection);
    }

    /**
     * Overloads without withSelection pass false.
     */
    protected void addCommand(UICommand command) {
        commandHolder.addCommand(command, false);
    }

    protected void addCommand(UICommand command, String toolTip, boolean withSelection) {
        commandHolder.addCommand(command, toolTip, withSelection);
    }

    protected void addCommand(UICommand command, String toolTip) {
        commandHolder.addCommand(command, toolTip, false);
    }

    @Override
    public void addCommand(UICommand command, UICommand.Target target) {
        commandHolder.addCommand(command, target);
    }

    public boolean isActive() {
        return commandHolder.isActive();
    }

    @Override
    public final void activateCommands() {
        commandHolder.activateCommands();
    }

    @Override
    public final void deactivateCommands() {
        commandHolder.deactivateCommands();
    }

    @Override
    public final void refreshCommands() {
        commandHolder.refreshCommands();
    }

    @Override
    public final Map<UICommand, UICommand.Target> getSupportedCommands() {
        return commandHolder.getSupportedCommands();
    }

    @Override
    public UICommand getCommand(String name) {
        return commandHolder.getCommand(name);
    }

    @Override
    public UICommand[] getCommands(String... names) {
        return commandHolder.getCommands(names);
    }

    /**
     * Activates commands of this panel's components with flag true, where addImpl passes false for
     * a single child, then pushes the current title; deactivation below clears it by passing null
     * to the title holder.
     */
    @Override
    public void onActivateCommands() {
        UICommand.activateComponentCommands(this, true);
        reportTitle(false);
    }

    @Override
    public void onDeactivateCommands() {
        UICommand.deactivateComponentCommands(this, true);
        reportTitle(true);
    }

    /**
     * Every Container.add overload ends here, so a child added while the panel is active has its
     * commands activated at once and the layout is refreshed.
     */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (isActive()) {
            UICommand.activateComponentCommands(comp, false);
            revalidate();
        }
    }

    /**
     * Only acts while active, matching addImpl, which only activates children then.
     */
    private void unregisterComponents(Component... components) {
        if (isActive()) {
            for (Component comp : components) {
                UICommand.deactivateComponentCommands(comp, true);
            }
        }
    }

    @Override
    public void remove(Component comp) {
        unregisterComponents(comp);
        super.remove(comp);
        if (isActive()) {
            revalidate();
        }
    }

    @Override
    public void remove(int index) {
        // The child must be fetched before super.remove, because afterwards the index points at
        // the next child or past the end.
        unregisterComponents(getComponent(index));
        super.remove(index);
        if (isActive()) {
            revalidate();
        }
    }

    @Override
    public void removeAll() {
        // getComponents takes its array before removeAll empties the panel.
        unregisterComponents(getComponents());
        super.removeAll();
        if (isActive()) {
            revalidate();
        }
    }

    public void setTitleHolder(UITitleHolder titleHolder) {
        this.titleHolder = titleHolder;
    }

    public UITitleHolder getTitleHolder() {
        return titleHolder;
    }

    /**
     * clear true sends null; otherwise sends getTitle(), the combined panel and sub title.
     */
    protected void reportTitle(boolean clear) {
        if (titleHolder != null) {
            if (clear) {
                titleHolder.setTitle(null);
            } else {
                titleHolder.setTitle(getTitle());
            }
        }
    }

    @Override
    public void onRefreshCommands() {
        UICommand.refreshComponentCommands(this, true);
    }

    @Override
    public Object getSelection() {
        return null;
    }

    /**
     * Wraps the single selection in a one-element array, or returns the shared EMPTY_SELECTION
     * when getSelection gives null.
     */
    @Override
    public Object[] getSelections() {
        Object selection = getSelection();
        if (selection != null) {
            return new Object[]{selection};
        } else {
            return EMPTY_SELECTION;
        }
    }

    @Override
    public void commandPerformed(UICommand command, Object selection) {
    }

    @Override
    public boolean isCommandEnabled(UICommand command, Object selection) {
        return true;
    }

    @Override
    public String getCurrentToolTip(UICommand command, Object selection) {
        return null;
    }

    @Override
    public void checkBoxCommandPerformed(UICheckBoxCommand command, boolean checked, Object selection) {
    }

    @Override
    public Boolean checkBoxCommandGetState(UICheckBoxCommand command, Object selection) {
        return null;
    }

    /**
     * The title holder only hears of the change while active; otherwise it is picked up on the
     * next activation.
     */
    public void setPanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
        if (isActive()) {
            reportTitle(false);
        }
    }

    /**
     * Sets the second part of the title, not panelTitle.
     */
    @Override
    public void setTitle(String title) {
        this.subTitle = title;
        if (isActive()) {
            reportTitle(false);
        }
    }

    /**
     * Example: panelTitle "Files" and subTitle "src" give "Files - src"; with either null the
     * other is returned alone, and with both null the result is null.
     */
    @Override
    public String getTitle() {
        if (panelTitle == null) {
            return subTitle;
        }
        if (subTitle == null) {
            return panelTitle;
        }
        return panelTitle + " - " + subTitle;
    }

    /**
     * Builds the menu on first use and passes it through onCreatePopupMenu once; later calls
     * return the same instance.
     */
    public UIPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = onCreatePopupMenu(new UIPopupMenu());
        }
        return popupMenu;
    }

    protected UIPopupMenu onCreatePopupMenu(UIPopupMenu popupMenu) {
        return popupMenu;
    }

    @Override
    public void onSelectionChange(Object selection) {
        commandHolder.onSelectionChange(selection);
    }

    /**
     * Uses the runtime class, so each subclass gets its own group; getCanonicalName returns null
     * for anonymous and local classes.
     */
    @Override
    public String getPropertiesGroupId() {
        return getClass().getCanonicalName();
    }

    @Override
    public void saveProperties(UIProperties properties) {
    }

    @Override
    public void loadProperties(UIProperties properties) {
    }

}
