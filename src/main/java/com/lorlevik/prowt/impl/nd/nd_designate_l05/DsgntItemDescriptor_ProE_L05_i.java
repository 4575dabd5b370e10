package com.lorlevik.prowt.impl.nd.nd_designate_l05;

import com.lorlevik.prowt.nd.nd_designate_l05.DsgntItemDescriptor_ProE_L05;

/**
 * DsgntItemDescriptor_ProE_L05 implementation
 * @generated
 *
 */
public class DsgntItemDescriptor_ProE_L05_i implements DsgntItemDescriptor_ProE_L05, java.io.Serializable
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
    * Getter for DsgnName attribute
    * @generated
    */
   public String getDsgnName ( )
   {
      return this.mDsgnName;
   }

   /**
    * Getter for ProeName attribute
    * @generated
    */
   public String getProeName ( )
   {
      return this.mProeName;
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
    * Getter for KeyPropsFlag attribute
    * @generated
    */
   public Boolean getKeyPropsFlag ( )
   {
      return this.mKeyPropsFlag;
   }

   /**
    * Getter for OwnerId attribute
    * @generated
    */
   public Integer getOwnerId ( )
   {
      return this.mOwnerId;
   }

   /**
    * Getter for OwnerType attribute
    * @generated
    */
   public Integer getOwnerType ( )
   {
      return this.mOwnerType;
   }

   /**
    * Getter for FeatureStatus attribute
    * @generated
    */
   public int getFeatureStatus ( )
   {
      return this.mFeatureStatus;
   }

   protected DsgntItemDescriptor_ProE_L05_i(){}

   /**
    * EcoStruct constructor
    */
   public DsgntItemDescriptor_ProE_L05_i(int Id, int Type, Integer SubType, String DsgnName, String ProeName, int ModelLikeAttr, Boolean KeyPropsFlag, Integer OwnerId, Integer OwnerType, int FeatureStatus)
   {
      this.mId = Id;
      this.mType = Type;
      this.mSubType = SubType;
      this.mDsgnName = DsgnName;
      this.mProeName = ProeName;
      this.mModelLikeAttr = ModelLikeAttr;
      this.mKeyPropsFlag = KeyPropsFlag;
      this.mOwnerId = OwnerId;
      this.mOwnerType = OwnerType;
      this.mFeatureStatus = FeatureStatus;
   }

   /**
    * Returns the Cip-Xml type name
    *
    * @return the type name
    */
   public String getCipTypeName()
   {
      return "nd_designate_l05::DsgntItemDescriptor_ProE_L05";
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
  protected void _s11n_setDsgnName(String v)
  {
    this.mDsgnName = v;
  }
  /** @generated */
  protected void _s11n_setProeName(String v)
  {
    this.mProeName = v;
  }
  /** @generated */
  protected void _s11n_setModelLikeAttr(int v)
  {
    this.mModelLikeAttr = v;
  }
  /** @generated */
  protected void _s11n_setKeyPropsFlag(Boolean v)
  {
    this.mKeyPropsFlag = v;
  }
  /** @generated */
  protected void _s11n_setOwnerId(Integer v)
  {
    this.mOwnerId = v;
  }
  /** @generated */
  protected void _s11n_setOwnerType(Integer v)
  {
    this.mOwnerType = v;
  }
  /** @generated */
  protected void _s11n_setFeatureStatus(int v)
  {
    this.mFeatureStatus = v;
  }


   /** Instance data @generated */
   protected int mId;

   /** Instance data @generated */
   protected int mType;

   /** Instance data @generated */
   protected Integer mSubType;

   /** Instance data @generated */
   protected String mDsgnName;

   /** Instance data @generated */
   protected String mProeName;

   /** Instance data @generated */
   protected int mModelLikeAttr;

   /** Instance data @generated */
   protected Boolean mKeyPropsFlag;

   /** Instance data @generated */
   protected Integer mOwnerId;

   /** Instance data @generated */
   protected Integer mOwnerType;

   /** Instance data @generated */
   protected int mFeatureStatus;
}
