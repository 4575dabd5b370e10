/*
 * Stand-in for JDIC's org.jdesktop.jdic.browser.WebBrowser (JDesktop Integration Components, which
 * embeds the platform's native web browser and is served by no Maven registry). Only the members
 * com.sm.javax.swingx.webbrowser.UIWebBrowserPanel calls. Pages are shown by Swing's JEditorPane
 * (plain HTML, no scripts), with the same navigation history and listener events.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Browser component: shows the page at a URL, keeps a back/forward history and tells its
 * listeners about downloads, completed documents and title changes.
 */
public class WebBrowser extends Panel {

    private static final long serialVersionUID = 1L;

    private final JEditorPane pane = new JEditorPane();
    private final List<WebBrowserListener> listeners = new ArrayList<>();
    private final List<URL> history = new ArrayList<>();
    private int historyIndex = -1;
    private URL url;

    public WebBrowser() {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                setURL(e.getURL());
            }
        });
        pane.addPropertyChangeListener("page", e -> pageLoaded());
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public void addWebBrowserListener(WebBrowserListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub only ever fires downloadStarted, downloadCompleted, downloadError, titleChange and
     * documentCompleted. JDIC's native browser also reports download progress, status text changes
     * and window closing.
     */
    private void fire(java.util.function.BiConsumer<WebBrowserListener, WebBrowserEvent> call, Object data) {
        WebBrowserEvent event = new WebBrowserEvent(this, data);
        for (WebBrowserListener l : new ArrayList<>(listeners)) {
            call.accept(l, event);
        }
    }

    /**
     * Navigates to url and adds it to the history (dropping the forward part).
     */
    public void setURL(URL url) {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        historyIndex = history.size() - 1;
        load(url);
    }

    /**
     * Shows an empty page.
     */
    public void setURL() {
        url = null;
        pane.setText("");
    }

    public URL getURL() {
        return url;
    }

    private void load(URL target) {
        url = target;
        fire(WebBrowserListener::downloadStarted, target);
        try {
            // forces a reload even when the same page is shown
            Document doc = pane.getDocument();
            doc.putProperty(Document.StreamDescriptionProperty, null);
            // opens the page here (it is then read in the background), so that a page that can't
            // be opened fails in this call
            ((AbstractDocument) doc).setAsynchronousLoadPriority(-1);
            pane.setPage(target);
        } catch (IOException e) {
            pane.setText("<html><body>Cannot load " + target + ": " + e.getMessage() + "</body></html>");
            fire(WebBrowserListener::downloadError, e.getMessage());
            fire(WebBrowserListener::downloadCompleted, target);
        }
    }

    private void pageLoaded() {
        SwingUtilities.invokeLater(() -> {
            fire(WebBrowserListener::downloadCompleted, url);
            // the title first, and the completed document after what its listeners queued for the
            // title: a listener's documentCompleted reads the page's title
            Object title = pane.getDocument().getProperty(Document.TitleProperty);
            fire(WebBrowserListener::titleChange, title == null ? String.valueOf(url) : title.toString());
            SwingUtilities.invokeLater(() -> fire(WebBrowserListener::documentCompleted, url));
        });
    }

    public boolean isBackEnabled() {
        return historyIndex > 0;
    }

    public boolean isForwardEnabled() {
        return historyIndex + 1 < history.size();
    }

    public void back() {
        if (isBackEnabled()) {
            load(history.get(--historyIndex));
        }
    }

    public void forward() {
        if (isForwardEnabled()) {
            load(history.get(++historyIndex));
        }
    }

    public void refresh() {
        if (url != null) {
            load(url);
        }
    }

    /**
     * Loading cannot be interrupted here; the page being loaded is finished.
     */
    public void stop() {
    }

    /**
     * There is no script engine in this browser; always null.
     */
    public String executeScript(String javaScript) {
        return null;
    }

}
