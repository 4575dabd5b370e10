package com.lorvitec.modeler.ifc;

/**
 * A wizard is itself a ContainsDropable, so the Dropable it produces can be fetched from it once
 * the user has finished.
 */
public interface TagWizard extends ContainsDropable {

   /**
    * The Wizard should be visible or invisible.
    */
   public void setVisible(boolean show);
}
