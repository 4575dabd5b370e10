package com.lorvitec.modeler.ifc;

/**
 * This is an global interface for providing the currently selected draggable and resetting the 
 * cursor.
 *
 */
public interface ContainsDropable {
  /**
   * This is implemented by a class maintaining an selected draggable for the dropping of that
   * draggable on a dropTarget.
   */
  public Dropable getSelectedDropable();

  /**
   * This is implemented by any class that wishes to reset the cursor to it's default setting.
   */
  public void resetCursor();
}
