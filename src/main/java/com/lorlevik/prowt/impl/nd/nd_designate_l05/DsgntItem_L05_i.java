package com.lorlevik.prowt.impl.nd.nd_designate_l05;

import com.lorlevik.prowt.nd.nd_designate_l05.DsgntItemDescriptor_ProE_L05;
import com.lorlevik.prowt.nd.nd_designate_l05.DsgntItem_L05;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;

/**
 *  DsgntItem_L05 implementation
 * @generated
 */
public class DsgntItem_L05_i implements DsgntItem_L05, java.io.Serializable
{

    /**
    * Getter for Descriptor attribute
    * @generated
    */
   public DsgntItemDescriptor_ProE_L05 getDescriptor ( )
   {
      return this.mDescriptor;
   }

   /**
    * Getter for Symbols attribute
    * @generated
    */
   public ParamSet_K01 getSymbols ( )
   {
      return this.mSymbols;
   }

   protected DsgntItem_L05_i(){}

   /**
    * EcoStruct constructor
    */
   public DsgntItem_L05_i(DsgntItemDescriptor_ProE_L05 Descriptor, ParamSet_K01 Symbols)
   {
      this.mDescriptor = Descriptor;
      this.mSymbols = Symbols;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_designate_l05::DsgntItem_L05";
   }

   // s11n setter
  /** @generated */
  protected void _s11n_setDescriptor(DsgntItemDescriptor_ProE_L05 v)
  {
    this.mDescriptor = v;
  }
  /** @generated */
  protected void _s11n_setSymbols(ParamSet_K01 v)
  {
    this.mSymbols = v;
  }


   /** Instance data @generated */
   protected DsgntItemDescriptor_ProE_L05 mDescriptor;

   /** Instance data @generated */
   protected ParamSet_K01 mSymbols;

}
