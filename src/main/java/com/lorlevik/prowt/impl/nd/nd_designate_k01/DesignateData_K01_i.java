package com.lorlevik.prowt.impl.nd.nd_designate_k01;

import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_designate_k01.DsgntItemArray;

/**
 * Implements DesignateData
 * @generated
 *
 */
public class DesignateData_K01_i implements DesignateData_K01, java.io.Serializable
{

   /**
    * Getter for DesignatedItems attribute
    * @generated
    */
   public DsgntItemArray getDesignatedItems ( )
   {
      return this.mDesignatedItems;
   }

   protected DesignateData_K01_i(){}

   /**
    * EcoStruct constructor
    */
   public DesignateData_K01_i(DsgntItemArray DesignatedItems)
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
      return "nd_designate_k01::DesignateData_K01";
   }

   // s11n setter
   /** @generated */
   protected void _s11n_setDesignatedItems(DsgntItemArray v)
    {    this.mDesignatedItems = v; }


   /** Instance data @generated */
   protected DsgntItemArray mDesignatedItems;
}
