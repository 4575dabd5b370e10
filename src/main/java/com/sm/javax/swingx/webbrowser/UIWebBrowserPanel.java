/*
 * Embeds a JDIC WebBrowser in a panel with an optional toolbar of back, forward, stop, reload and
 * home commands plus an address field. Opening a URL only records it in currentUrl and clears
 * isLoaded; the browser component is created and the URL sent when the panel is active, either at
 * once from openUrl or later from onActivateCommands. Download and document callbacks use
 * SwingUtilities.invokeLater to run this panel's run, which refreshes command states and
 * revalidates. Title and status text go through invokeLater to setTitle and the status bar.
 * Malformed URLs are logged and passed to the optional message listener.
 */
package com.sm.javax.swingx.webbrowser;

import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICommand;
import com.sm.javax.swingx.UIFileInputStreamSource;
import com.sm.javax.swingx.UIIcons;
import com.sm.javax.swingx.UIInputDataSource;
import com.sm.javax.swingx.UILoadableContentViewer;
import com.sm.javax.swingx.UIMessageListener;
import com.sm.javax.swingx.UIMessageType;
import com.sm.javax.swingx.UIPanel;
import com.sm.javax.swingx.UIStatusBar;
import com.sm.javax.swingx.UIURLInputStreamSource;
import com.sm.javax.swingx.UIUtilities;
import com.sm.javax.swingx.progress.UIMultiProgressBar;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * Extension of {@link UIPanel} for web browser view.
 */
public class UIWebBrowserPanel extends UIPanel implements WebBrowserListener, Runnable, ActionListener, UILoadableContentViewer {
    /**
     * Guarded by the synchronized disableLightweightPopups, so the global popup setting is applied
     * once for all panels of this class.
     */
    private static boolean lightweightPopupsDisabled = false;
    /**
     * Disables lightweight java component popups
     */
    public synchronized static void disableLightweightPopups() {
        if (!lightweightPopupsDisabled) {
            UIUtilities.setLightWeightPopupEnabled(false);
            lightweightPopupsDisabled = true;
        }
    }
    
    /**
     * Cleared whenever openUrl records a new URL and set once loadCurrentUrl has sent it; repeated
     * activations therefore do not reload the same URL.
     */
    private boolean isLoaded = false;
    /**
     * Created lazily in loadCurrentUrl and left null if creation throws
     * ExceptionInInitializerError; then executeJavaScript returns null and back and forward report
     * disabled.
     */
    private WebBrowser webBrowser = null;
    private UICommand
    backCommand = null,
    reloadCommand = null,
    homeCommand = null,
    forwardCommand = null,
    stopCommand = null;
    private JTextField addressField = null;
    /**
     * homeUrl changes only when setHomeUrl parses its string; currentUrl is the last URL given to
     * openUrl, not the page the browser navigated to afterwards.
     */
    private URL
    homeUrl = null, /* home url */
    currentUrl = null; /* url to load right now */
    private UIMessageListener messageListener = null;
    private UIMultiProgressBar progressBar = null;
    private UIStatusBar statusBar = null;
    private static final Log logger = LogFactory.getLog(UIWebBrowserPanel.class.getName());
    /**
     * Used by identity as a marker: the convenience constructor passes it for every icon, and
     * newCommand replaces it with null before building the command.
     */
    public static final Icon DEFAULT_ICON = UIIcons.initIcon(null, "application-main.png");
    
    /**
     * A null icon yields no command, so the toolbar omits that button. DEFAULT_ICON becomes null
     * before UIIcons.initIcon is called with this class and the icon file name; any other icon is
     * passed as given.
     */
    private final static UICommand newCommand(final String name, final String toolTip, Icon defaultIcon, final String iconFile) {
        if (defaultIcon == null)
            return null;
        if (defaultIcon == DEFAULT_ICON) {
            defaultIcon = null;
        }
        return new UIButtonCommand(name, toolTip, UIIcons.initIcon(UIWebBrowserPanel.class, defaultIcon, iconFile), (String) null, (Icon) null, (KeyStroke) null);
    }
    
    /**
     * Builds an empty browser panel
     */
    public UIWebBrowserPanel() {
        super(new BorderLayout());
        // Every constructor chains here, so popups are switched off before any browser component
        // can be created.
        disableLightweightPopups();
    }
    
    public UIWebBrowserPanel(final String homeUrl) {
        this();
        // setHomeUrl also opens the URL, so a valid home URL becomes currentUrl at once and loads
        // if the panel is active.
        setHomeUrl(homeUrl);
    }
    
    public UIWebBrowserPanel(final String homeUrl, final boolean showAddressInput) {
        this(homeUrl,
                DEFAULT_ICON,
                DEFAULT_ICON,
                DEFAULT_ICON,
                DEFAULT_ICON,
                DEFAULT_ICON,
                showAddressInput);
    }
    
    /**
     * Builds a browser viewer
     * @param showAddressInput True if the browser should show the address input text field
     */
    public UIWebBrowserPanel(final String homeUrl,
            final Icon homeIcon,
            final Icon backIcon,
            final Icon forwardIcon,
            final Icon reloadIcon,
            final Icon stopIcon,
            final boolean showAddressInput) {
        this(homeUrl);
        setBackCommand(newCommand("browser-back", "Back", backIcon, "back-16"));
        setReloadCommand(newCommand("browser-refresh", "Reload", reloadIcon, "refresh-16"));
        // The tooltip reads this.homeUrl, which the chained constructor sets only when homeUrl
        // parses; otherwise it shows the given string.
        setHomeCommand(newCommand("browser-home", "Home - " + (this.homeUrl != null ? this.homeUrl.toExternalForm() : homeUrl), homeIcon, "home-16"));        
        setForwardCommand(newCommand("browser-forward", "Forward", forwardIcon, "forward-16"));
        setStopCommand(newCommand("browser-stop", "Stop", stopIcon, "stop-16.png"));
        
        // Toolbar order is fixed as back, forward, stop, reload, home, independent of the order
        // the setters ran; null commands are skipped.
        final ArrayList<UICommand> commands = new ArrayList<UICommand>();
        if (backCommand != null) {
            commands.add(backCommand);
        }
        if (forwardCommand != null) {
            commands.add(forwardCommand);
        }
        if (stopCommand != null) {
            commands.add(stopCommand);
        }
        if (reloadCommand != null) {
            commands.add(reloadCommand);
        }
        if (homeCommand != null) {
            commands.add(homeCommand);
        }
        final JToolBar toolbar = UIButtonCommand.newToolBar(commands.toArray(new UICommand[commands.size()]));
        
        if (showAddressInput) {
            addressField = new JTextField(100);            
            addressField.addActionListener(this);
            // The separator is added only when buttons precede the address label.
            if (commands.size() > 0) {
                toolbar.addSeparator();
            }
            final JLabel addressLabel = new JLabel("Address");
            addressLabel.setIcon(UIIcons.initIcon((Icon) null, "browser-document.png"));
            toolbar.add(addressLabel);
            toolbar.add(addressField);
        }
        
        // With no buttons and no address field, no toolbar is added at all.
        if (showAddressInput || commands.size() > 0) {
            toolbar.setFloatable(false);
            add(toolbar, BorderLayout.PAGE_START);
        }        
    }
    
    /**
     * Sets message listener that will be notified with messages in case of errors
     * @param newMessageListener Message listener instance / null
     */
    @Override
    public void setMessageListener(final UIMessageListener newMessageListener) {
        messageListener = newMessageListener;
    }
    
    public void setStatusBar(final UIStatusBar newStatusBar) {
        statusBar = newStatusBar;
    }
    
    public void setBackCommand(final UICommand command) {
        backCommand = command;
        addCommand(backCommand);
    }
    
    public void setHomeCommand(final UICommand command) {
        homeCommand = command;
        addCommand(homeCommand);
    }
    
    @Override
    public void setStopLoadingCommand(final UICommand stopLoadingCommand) {
        setStopCommand(stopLoadingCommand);
    }
    
    public void setStopCommand(final UICommand command) {
        stopCommand = command;
        addCommand(stopCommand);
    }
    
    public void setForwardCommand(final UICommand command) {
        forwardCommand = command;
        addCommand(forwardCommand);
    }
    
    public void setReloadCommand(final UICommand command) {
        reloadCommand = command;
        addCommand(reloadCommand);
    }
    
    /**
     * If the string does not parse, for example one with no protocol, homeUrl keeps its previous
     * value, nothing is opened and the error is logged and reported.
     */
    public void setHomeUrl(final String newHomeUrl) {
        try {
            this.homeUrl = new URL(newHomeUrl);
            openUrl(newHomeUrl);
        } catch (final MalformedURLException ex) {
            logger.error("exception occured", ex);
            reportException(ex);
        }
    }
    
    public void setFile(final String fileName) {
        setFile(new File(fileName));
    }
    
    public void setFile(final File file) {
        try {
            // The file becomes a file URL string and is parsed again by openUrl(String).
            openUrl(file.toURI().toURL().toExternalForm());
        } catch (final MalformedURLException ex) {
            logger.error("exception occured", ex);
            reportException(ex);
        }
    }
    
    public void openUrl(URL url) {
        // Clearing isLoaded first makes loadCurrentUrl send this URL even when an earlier one was
        // already loaded; when the panel is inactive, loading waits for onActivateCommands.
        isLoaded = false;
        currentUrl = url;
        loadCurrentUrlIfActive();
    }
    
    public void openUrl(final String url) {
        try {
            openUrl(new URL(url));
        } catch (final MalformedURLException ex) {
            logger.error("exception occured", ex);
            reportException(ex);
        }
    }
    
    public String executeJavaScript(String javaScript) {
        if (webBrowser != null) {
            return webBrowser.executeScript(javaScript);
        } else {
            return null;
        }
    }
    
    public URL getCurrentUrl() {
        return currentUrl;
    }
    
    /**
     * The original exception becomes the cause of a new one with a fixed message; without a
     * listener only the log entry remains.
     */
    protected void reportException(Throwable ex) {
        if (messageListener != null) {
            messageListener.processMessage(new Exception("Web Browser Error", ex), UIMessageType.ERROR);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        // Fires on Enter in the address field; the text goes through openUrl(String), so invalid
        // input is logged and reported.
        if (event.getSource() == addressField) {
            openUrl(addressField.getText());
        }
    }
    
    @Override
    public void commandPerformed(UICommand command, Object selection) {
        // Commands are matched by identity against the stored fields, and unmatched ones go to the
        // superclass. Home sets the browser to homeUrl directly without changing currentUrl.
        if (command == backCommand) {
            webBrowser.back();
        } else if (command == homeCommand) {
            webBrowser.setURL(homeUrl);
        } else if (command == forwardCommand) {
            webBrowser.forward();
        } else if (command == reloadCommand) {
            webBrowser.refresh();
        } else if (command == stopCommand) {
            webBrowser.stop();
        } else {
            super.commandPerformed(command, selection);
        }
    }
    
    @Override
    public boolean isCommandEnabled(UICommand command, Object selection) {
        // Home is enabled only with a parsed home URL, reload only once openUrl has set
        // currentUrl, back and forward only when the browser exists and reports history; stop is
        // always enabled.
        if (command == homeCommand) {
            if (homeUrl != null) {
                return true;
            } else {
                return false;
            }
        } else if (command == stopCommand) {
            return true;
        } else if (command == reloadCommand) {
            if (currentUrl != null) {
                return true;
            } else {
                return false;
            }
        } else if (command == backCommand) {
            if (webBrowser != null && webBrowser.isBackEnabled()) {
                return true;
            } else {
                return false;
            }
        } else if (command == forwardCommand) {
            if (webBrowser != null && webBrowser.isForwardEnabled()) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.isCommandEnabled(command, selection);
        }
    }
    
    protected void loadCurrentUrlIfActive() {
        if (isActive()) {
            loadCurrentUrl();
        }
    }
    
    /**
     * The first successful call creates the browser and adds it, inside a wrapper panel, at
     * CENTER. Each load sends currentUrl, or calls setURL() without a URL when none is set, and
     * marks the panel loaded. If construction throws ExceptionInInitializerError, the method
     * returns with isLoaded still false, so a later activation tries again.
     */
    protected void loadCurrentUrl() {
        if (!isLoaded) {
            if (webBrowser == null) {
                try {
                    webBrowser = new WebBrowser();
                } catch (ExceptionInInitializerError ex) {
                    return;
                }
                // A zero minimum size lets the layout shrink the browser freely.
                webBrowser.setMinimumSize(new Dimension(0, 0));
                webBrowser.addWebBrowserListener(this);
                final UIPanel browserPanel = new UIPanel(new BorderLayout());
                browserPanel.addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
                    @Override
                    public void ancestorResized(final HierarchyEvent hierarchyEvent) {
                        final Dimension size = hierarchyEvent.getChanged().getSize();
                        // The browser is hidden whenever the resized ancestor has no area; an
                        // ancestor sized 0 by 300 hides it, 200 by 300 shows it.
                        webBrowser.setVisible(size.getHeight() > 0 && size.getWidth() > 0);
                    }
                });
                browserPanel.add(webBrowser);
                add(browserPanel, BorderLayout.CENTER);
                browserPanel.activateCommands();
            }
            if (currentUrl != null) {
                // Commands are refreshed before navigation so reload reflects the new currentUrl.
                refreshCommands();
                webBrowser.setURL(currentUrl);
                logger.info("Loading " + currentUrl);
            } else {
                webBrowser.setURL();
            }
            isLoaded = true;
        }
    }
    
    @Override
    public void onActivateCommands() {
        super.onActivateCommands();
        // Activation performs any deferred load; isLoaded stops repeated activations from
        // reloading.
        loadCurrentUrl();
    }
    
    /*
     web browser listeners
     */
    
    public synchronized void downloadStarted(final WebBrowserEvent webBrowserEvent) {
        // Schedules run on the event dispatch thread to refresh command states.
        SwingUtilities.invokeLater(this);
    }
    
    public synchronized void downloadCompleted(final WebBrowserEvent webBrowserEvent) {
        SwingUtilities.invokeLater(this);
    }
    
    public void downloadProgress(final WebBrowserEvent webBrowserEvent) {
    }
    
    public void downloadError(final WebBrowserEvent webBrowserEvent) {
    }
    
    public final void documentCompleted(final WebBrowserEvent webBrowserEvent) {
        // Takes the browser's own current URL, which can differ from currentUrl, and passes it to
        // the overridable documentCompleted(URL).
        documentCompleted(webBrowser.getURL());
    }
    
    public void documentCompleted(final URL url) {
        // The address field shows the URL reported for the completed document when the field
        // exists.
        if (addressField != null) {
            addressField.setText(url.toString());
        }
        SwingUtilities.invokeLater(this);
    }
    
    public final void titleChange(final WebBrowserEvent webBrowserEvent) {
        // The event data is cast to String and read before scheduling, so the Runnable carries the
        // value.
        final String title = (String) webBrowserEvent.getData();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                titleChange(title);
            }
        });
    }
    
    public void titleChange(final String title) {
        setTitle(title);
    }
    
    public final void statusTextChange(final WebBrowserEvent webBrowserEvent) {
        final String statusText = (String) webBrowserEvent.getData();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusTextChange(statusText);
            }
        });
    }
    
    public void statusTextChange(final String statusText) {
        // Status text is dropped when no status bar is set.
        if (statusBar != null) {
            statusBar.showStatusMessage(statusText);
        }
    }
    
    public void windowClose(final WebBrowserEvent webBrowserEvent) {
    }
    
    @Override
    public void run() {
        refreshCommands();
        validate();
    }
    
    @Override
    public void setRefreshCommand(final UICommand refreshCommand) {
        // Alias so the viewer interface's refresh command becomes this panel's reload command.
        setReloadCommand(refreshCommand);
    }
    
    @Override
    public void setRefreshProgressBar(UIMultiProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    @Override
    public void setInputDataSource(final UIInputDataSource inputStreamSource) {
        // Only file and URL sources are handled; any other source type is ignored.
        if (inputStreamSource instanceof UIFileInputStreamSource) {
            setFile(((UIFileInputStreamSource) inputStreamSource).getFile());
        } else if (inputStreamSource instanceof UIURLInputStreamSource) {
            openUrl(((UIURLInputStreamSource) inputStreamSource).getURL());
        }
    }
}
