/*
 * Adapts java.awt.Desktop to the IDesktop interface. The platform Desktop is looked up lazily,
 * once, by the synchronized initialize, which every capability check reaches through isSupported.
 * Each check then asks the platform whether its specific action is supported. The action methods
 * wrap IOException, and URISyntaxException for browse, in UIDesktopException, so callers handle
 * one checked exception type.
 */
package com.sm.javax.desktopx;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

class AwtDesktop implements IDesktop {

  /**
   * Set after the first initialize so the platform lookup runs only once; desktop stays null when
   * the platform reports no Desktop support.
   */
  private boolean isInitialized = false;
  private Desktop desktop = null;
  
  protected synchronized void initialize() {
    if (!isInitialized) {
      if (Desktop.isDesktopSupported()) {
        desktop = Desktop.getDesktop();
      }
      isInitialized = true;
    }  
  }
  
  @Override
  public boolean isSupported() {
    initialize();
    if (desktop != null) return true;
    return false;
  }
  
  @Override
  public boolean isBrowseable(URL url) {
    // The url argument is not examined; only platform support for the BROWSE action counts.
    if (isSupported() && desktop.isSupported(Desktop.Action.BROWSE)) return true;
    return false;
  }
  
  @Override
  public void browse(URL url) throws UIDesktopException {
    try {
      // java.awt.Desktop.browse takes a URI, so the URL is converted first, and a URL that is not
      // a valid URI surfaces as UIDesktopException.
      desktop.browse(url.toURI());
    }
    catch (IOException x) {
      throw new UIDesktopException(x);
    }
    catch (URISyntaxException x) {
      throw new UIDesktopException(x);
    }
  }

  @Override
  public boolean isEditable(File file) {
    if (isSupported() && desktop.isSupported(Desktop.Action.EDIT)) return true;
    return false;
  }

  @Override
  public void edit(File file) throws UIDesktopException {
    try {
      // When EDIT is unsupported, the call returns silently instead of throwing.
      if (isEditable(file)) desktop.edit(file);
    }
    catch (IOException x) {
      throw new UIDesktopException(x);
    }
  }
  
  @Override
  public boolean isOpenable(File file) {
    if (isSupported() && desktop.isSupported(Desktop.Action.OPEN)) return true;
    return false;
  }
  
  @Override
  public void open(File file) throws UIDesktopException {
    try {
      if (isOpenable(file)) desktop.open(file);
    }
    catch (IOException x) {
      throw new UIDesktopException(x);
    }
  }

  @Override
  public boolean isPrintable(File file) {
    if (isSupported() && desktop.isSupported(Desktop.Action.PRINT)) return true;
    return false;
  }
  
  @Override
  public void print(File file) throws UIDesktopException {
    try {
      if (isPrintable(file)) desktop.print(file);
    }
    catch (IOException x) {
      throw new UIDesktopException(x);
    } 
  }

  @Override
  public void mail() throws UIDesktopException {
    try {
      desktop.mail();
    }
    catch (IOException x) {
      throw new UIDesktopException(x);
    }
  }
}
