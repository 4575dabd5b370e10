/*
 * Stand-in for JDIC's org.jdesktop.jdic.desktop.Desktop (JDesktop Integration Components, a native
 * desktop library that no Maven registry serves). Only the members com.sm.javax.desktopx.JdicDesktop
 * calls; the actions are handed to the JDK's java.awt.Desktop, which covers the same platform
 * services.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Launches the desktop's associated applications for files, URLs and mail.
 */
public class Desktop {

    private static java.awt.Desktop desktop(java.awt.Desktop.Action action) throws DesktopException {
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(action)) {
            throw new DesktopException("Desktop action " + action + " is not supported on this platform");
        }
        return java.awt.Desktop.getDesktop();
    }

    private static boolean supports(java.awt.Desktop.Action action) {
        return java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(action);
    }

    public static void browse(URL url) throws DesktopException {
        try {
            desktop(java.awt.Desktop.Action.BROWSE).browse(url.toURI());
        } catch (IOException | URISyntaxException e) {
            throw new DesktopException("Cannot browse " + url, e);
        }
    }

    public static boolean isEditable(File file) {
        return file != null && file.isFile() && supports(java.awt.Desktop.Action.EDIT);
    }

    public static void edit(File file) throws DesktopException {
        try {
            desktop(java.awt.Desktop.Action.EDIT).edit(file);
        } catch (IOException | IllegalArgumentException e) {
            throw new DesktopException("Cannot edit " + file, e);
        }
    }

    public static void open(File file) throws DesktopException {
        try {
            desktop(java.awt.Desktop.Action.OPEN).open(file);
        } catch (IOException | IllegalArgumentException e) {
            throw new DesktopException("Cannot open " + file, e);
        }
    }

    public static boolean isPrintable(File file) {
        return file != null && file.isFile() && supports(java.awt.Desktop.Action.PRINT);
    }

    public static void print(File file) throws DesktopException {
        try {
            desktop(java.awt.Desktop.Action.PRINT).print(file);
        } catch (IOException | IllegalArgumentException e) {
            throw new DesktopException("Cannot print " + file, e);
        }
    }

    public static void mail() throws DesktopException {
        try {
            desktop(java.awt.Desktop.Action.MAIL).mail();
        } catch (IOException e) {
            throw new DesktopException("Cannot start the mail client", e);
        }
    }

}
