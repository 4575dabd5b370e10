/*
 * Adapts the static JDIC Desktop API to IDesktop. Support is decided once, lazily, by the
 * synchronized initialize, and holds only when JDIC's ServiceManager returns a launch, browser and
 * mailer service. isSupported and isBrowseable report that cached flag, while the file checks ask
 * JDIC directly. Each action wraps DesktopException in UIDesktopException.
 */
package com.sm.javax.desktopx;

import java.io.File;
import java.net.URL;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.desktop.internal.ServiceManager;

class JdicDesktop implements IDesktop {

  /**
   * Guards initialize so the service lookup happens only on the first isSupported call.
   */
  private boolean isInitialized = false;
  private boolean isSupported = false;
  
  protected synchronized void initialize() {
    if (!isInitialized) {
      if (!isInitialized) {
        // All three services must be present; a single missing one makes this whole backend
        // unsupported, which sends UIDesktop to the AWT fallback.
        isSupported =  ServiceManager.getService("LaunchService") != null
          && ServiceManager.getService("BrowserService") != null
          && ServiceManager.getService("MailerService") != null;
      }
      else {
        isSupported = false;
      }
      isInitialized = true;
    }  
  }
  
  public boolean isSupported() {
    initialize();
    return isSupported;
  }
  
  /**
   * The URL is not inspected; browsability equals overall JDIC support.
   */
  public boolean isBrowseable(URL url) {
    return isSupported();
  }

  public void browse(URL url) throws UIDesktopException {
    try {
      Desktop.browse(url);
    }
    catch (DesktopException x) {
      throw new UIDesktopException(x);
    }
  }

  public boolean isEditable(File file) {
    return Desktop.isEditable(file);
  }

  public void edit(File file) throws UIDesktopException {
    try {
      Desktop.edit(file);
    }
    catch (DesktopException x) {
      throw new UIDesktopException(x);
    }
  }
  
  public boolean isOpenable(File file) {
    return Desktop.isEditable(file);
  }
  public void open(File file) throws UIDesktopException {
    try {
      Desktop.open(file);
    }
    catch (DesktopException x) {
      throw new UIDesktopException(x);
    }
  }

  public boolean isPrintable(File file) {
    return Desktop.isPrintable(file);
  }
  
  public void print(File file) throws UIDesktopException {
    try {
      Desktop.print(file);
    }
    catch (DesktopException x) {
      throw new UIDesktopException(x);
    } 
  }

  public void mail() throws UIDesktopException {
    try {
      Desktop.mail();
    }
    catch (DesktopException x) {
      throw new UIDesktopException(x);
    }
  }
}
