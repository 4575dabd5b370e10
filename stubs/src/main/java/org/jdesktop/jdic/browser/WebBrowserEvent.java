/*
 * Stand-in for JDIC's org.jdesktop.jdic.browser.WebBrowserEvent (JDesktop Integration Components,
 * a native browser library that no Maven registry serves). Only the members
 * com.sm.javax.swingx.webbrowser.UIWebBrowserPanel calls.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

/**
 * Event of a WebBrowser, carrying the event's data (the new title or status text).
 */
public class WebBrowserEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object data;

    public WebBrowserEvent(WebBrowser source, Object data) {
        super(source);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

}
