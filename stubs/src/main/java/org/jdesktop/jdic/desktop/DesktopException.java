/*
 * Stand-in for JDIC's org.jdesktop.jdic.desktop.DesktopException (JDesktop Integration Components,
 * a native desktop library that no Maven registry serves). Written from the calls in
 * com.sm.javax.desktopx.JdicDesktop only.
 */
package org.jdesktop.jdic.desktop;

/**
 * A desktop action (open, edit, print, browse, mail) failed.
 */
public class DesktopException extends Exception {

    private static final long serialVersionUID = 1L;

    public DesktopException(String message) {
        super(message);
    }

    public DesktopException(String message, Throwable cause) {
        super(message, cause);
    }

}
