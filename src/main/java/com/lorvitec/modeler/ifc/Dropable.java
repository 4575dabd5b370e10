package com.lorvitec.modeler.ifc;

import javax.swing.ImageIcon;

/**
 * This is the class that knows how to get the information used in a command tag from
 * the user.
 *
 * This Dropable calls the method toString() to retrieve the information to place in the
 * TGCommand tag, consequently if Dropable executes a wizard to get the information, then
 * toString() can return that information.
 *
 * @see com.lorvitec.modeler.ifc.TagWizard
 */
public interface Dropable {

   /**
    * Retrieves the information needed for the append type from either a generated
    * or wizard based source.
    */
   public String toString(String append);

   /**
    * Returns a icon that represents the CommandTag.  Generally this is used to place
    * a icon on the drop location cursor.
    */
   public ImageIcon getIcon();

   /**
    * If this Dropable requires a wizard to get it's information..
    */
   public TagWizard getWizard();
}
