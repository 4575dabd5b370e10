/*
 * Wraps a JTabbedPane in a border-layout panel, giving each tab a header with a title label and,
 * for closeable tabs, a close label, and keeps its own record of the active tab in step with the
 * pane. A listener on each tab component catches the shown event when the pane switches tabs and
 * calls setSelectedTab. That method deactivates the old tab's commands, activates the new one's
 * and fires the onTabHidden and onTabShown hooks. An access stack, a map of ids to tabs and a
 * closeable-tab count are updated by addTab and removeTab, and removing a tab falls back to the
 * most recently selected tab left. A popup over the tab strip offers close commands that act on
 * the tab under the pointer.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.webbrowser.UIWebBrowserPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

//******************************************************************************
// UITabbedPanel
//******************************************************************************
public class UITabbedPanel extends UIPanel {

    //--------------------------------------------------------------------------
    // Commands
    //--------------------------------------------------------------------------
    @UIImage(name = "default-browser")
    private static Icon defaultBrowserIcon;

    /**
     * The strings in these handler annotations are names of methods in this class (closeTab,
     * getTabUnderPopup, isTabCloseable), so renaming any of those methods needs the annotation
     * text changed to match.
     */
    @UICommandSpec(
        label = "Close", 
        name = "close_tab")
    @UICommandHandler(
        action = "closeTab", 
        selection = "getTabUnderPopup", 
        enabled = "isTabCloseable")
    private UIButtonCommand closeTabCommand;

    /**
     * Has no selection method, so its action closeAllTabs and its enabled check hasCloseableTabs
     * take no tab argument.
     */
    @UICommandSpec(
        label = "Close All", 
        name = "close_all_tabs")
    @UICommandHandler(
        action = "closeAllTabs", 
        enabled = "hasCloseableTabs")
    private UIButtonCommand closeAllTabsCommand;

    /**
     * Enabled only when the tab under the popup is closeable and at least one other closeable tab
     * exists, as hasOtherCloseableTabs checks.
     */
    @UICommandSpec(
        label = "Close Others", 
        name = "close_other_tabs")
    @UICommandHandler(
        action = "closeOtherTabs", 
        selection = "getTabUnderPopup", 
        enabled = "hasOtherCloseableTabs")
    private UIButtonCommand closeOtherTabsCommand;
    
    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------
    private final JTabbedPane tabbedPane;
    /**
     * Tabs in selection order with the most recent on top; setSelectedTab moves a tab to the top
     * without duplicating it, and removeTab reads the top to pick the next tab to show.
     */
    private final Stack<Component> accessStack = new Stack<Component>();
    /**
     * Maps caller-chosen ids to tabs; because the id is the key, setting an id already in use
     * points it at the new tab.
     */
    private final HashMap<Object, Component> tabIds = new HashMap<Object, Component>();
    /**
     * Counts tabs created closeable; raised in addTab, lowered in removeTab and read by the close
     * commands' enabled checks.
     */
    private int closeableTabCount = 0;
    /**
     * The tab whose commands are currently active, which can lag behind the pane's selected
     * component until setSelectedTab runs; null when no tab is active.
     */
    private Component selectedTab = null;
    
    /**
     * Shared by every tab component and by the pane itself; JTabbedPane shows the newly selected
     * component when it switches tabs, which is when this fires.
     */
    private ComponentListener selectListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
            // Ignored while the panel is not on screen; the header name recorded below is the
            // title the Tab was constructed with.
            if(isShowing()) {
                Component component = e.getComponent();
                String tabName = UITabbedPanel.this.getTabComponent(component).getName();
                StringBuilder toDump = new StringBuilder();
                toDump.append(new StringBuilder("frame=").append(UITrail.getHolderFrameName(component)).append(",").toString());
                toDump.append(new StringBuilder("name=").append(tabName).toString());
                UITrail.record("TabbedPane.select", toDump.toString());
                setSelectedTab();
            }
        }
    };
    
    /**
     * Null is ignored; the shared listener instance is what removeSelectListener later takes off
     * again.
     */
    private void addSelectListener(Component component) {
        if(component != null) {
            component.addComponentListener(selectListener);
        }
    }
    
    private void removeSelectListener(Component component) {
        if(component != null) {
            component.removeComponentListener(selectListener);
        }
    }
    
    /**
     * Adds the chosen close commands to the popup in a fixed order (close, close all, close
     * others); the popup is fetched only when at least one flag is set.
     */
    protected void usePopupCommands(boolean closeTabCommand, boolean closeAllTabsCommand, boolean closeOtherTabsCommand) {
        if(closeTabCommand || closeAllTabsCommand || closeOtherTabsCommand) {
            UIPopupMenu popup = getPopupMenu();
            if(closeTabCommand)   popup.addMenuItem(this.closeTabCommand);
            if(closeAllTabsCommand)  popup.addMenuItem(this.closeAllTabsCommand);
            if(closeOtherTabsCommand) popup.addMenuItem(this.closeOtherTabsCommand);
        }
    }
    
    public UITabbedPanel() {
        this(JTabbedPane.TOP);
    }
    
    public UITabbedPanel(int tabPlacement) {
        this(tabPlacement, JTabbedPane.WRAP_TAB_LAYOUT);
    }
    
    /**
     * The annotated commands are initialized before the pane exists, and the pane gets the popup
     * so a right-click on the tab strip opens it.
     */
    public UITabbedPanel(int tabPlacement, int tabLayoutPolicy) {
        super(Layout.BORDER);
        
        UIAnnotations.initialize(this, UITabbedPanel.class); 
        tabbedPane = new JTabbedPane(tabPlacement, tabLayoutPolicy);
        tabbedPane.addComponentListener(selectListener);
        //when clicking to tabs
        tabbedPane.setComponentPopupMenu(getPopupMenu()); 
        add(tabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Pane index of the tab the popup was last opened over, or -1 when it opened off any tab;
     * removeTab resets it because removal shifts the indices.
     */
    int tabIndexUnderPopup = -1;
    
    @Override
    protected UIPopupMenu onCreatePopupMenu(UIPopupMenu popupMenu) {
        // Ignores the menu passed in and builds one that notes the tab under the pointer before
        // handing the event to the base menu, so the close commands see that tab when they
        // refresh.
        popupMenu = new UIPopupMenu() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
                // remember which tab the popup was opened over
                Point location = MouseInfo.getPointerInfo().getLocation();
                // The pointer position is in screen coordinates, so it is converted to the pane's
                // coordinates before indexAtLocation, which gives -1 when the point is not over a
                // tab.
                SwingUtilities.convertPointFromScreen(location, tabbedPane);
                tabIndexUnderPopup = tabbedPane.indexAtLocation(location.x, location.y);
                super.popupMenuWillBecomeVisible(popupMenuEvent);
            }
        };
        tabbedPane.setComponentPopupMenu(popupMenu);
        popupMenu.setRefreshOnPopup(true);
        return popupMenu;
    }

    protected boolean hasCloseableTabs() {
        if(getCloseableTabCount() > 0) return true;
        return false;
    }
    
    private void setSelectedTab() {
        setSelectedTab(tabbedPane.getSelectedComponent());
    }
    
    /**
     * The given tab must itself be closeable and the count must exceed one; for example two
     * closeable tabs with the popup over one gives 2 > 1, so true.
     */
    protected boolean hasOtherCloseableTabs(Component notThisTab) {
        if(isTabCloseable(notThisTab) && getCloseableTabCount() > 1) return true;
        return false;
    }
    
    protected void closeOtherTabs(Component notThisTab) {
        // Each tab is closed through closeTab, so onTabClosing may veto it.
        for(Component tab : tabbedPane.getComponents()) {
            Tab tabComponent = getTabComponent(tab);
            // getComponents yields every child of the pane, and getTabComponent returns null for a
            // child that is not a registered tab, so such children are skipped.
            if(tab != notThisTab && tabComponent != null && tabComponent.closeable) closeTab(tab);
        }
    }
    
    protected void closeAllTabs() {
        // No tab equals null, so every closeable tab is offered to closeTab.
        closeOtherTabs(null);
    }
    
    /**
     * A false return from onTabClosing leaves the tab in place; onTabClosed runs only after the
     * tab is gone.
     */
    protected void closeTab(Component tab) {
        if(onTabClosing(tab)) {
            removeTab(tab);
            onTabClosed(tab);
        }
    }
    
    /**
     * Does nothing when the component is already the active tab, so repeated shown events cause no
     * repeated hooks; otherwise the old tab's commands are deactivated and onTabHidden fires
     * before the new tab is activated and onTabShown fires.
     */
    private void setSelectedTab(Component component) {
        
        if(component != selectedTab) {
            accessStack.remove(component);
            accessStack.push(component);
            
            if(selectedTab != null) {
                UICommand.deactivateComponentCommands(selectedTab, false);
                onTabHidden(selectedTab);
            }
            
            selectedTab = component;
            UICommand.activateComponentCommands(selectedTab, false);
            
            onTabShown(selectedTab);
        }
    }
    
    /**
     * Setting the pane's selection is only acted on by the shown listener while the panel is
     * showing, so an active panel is synced at once here.
     */
    public void selectAndShowTab(Component component) {
        tabbedPane.setSelectedComponent(component);
        if(isActive()) setSelectedTab();
    }
    
    /**
     * Command deactivation and onTabHidden run only while the panel is active, but selectedTab is
     * cleared either way, so the next setSelectedTab counts as a change.
     */
    protected void deactivateSelectedTab() {
        if(selectedTab != null) {
            if(isActive()) {
                UICommand.deactivateComponentCommands(selectedTab, false);
                onTabHidden(selectedTab);
            }
            selectedTab = null;
        }
    }
    
    //------------------------------------------------------
    // public
    //------------------------------------------------------
    public Component getSelectedTab() {
        // Reads the pane's selection, which can differ from the active selectedTab field.
        return tabbedPane.getSelectedComponent();
    }
    
    @Override
    public Component getSelection() {
        return getSelectedTab();
    }
    
    public int getTabCount() {
        return tabbedPane.getTabCount();
    }
    
    public int getCloseableTabCount() {
        return closeableTabCount;
    }
    
    public int getTabIndex(String title) {
        return tabbedPane.indexOfTab(title);
    }
    
    public int getTabIndex(Component tab) {
        return tabbedPane.indexOfComponent(tab);
    }
    
    public Component getTabByIndex(int index) {
        return tabbedPane.getComponentAt(index);
    }
    
    /**
     * Collects tab components in pane index order into an array sized to the tab count.
     */
    protected Component[] getAllTabs() {
        ArrayList<Component> allTabs = new ArrayList<Component>();
        int count = getTabCount();
        for(int i = 0; i < count; i++) allTabs.add(tabbedPane.getComponentAt(i));
        return allTabs.toArray(new Component[count]);
    }
    
    protected Component getTabUnderPopup() {
        // Null when the popup opened off any tab or a tab was removed since it opened.
        return tabIndexUnderPopup == -1 ? null : getTabByIndex(tabIndexUnderPopup);
    }
    
    public void setTabTitle(Component component, String title) {
        Tab tab = getTabComponent(component);
        if(tab != null) tab.setTitle(title);
    }
    
    public String getTabTitle(Component component) {
        Tab tab = getTabComponent(component);
        if(tab != null) return tab.getTitle();
        // A component that is not a tab yields an empty title rather than null.
        return "";
    }
    
    public void setTabToolTip(Component component, String toolTip) {
        int index = getTabIndex(component);
        if(index != -1) tabbedPane.setToolTipTextAt(index, toolTip);
    }
    
    public void setTabId(Component tab, Object id) {
        tabIds.put(id, tab);
    }
    
    public Component getTabById(Object id) {
        return tabIds.get(id);
    }
    
    public void enableTab(Component tab, boolean enable) {
        // Both the pane's tab state and the header's title label are set, since the custom header
        // shows the title itself.
        tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(tab), enable);
        getTabComponent(tab).title.setEnabled(enable);
    }
    
    public boolean isTabEnabled(Component tab) {
        return tabbedPane.isEnabledAt(tabbedPane.indexOfComponent(tab));
    }
    
    public Component getNextEnabledTab(Component tab) {
        // Searches forward from the given tab, wrapping to index 0, and checks each other tab
        // once; with three tabs and the given tab at index 2 it checks index 0 then 1. The given
        // tab is never returned, and null comes back when no other tab is enabled or the tab is
        // not in the pane.
        int tabIndex = tabbedPane.indexOfComponent(tab);
        if(tabIndex != -1) {
            int lastIndex = tabbedPane.getTabCount() - 1;
            for(int i = 0; i < lastIndex; i++) {
                if(++tabIndex > lastIndex) tabIndex = 0;
                if(tabbedPane.isEnabledAt(tabIndex)) {
                    return tabbedPane.getComponentAt(tabIndex);
                }
            }
            return null;
        }
        return null;
    }
    
    public boolean isTabCloseable(Component tab) {
        Tab tabComponent = getTabComponent(tab);
        if(tabComponent != null && tabComponent.closeable) return true;
        return false;
    }

    
    //--------------------------------------------------------------------------
    // Closeable Tab Class
    //--------------------------------------------------------------------------
    private Tab getTabComponent(Component component) {
        // The cast relies on each tab header having been installed as a Tab by addTab.
        int index = tabbedPane.indexOfComponent(component);
        if(index != -1) return (Tab)tabbedPane.getTabComponentAt(index);
        return null;
    }
    
    private void addTab(Tab tab, String toolTip) {
        // The title is null because the Tab header set just after shows it; the new tab sits at
        // the last index.
        tabbedPane.addTab(null, tab.component);
        int index = tabbedPane.getTabCount() - 1;
        tabbedPane.setTabComponentAt(index, tab);
        tabbedPane.setToolTipTextAt(index, toolTip);
        if(tab.closeable) closeableTabCount++;
        addSelectListener(tab.component);
        
        // A panel without a title holder reports through this panel's holder, or through this
        // panel itself when that holder is null.
        if(tab.component instanceof UIPanel) {
            UIPanel panel = (UIPanel)tab.component;
            if(panel.getTitleHolder() == null) {
                UITitleHolder holder = getTitleHolder();
                panel.setTitleHolder(holder == null ? this : holder);
            }
        }
        
        // Brings selectedTab in line with whatever the pane now has selected.
        if(isActive()) setSelectedTab();
    }
    
    public void addTab(String title, Component component) {
        addTab(title, null, component);
    }
    
    public void addTab(String title, Icon icon, Component component) {
        addTab(title, icon, component, null);
    }
    
    public void addTab(String title, Icon icon, Component component, String tip) {
        addTab(new Tab(title, icon, component, false), tip);
    }
    
    public void addCloseableTab(String title, Component component) {
        addCloseableTab(title, null, component);
    }
    
    public void addCloseableTab(String title, Icon icon, Component component) {
        addCloseableTab(title, icon, component, null);
    }
    
    public void addCloseableTab(String title, Icon icon, Component component, String tip) {
        addTab(new Tab(title, icon, component, true), tip);
    }
    
    public void removeTab(Component tab) {
        // The steps below run while the tab is still in the pane, because getTabComponent finds
        // the header by index.
        int index = tabbedPane.indexOfComponent(tab);
        if(index != -1) {
            accessStack.remove(tab);
            
            // Only the first id mapped to this tab is removed, and the loop stops right after so
            // the changed key set is not iterated further.
            for(Object key : tabIds.keySet()) {
                if(tabIds.get(key).equals(tab)) {
                    tabIds.remove(key);
                    break;
                }
            }
            
            if(tab == selectedTab) {
                deactivateSelectedTab();
            }
            
            // Must run before tabbedPane.remove, since afterwards the header lookup returns null.
            if(getTabComponent(tab).closeable) closeableTabCount--;
            tabbedPane.remove(index);
            tabIndexUnderPopup = -1;
            
            removeSelectListener(tab);
            
            // fall back to the most recently accessed remaining tab
            if(!accessStack.empty()) setSelectedComponent(accessStack.peek());
            if(isActive()) setSelectedTab();
        }
    }
    
    /**
     * Removes every tab not listed in remainingTabs, or only closeable ones when onlyCloseable is
     * set, by calling removeTab directly, so onTabClosing cannot veto and onTabClosed is not
     * called.
     */
    public void removeAllTabsBut(boolean onlyCloseable, Component... remainingTabs) {
        for(Component tab : tabbedPane.getComponents()) {
            Tab tabComponent = getTabComponent(tab);
            if(tabComponent != null && (!onlyCloseable || tabComponent.closeable)) {
                boolean removeIt = true;
                for(Component remaining : remainingTabs) {
                    if(remaining == tab) {
                        removeIt = false;
                        break;
                    }
                }
                if(removeIt) removeTab(tab);
            }
        }
    }
    
    public void setSelectedComponent(Component c) {
        tabbedPane.setSelectedComponent(c);
    }
    
    /**
     * Header shown in the tab strip: a title label and, for closeable tabs, a close label after a
     * 10-pixel strut; it also carries the tab's content component.
     */
    private class Tab extends JPanel {
        public final JLabel title = new JLabel();
        public final JLabel close;
        public final Component component;
        public final boolean closeable;
        
        //------------------------------------------------------
        // public
        //------------------------------------------------------
        public void setTitle(String title) {
            this.title.setText(title);
        }
        
        public String getTitle() {
            return title.getText();
        }
        
        
        public void setIcon(Icon icon) {
            title.setIcon(icon);
        }
        
        //------------------------------------------------------
        // ctor
        //------------------------------------------------------
        public Tab(String title, Icon icon, Component component, boolean closeable) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setTitle(title);
            // The component name stays the initial title, which is what the select listener
            // records; setTitle later does not change it.
            setName(title);
            setIcon(icon);
            
            add(this.title);
            setOpaque(false);
            
            this.component = component;
            this.closeable = closeable;
            
            if(closeable) {
                close = new JLabel(closeTabIcon);
                add(Box.createHorizontalStrut(10));
                add(close);
                
                // The close label starts disabled and is enabled only while the pointer is over
                // it, so it lights up on hover.
                close.setEnabled(false);
                close.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseEntered(MouseEvent e) {
                        close.setEnabled(true);
                    }
                    
                    @Override
                    public void mouseExited(MouseEvent e) {
                        close.setEnabled(false);
                    }
                    
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // A left click follows the same veto, remove, notify sequence as closeTab.
                        if(SwingUtilities.isLeftMouseButton(e)) {
                            if(onTabClosing(Tab.this.component)) {
                                removeTab(Tab.this.component);
                                onTabClosed(Tab.this.component);
                            }
                        }
                    }
                });
            } else {
                close = null;
            }
        }
    }
    /**
     * Static, so it is loaded when the class initializes, before any Tab constructor reads it.
     */
    private static final Icon closeTabIcon = UIIcons.getIcon(UITabbedPanel.class, "close-tab");
     
    
    //--------------------------------------------------------------------------
    // Virtual Methods
    //--------------------------------------------------------------------------
    @Override
    public void onActivateCommands() {
        // Activates the remembered tab's commands, then syncs with the pane in case its selection
        // changed while inactive, before reporting the title.
        UICommand.activateComponentCommands(selectedTab, false);
        setSelectedTab();
        super.reportTitle(false);
    }
    
    @Override
    public void onDeactivateCommands() {
        // The base class deactivates first, then the selected tab's commands follow.
        super.onDeactivateCommands();
        UICommand.deactivateComponentCommands(selectedTab, false);
        super.reportTitle(true);
    }
    
    @Override
    public void onRefreshCommands() {
        UICommand.refreshComponentCommands(selectedTab, false);
    }
    
    /**
     * Return false to keep the tab; called from closeTab and the close label, not from removeTab.
     */
    public boolean onTabClosing(Component tab) {
        return true;
    }

    public void onTabClosed(Component tab) { }
    public void onTabShown(Component tab) { }
    public void onTabHidden(Component tab) { }
    
    /**
     * Browser content that, each time a document finishes loading, sets its tab tooltip to the URL
     * and its tab title to Strings.substring of the page title over positions 0 to 20.
     */
    private class BrowserPanel extends UIWebBrowserPanel {
        
        public BrowserPanel(String url) {
            super(url, true);
        }
        
        @Override
        public void documentCompleted(URL url) {
            setTabToolTip(this, url.toExternalForm());
            setTabTitle(this, Strings.substring(getTitle(), 0, 20, true));
            super.documentCompleted(url);
        }
    }
    
    public UIWebBrowserPanel addBrowserTab(String url) {
        // Browser tabs are closeable unless asked otherwise, and the next overload supplies the
        // title "Browser" and the default browser icon.
        return addBrowserTab(url, true);
    }
    
    public UIWebBrowserPanel addBrowserTab(String url, boolean closeable) {
        return addBrowserTab(url, "Browser", defaultBrowserIcon, closeable);
    }
    
    /**
     * The new browser is selected right after it is added, and its title holder is then set to
     * this panel's holder.
     */
    public UIWebBrowserPanel addBrowserTab(String url, String title, Icon icon, boolean closeable) {
        UIWebBrowserPanel browser = new BrowserPanel(url);
        
        if(closeable) addCloseableTab(title, icon, browser);
        else addTab(title, icon, browser);
        setSelectedComponent(browser);
        browser.setTitleHolder(getTitleHolder());
        return browser;
    }
}
//******************************************************************************
