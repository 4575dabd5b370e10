/*
 * Stand-in for JDIC's org.jdesktop.jdic.browser.WebBrowserListener (JDesktop Integration
 * Components, a native browser library that no Maven registry serves). Only the callbacks
 * com.sm.javax.swingx.webbrowser.UIWebBrowserPanel implements.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

/**
 * Receives the events of a WebBrowser.
 */
public interface WebBrowserListener extends EventListener {

    void downloadStarted(WebBrowserEvent event);

    void downloadCompleted(WebBrowserEvent event);

    void downloadProgress(WebBrowserEvent event);

    void downloadError(WebBrowserEvent event);

    void documentCompleted(WebBrowserEvent event);

    void titleChange(WebBrowserEvent event);

    void statusTextChange(WebBrowserEvent event);

    void windowClose(WebBrowserEvent event);

}
