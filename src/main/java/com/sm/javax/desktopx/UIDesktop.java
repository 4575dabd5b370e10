/*
 * Static entry point for desktop operations that picks a backend once and delegates to it. The
 * synchronized initialize tries JDIC first. It falls back to AWT when JDIC lacks its services but
 * java.awt.Desktop is supported, and otherwise leaves desktop null. The action methods call
 * checkSupported first, turning a missing backend into UIDesktopException, while the isXxx queries
 * return false instead.
 */
package com.sm.javax.desktopx;

import java.awt.Desktop;
import java.io.File;
import java.net.URL;

public class UIDesktop {
    
  private static boolean         isInitialized = false;
  /**
   * The chosen backend; null after initialize means there is no desktop support, which isSupported
   * reports.
   */
  private static IDesktop        desktop       = null;
  
  protected static synchronized void initialize() {
    if (!isInitialized) {
      // A JdicDesktop is always constructed and probed first; the AWT backend is used only as a
      // fallback.
      desktop = new JdicDesktop();
      if (!desktop.isSupported()) {
        if (Desktop.isDesktopSupported()) {
          desktop = new AwtDesktop();
          System.err.println("Using AWT Desktop");
        }
        else {
          System.err.println("No Desktop support");
          desktop = null;
        }
      }
      else {
        System.err.println("Using JDIC Desktop");
      }
      isInitialized = true;
    }  
  }
  
  public static boolean isSupported() {
    initialize();
    if (desktop != null) return true;
    return false;
  }
  
  public static void checkSupported() throws UIDesktopException {
    if (!isSupported()) throw new UIDesktopException("Desktop access is not supported");
  }

  
  public static void open(File file) throws UIDesktopException {
    checkSupported();
    desktop.open(file);
  }

  public static void print(File file) throws UIDesktopException {
    checkSupported();
    desktop.print(file);
  }
  
  public static void edit(File file) throws UIDesktopException {
    checkSupported();
    desktop.edit(file);
  }

  public static void browse(URL url) throws UIDesktopException {
    checkSupported();
    desktop.browse(url);
  }
  
  /**
   * Short-circuit order matters: isSupported runs initialize and ensures desktop is non-null
   * before it is dereferenced.
   */
  public static boolean isBrowseable(URL url) {
    if (isSupported() && desktop.isBrowseable(url)) return true;
    return false;
  }
  
  public static boolean isOpenable(File file) {
    if (isSupported() && desktop.isOpenable(file)) return true;
    return false;
  }
  
  public static boolean isEditable(File file) {
    if (isSupported() && desktop.isEditable(file)) return true;
    return false;
  }

  public static boolean isPrintable(File file) {
    if (isSupported() && desktop.isPrintable(file)) return true;
    return false;
  }
}
