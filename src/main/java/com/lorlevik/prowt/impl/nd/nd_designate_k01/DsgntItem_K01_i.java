package com.lorlevik.prowt.impl.nd.nd_designate_k01;

import com.lorlevik.prowt.nd.nd_designate_k01.DsgntItem_K01;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;

/**
 *  DsgntItem_K01 implementation
 * @generated
 */
public class DsgntItem_K01_i implements DsgntItem_K01, java.io.Serializable
{
   /**
    * Getter for Id attribute
    * @generated
    */
   public int getId ( )
   {
      return this.mId;
   }

   /**
    * Getter for Type attribute
    * @generated
    */
   public int getType ( )
   {
      return this.mType;
   }

   /**
    * Getter for SubType attribute
    * @generated
    */
   public Integer getSubType ( )
   {
      return this.mSubType;
   }

   /**
    * Getter for Name attribute
    * @generated
    */
   public String getName ( )
   {
      return this.mName;
   }

   /**
    * Getter for intName attribute
    * @generated
    */
   public String getintName ( )
   {
      return this.mintName;
   }

   /**
    * Getter for OwnerId attribute
    * @generated
    */
   public int getOwnerId ( )
   {
      return this.mOwnerId;
   }

   /**
    * Getter for OwnerType attribute
    * @generated
    */
   public int getOwnerType ( )
   {
      return this.mOwnerType;
   }

   /**
    * Getter for ModelLikeAttr attribute
    * @generated
    */
   public int getModelLikeAttr ( )
   {
      return this.mModelLikeAttr;
   }

   /**
    * Getter for FeatureStatus attribute
    * @generated
    */
   public Integer getFeatureStatus ( )
   {
      return this.mFeatureStatus;
   }

   /**
    * Getter for FeatureInStockAttr attribute
    * @generated
    */
   public Boolean getFeatureInStockAttr ( )
   {
      return this.mFeatureInStockAttr;
   }

   /**
    * Getter for Symbols attribute
    * @generated
    */
   public ParamSet_J03 getSymbols ( )
   {
      return this.mSymbols;
   }

   protected DsgntItem_K01_i(){}

   /**
    * EcoStruct constructor
    */
   public DsgntItem_K01_i(int Id, int Type, Integer SubType, String Name, String intName, int OwnerId, int OwnerType, int ModelLikeAttr, Integer FeatureStatus, Boolean FeatureInStockAttr, ParamSet_J03 Symbols)
   {
      this.mId = Id;
      this.mType = Type;
      this.mSubType = SubType;
      this.mName = Name;
      this.mintName = intName;
      this.mOwnerId = OwnerId;
      this.mOwnerType = OwnerType;
      this.mModelLikeAttr = ModelLikeAttr;
      this.mFeatureStatus = FeatureStatus;
      this.mFeatureInStockAttr = FeatureInStockAttr;
      this.mSymbols = Symbols;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_designate_k01::DsgntItem_K01";
   }

   // s11n setter
  /** @generated */
  protected void _s11n_setId(int v)
  {
    this.mId = v;
  }
  /** @generated */
  protected void _s11n_setType(int v)
  {
    this.mType = v;
  }
  /** @generated */
  protected void _s11n_setSubType(Integer v)
  {
    this.mSubType = v;
  }
  /** @generated */
  protected void _s11n_setName(String v)
  {
    this.mName = v;
  }
  /** @generated */
  protected void _s11n_setintName(String v)
  {
    this.mintName = v;
  }
  /** @generated */
  protected void _s11n_setOwnerId(int v)
  {
    this.mOwnerId = v;
  }
  /** @generated */
  protected void _s11n_setOwnerType(int v)
  {
    this.mOwnerType = v;
  }
  /** @generated */
  protected void _s11n_setModelLikeAttr(int v)
  {
    this.mModelLikeAttr = v;
  }
  /** @generated */
  protected void _s11n_setFeatureStatus(Integer v)
  {
    this.mFeatureStatus = v;
  }
  /** @generated */
  protected void _s11n_setFeatureInStockAttr(Boolean v)
  {
    this.mFeatureInStockAttr = v;
  }
  /** @generated */
  protected void _s11n_setSymbols(ParamSet_J03 v)
  {
    this.mSymbols = v;
  }


   /** Instance data @generated */
   protected int mId;

   /** Instance data @generated */
   protected int mType;

   /** Instance data @generated */
   protected Integer mSubType;

   /** Instance data @generated */
   protected String mName;

   /** Instance data @generated */
   protected String mintName;

   /** Instance data @generated */
   protected int mOwnerId;

   /** Instance data @generated */
   protected int mOwnerType;

   /** Instance data @generated */
   protected int mModelLikeAttr;

   /** Instance data @generated */
   protected Integer mFeatureStatus;

   /** Instance data @generated */
   protected Boolean mFeatureInStockAttr;

   /** Instance data @generated */
   protected ParamSet_J03 mSymbols;

}
