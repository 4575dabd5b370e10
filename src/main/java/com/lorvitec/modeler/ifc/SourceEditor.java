package com.lorvitec.modeler.ifc;

import javax.swing.text.JTextComponent;

/**
 * This interface allows the IO to get access to other components without requiring
 * dependance on those components directly.
 */
public interface SourceEditor {
  /**
   * This is implemented by any class that wishes to have the source tab save the currently
   * visible source tab.
   */
  public JTextComponent getSourceTextComponent();

  /**
   * Returns the task processor currently used by the editor.
   */
  public String getCurrentTaskProcessor();
}
