package com.lorlevik.prowt.impl.nd.nd_designate_l05;

import com.lorlevik.prowt.nd.nd_designate_l05.DesignateData_L05;
import com.lorlevik.prowt.nd.nd_designate_l05.DsgntItemArray_L05;

/**
 * DesignateData_L05 implementation
 * @generated
 *
 */
public class DesignateData_L05_i implements DesignateData_L05, java.io.Serializable
{

   /**
    * Getter for DesignatedItems attribute
    * @generated
    */
   public DsgntItemArray_L05 getDesignatedItems ( )
   {
      return this.mDesignatedItems;
   }

   protected DesignateData_L05_i(){}

   /**
    * EcoStruct constructor
    */
   public DesignateData_L05_i(DsgntItemArray_L05 DesignatedItems)
   {
      this.mDesignatedItems = DesignatedItems;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_designate_l05::DesignateData_L05";
   }

   // s11n setter
  /** @generated */
  protected void _s11n_setDesignatedItems(DsgntItemArray_L05 v)
  {
    this.mDesignatedItems = v;
  }


   /** Instance data @generated */
   protected DsgntItemArray_L05 mDesignatedItems;

}
