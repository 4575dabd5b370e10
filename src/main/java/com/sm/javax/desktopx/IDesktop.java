/*
 * Defines the desktop operations that UIDesktop delegates to, pairing each file or URL action with
 * a capability check and reporting failures as UIDesktopException.
 */
package com.sm.javax.desktopx;

import java.io.File;
import java.net.URL;

interface IDesktop {
  
  public boolean isSupported();
  
  public boolean isBrowseable(URL url);
  public void browse(URL url) throws UIDesktopException;
  
  public boolean isEditable(File file);
  public void edit(File file) throws UIDesktopException;
  
  public boolean isOpenable(File file);
  public void open(File file) throws UIDesktopException;
  
  public boolean isPrintable(File file);
  public void print(File file) throws UIDesktopException;
  
  public void mail() throws UIDesktopException;
}
