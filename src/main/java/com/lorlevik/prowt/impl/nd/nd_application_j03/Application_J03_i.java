package com.lorlevik.prowt.impl.nd.nd_application_j03;

import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;

/**
 *  Application implementation
 * @generated
 */
public class Application_J03_i implements Application_J03, java.io.Serializable
{
   /**
    * Getter for Name attribute
    * @generated
    */
   public Integer getName ( )
   {
      return this.mName;
   }

   /**
    * Setter for Name attribute
    * @generated
    */
   public void  setName ( Integer value )
   {
      this.mName = value;
   }

   protected Application_J03_i(){}

   /**
    * EcoStruct constructor
    */
   public Application_J03_i(Integer Name)
   {
      this.mName = Name;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_application_j03::Application_J03";
   }

   // s11n setter
  /** @generated */
  protected void _s11n_setName(Integer v)
  {
    this.mName = v;
  }


   /** Instance data @generated */
   protected Integer mName;

}
