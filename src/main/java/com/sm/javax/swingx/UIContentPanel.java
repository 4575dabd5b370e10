/*
 * Base scroll pane for content that loads on demand. Refresh and activation call loadIfNeeded,
 * which runs the subclass's loadContent under a wait cursor. A subclass may start a
 * BackgroundLoader, whose prelude, work and postlude steps record it as loaderInProgress, toggle
 * isRefreshEnabled and set isLoaded when done. The refresh and stop commands are added as commands
 * and as popup menu items, and commandPerformed and isCommandEnabled route them to refresh,
 * stopLoading, isRefreshEnabled and isLoading. The title goes to every UITitleHolder ancestor
 * while the panel is active, and reports go to the optional message listener.
 */
package com.sm.javax.swingx;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.swingx.progress.UIMultiProgressBar;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.Icon;

public abstract class UIContentPanel extends UIScrollPane {

    public UIContentPanel() {
        super();
    }

    /**
     * Wires the progress bar, listener and refresh command in that order; setRefreshCommand also
     * registers the command and its popup menu item.
     */
    public UIContentPanel(UIMultiProgressBar refreshProgressBar, UIMessageListener messageListener, UICommand refreshCommand, String refreshTooltip) {
        super();
        setRefreshProgressBar(refreshProgressBar);
        setMessageListener(messageListener);
        setRefreshCommand(refreshCommand, refreshTooltip);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Title:

    private String title = null;

    /**
     * The title is always stored but is pushed to ancestors only while active; otherwise
     * onActivateCommands pushes it later.
     */
    public void setTitle(String title) {
        this.title = title;
        if (isActive()) {
            updateTitle(this.title);
        }
    }

    private boolean contributeToParentTitle = true;

    /**
     * When disabled, updateTitle does nothing, so neither setting nor clearing a title reaches any
     * ancestor.
     */
    public void contributeToParentTitle(boolean enable) {
        contributeToParentTitle = enable;
    }

    /**
     * Walks every ancestor up to the root and sets the title on each UITitleHolder, not just the
     * nearest one; a null title, as sent on deactivation, is passed through the same way.
     */
    public void updateTitle(String title) {
        if (contributeToParentTitle) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof UITitleHolder) {
                    ((UITitleHolder) parent).setTitle(title);
                }
                parent = parent.getParent();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Progress and messages:

    // Progress bar to use for loading
    private UIMultiProgressBar refreshProgressBar = null;

    public void setRefreshProgressBar(UIMultiProgressBar refreshProgressBar) {
        this.refreshProgressBar = refreshProgressBar;
    }

    /**
     * Returns null when no shared bar was set; otherwise it adds a fresh bar, created with 0 and
     * 100, so each loader gets its own bar.
     */
    protected ProgressIndicator newProgressBar() {
        return refreshProgressBar == null ? null : refreshProgressBar.addProgressBar(0, 100);
    }

    private UIPopupMenu popupMenu = null;

    /**
     * Creates the menu and attaches it to this panel on first use; after setPopupMenu, commands
     * added later go to the replacement menu.
     */
    protected UIPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new UIPopupMenu();
            popupMenu.setToComponent(this);
        }
        return popupMenu;
    }

    protected void setPopupMenu(UIPopupMenu popup) {
        popupMenu = popup;
    }

    // Message listener for feedback
    private UIMessageListener messageListener = null;

    public void setMessageListener(UIMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    protected UIMessageListener getMessageListener() {
        return messageListener;
    }

    protected UICommand stopLoadingCommand = null;
    protected UICommand refreshCommand = null;

    /**
     * Setting the same command again does nothing; a different command is added with its tooltip
     * and appended to the popup menu's null group.
     */
    public void setRefreshCommand(UICommand refreshCommand, String refreshTooltip) {
        if (this.refreshCommand != refreshCommand) {
            this.refreshCommand = refreshCommand;
            addCommand(this.refreshCommand, refreshTooltip);
            getPopupMenu().getMenuGroup(null).addMenuItem(this.refreshCommand);
        }
    }

    /**
     * Follows the same rule as setRefreshCommand; isCommandEnabled then enables this command only
     * while a loader is registered.
     */
    public void setStopLoadingCommand(UICommand stopCommand, String stopTooltip) {
        if (stopLoadingCommand != stopCommand) {
            stopLoadingCommand = stopCommand;
            addCommand(stopLoadingCommand, stopTooltip);
            getPopupMenu().getMenuGroup(null).addMenuItem(stopLoadingCommand);
        }
    }

    /**
     * Worker base whose three final steps bracket the subclass hooks. doPrelude runs
     * doPreLoadContent, doWork runs loadContentInBackground unless the prelude failed, and
     * doPostlude runs doPostLoadContent even after a failure. Any Throwable from a hook is logged
     * and stored through reportFailure instead of being propagated.
     */
    protected abstract class BackgroundLoader<T> extends UIWorker<T> {
        private Throwable failure = null;

        /**
         * Only the latest failure is kept, and each failure is also passed to reportError.
         */
        protected void reportFailure(Throwable e) {
            failure = e;
            reportError(failure);
        }

        protected boolean isFailed() {
            return failure != null ? true : false;
        }

        protected Throwable getFailure() {
            return failure;
        }

        protected String getFailureMessage(boolean includeTitle) {
            return UIUtilities.getExceptionMessage(null, failure, includeTitle);
        }

        /**
         * The worker gets the panel's listener as it is at construction, so a listener set on the
         * panel later is not handed to this loader.
         */
        protected BackgroundLoader() {
            super();
            setProgressBar(UIContentPanel.this.newProgressBar());
            setMessageListener(UIContentPanel.this.messageListener);
        }

        @Override
        protected void processResult(T result) {
        }

        @Override
        protected final void doPrelude(ProgressIndicator progressBar) {
            // From the prelude on, this loader is the registered one and refresh is off, so
            // isLoading and the stop command reflect it through all three steps.
            loaderInProgress = this;
            isRefreshEnabled = false;
            try {
                doPreLoadContent(progressBar);
            } catch (Throwable e) {
                logger.error("exception occured", e);
                reportFailure(e);
            }
            refreshCommands();
        }

        @Override
        protected final void doWork() {
            // A failed prelude skips the main load, but doPostlude still runs.
            if (!isFailed()) {
                try {
                    loadContentInBackground();
                } catch (Throwable e) {
                    logger.error("exception occured", e);
                    reportFailure(e);
                }
            }
        }

        @Override
        protected final void doPostlude() {
            // Clears the slot only if no newer loader has replaced this one, for example after
            // stopLoading followed by a new refresh.
            if (loaderInProgress == this) {
                loaderInProgress = null;
            }
            try {
                doPostLoadContent();
            } catch (Throwable e) {
                logger.error("exception occured", e);
                reportFailure(e);
            }
            // isLoaded becomes true even when a step failed, so activation does not reload until
            // refresh or setNeedsLoad. Refresh stays disabled while another loader is still
            // registered.
            isLoaded = true;
            isRefreshEnabled = loaderInProgress == null ? true : false;
            refreshCommands();
        }

        protected void doPreLoadContent(ProgressIndicator progressBar) throws Exception {
        }

        protected abstract void loadContentInBackground() throws Exception;

        protected void doPostLoadContent() throws Exception {
        }
    }

    /**
     * Every report method drops its message when no listener is set.
     */
    protected void reportWarning(Object warning) {
        if (messageListener != null) {
            messageListener.processMessage(warning, UIMessageType.WARNING);
        }
    }

    protected void reportInfo(Object info) {
        if (messageListener != null) {
            messageListener.processMessage(info, UIMessageType.INFO);
        }
    }

    /**
     * The plain variants pass an icon and a colour, null when omitted, instead of a message type.
     */
    protected void reportMessage(Object msg) {
        if (messageListener != null) {
            messageListener.processMessage(msg, null, null);
        }
    }

    protected void reportMessage(Object msg, Icon icon) {
        if (messageListener != null) {
            messageListener.processMessage(msg, icon, null);
        }
    }

    protected void reportMessage(Object msg, Icon icon, Color color) {
        if (messageListener != null) {
            messageListener.processMessage(msg, icon, color);
        }
    }

    protected void reportError(Object error) {
        if (messageListener != null) {
            messageListener.processMessage(error, UIMessageType.ERROR);
        }
    }

    protected void reportException(Throwable e) {
        if (messageListener != null) {
            messageListener.processMessage(e, UIMessageType.ERROR);
        }
    }

    /**
     * Controls the refresh command: loaders turn it off in their prelude and back on in their
     * postlude, and enableRefresh sets it directly.
     */
    private boolean isRefreshEnabled = true;

    protected void enableRefresh(boolean enable) {
        this.isRefreshEnabled = enable;
    }

    //
    // Wait cursor...
    //
    public static void setWaitCursor(Component component, boolean waitCursor) {
        // A null cursor makes the component use its parent's cursor again, so turning the wait
        // cursor off restores the inherited one.
        component.setCursor(waitCursor ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    /**
     * The panel must be inside a hierarchy, since its parent is dereferenced. The top-level
     * ancestor gets the cursor, and so does the viewport view, because a view with its own cursor
     * would otherwise not show it.
     */
    protected void setWaitCursor(boolean waitCursor) {
        // Set cursor on the top level ancestor of this container
        Component hierarchy = getParent();
        while (hierarchy.getParent() != null) {
            hierarchy = hierarchy.getParent();
        }
        setWaitCursor(hierarchy, waitCursor);

        // Also set it explicitly on the view of the viewport
        Component child = getViewport().getView();
        if (child != null) {
            setWaitCursor(child, waitCursor);
        }

        // Subclasses may override as necessary
        onSetWaitCursor(waitCursor);
    }

    /**
     * Hook called last, after both cursors are set; it does nothing here.
     */
    protected void onSetWaitCursor(boolean waitCursor) {
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Loading:

    public void refresh() {
        // Marking first means the load runs now if the panel is active, or on the next
        // onActivateCommands otherwise.
        setNeedsLoad();
        if (isActive()) {
            loadIfNeeded();
        }
    }

    protected boolean isLoading() {
        return loaderInProgress != null ? true : false;
    }

    /**
     * Asks the loader to stop, then calls get, logging rather than rethrowing anything it throws,
     * and clears the slot so isLoading turns false.
     */
    protected void stopLoading() {
        if (isLoading()) {
            loaderInProgress.stop();
            try {
                loaderInProgress.get();
            } catch (Exception e) {
                logger.error("exception occured", e);
            }
            loaderInProgress = null;
        }
    }

    private boolean isLoaded = false;
    private BackgroundLoader<?> loaderInProgress = null;

    /**
     * The guard stops a finished or running load from being started twice, and the finally block
     * resets the cursor even if loadContent throws.
     */
    private void loadIfNeeded() {
        if (!isLoaded && !isLoading()) {
            try {
                setWaitCursor(true);
                if (loadContent()) {
                    // If loadContent started a BackgroundLoader that is still registered, isLoaded
                    // stays false here and that loader's postlude sets it later.
                    isLoaded = !isLoading();// Set loaded only if loading is not asynchronous and really finished
                }
            } finally {
                setWaitCursor(false);
            }
        }
    }

    /**
     * @return flag indicating if content was actually loaded. When false is returned, content is considered to be NOT loaded and remains in
     * needs-load state. When true is returned, content is considered to be fully loaded.
     */
    protected abstract boolean loadContent();

    /**
     * Only clears the flag; nothing loads until loadIfNeeded runs from refresh or activation.
     */
    protected void setNeedsLoad() {
        isLoaded = false;
    }

    @Override
    public void onActivateCommands() {
        super.onActivateCommands();
        // Loads before the title push; a load that is already done or running is skipped.
        loadIfNeeded();
        updateTitle(title);
    }

    @Override
    public void onDeactivateCommands() {
        super.onDeactivateCommands();
        // Clears ancestor titles by sending null.
        updateTitle(null);
    }

    @Override
    public void commandPerformed(UICommand command, Object context) {
        // Commands are matched by identity; any other command goes to the superclass.
        if (command == refreshCommand) {
            refresh();
        } else if (command == stopLoadingCommand) {
            stopLoading();
        } else {
            super.commandPerformed(command, context);
        }
    }

    @Override
    public boolean isCommandEnabled(UICommand command, Object context) {
        if (command == refreshCommand) {
            return isRefreshEnabled;
        } else if (command == stopLoadingCommand) {
            return isLoading();
        } else {
            return super.isCommandEnabled(command, context);
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    private static final Log logger = LogFactory.getLog(UIContentPanel.class);
}
