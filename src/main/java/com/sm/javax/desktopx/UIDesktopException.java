/*
 * Checked exception wrapping desktop-backend failures or a plain message.
 */
package com.sm.javax.desktopx;

public class UIDesktopException extends Exception{
  UIDesktopException(Exception x) { super(x); }
  UIDesktopException(String message) { super(message); }
}
