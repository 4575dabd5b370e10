/*
 * Extends the Model_J03_i value holder with a seventh field, the designated items, and inherits
 * the other six fields with their getters and setters. The normal constructor hands the six
 * inherited values to the superclass constructor and then stores the designated items. The
 * protected no-argument constructor leaves every field at its default, so deserialization can fill
 * the fields through the _s11n_ setters.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_k01;

import com.lorlevik.prowt.impl.nd.ndmodel_j03.Model_J03_i;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.ndmodel_k01.Model_K01;

import java.io.Serializable;

/**  Java implementation of ndmodel_k01::Model_K01.
  */
public class Model_K01_i extends Model_J03_i implements Model_K01, Serializable
{

// ======================================================================= //
//                                                                         //
//                               PUBLIC                                    //
//                                                                         //
// ======================================================================= //
   
   /**
     *  All of the designate parts, models, and
     *  groups within the model.
     */
   public com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 getDesignatedItems()
   {
      // Returns the stored reference unchanged; it stays null until a constructor argument or
      // _s11n_setDesignatedItems supplies one.
      return mDesignatedItems;
   }

   /**  Constructor used for deserialization.  */
   protected Model_K01_i()
   {
      super();   
   }

   /**  Normal constructor.  */
   public Model_K01_i(com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 Descriptor, boolean Verified, com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 Properties, com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03 Dependencies, com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 Parameters, com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 FamTable, com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 DesignatedItems)
   {
      // Java requires the superclass constructor to run first, and that constructor sets the six
      // inherited fields.
      super(Descriptor, Verified, Properties, Dependencies, Parameters, FamTable);   
      mDesignatedItems = DesignatedItems;
   }
   
   /**
    * Overrides the inherited name so instances report the ndmodel_k01 type rather than
    * ndmodel_j03::Model_J03.
    */
   public String getCipTypeName() { return "ndmodel_k01::Model_K01"; }
// ======================================================================= //
//                                                                         //
//                               PROTECTED                                 //
//                                                                         //
// ======================================================================= //
   
/**  Serialization setter for DesignatedItems.  */
protected void _s11n_setDesignatedItems( DesignateData_K01 value)
{
   // This is the only setter for the added field; the inherited fields use the superclass setters.
   mDesignatedItems = value;
}
   
/**  C++ property: DesignatedItems */
   protected com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 mDesignatedItems;

}

// ------------------------------- eof ------------------------------------- //
