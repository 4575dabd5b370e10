/*
 * Holds one Model_L03 value: a descriptor, a verified flag, properties, dependencies, a parameter
 * set, a family table, a UobjId_L03 key, designated items and a bounding-box matrix. The family
 * table leads to a top Instance_L03, whose children and own Model_L03 can lead on to further
 * models, so the types nest into each other. It is filled either by the full constructor or by the
 * protected no-argument constructor followed by the protected setters. Every getter returns the
 * stored reference unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03;

import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l03.ModelDependencies_L03;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.Model_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;

public class Model_L03_i
  implements Model_L03, java.io.Serializable
{
  public ModelDescriptor_J03
  getDescriptor()
  {
    return mDescriptor;
  }

  public boolean
  getVerified()
  {
    return mVerified;
  }

  public ModelProperties_J03
  getProperties()
  {
    return mProperties;
  }

  public ModelDependencies_L03
  getDependencies()
  {
    return mDependencies;
  }

  public ParamSet_K01
  getParameters()
  {
    return mParameters;
  }

  public FamilyTable_L03
  getFamTable()
  {
    return mFamTable;
  }

  /**
   * Returns the stored UobjId_L03 as is; its three ints are the only data that type carries.
   */
  public UobjId_L03
  getVerKey()
  {
    return mVerKey;
  }

  public DesignateData_K01
  getDesignatedItems()
  {
    return mDesignatedItems;
  }

  public BoundingBoxMatrix
  getBoundingBox()
  {
    return mBoundingBox;
  }

  protected
  Model_L03_i()
  {
  }

  /**
   * Assigns each argument directly and accepts null for every reference, so getters such as
   * getFamTable can return null and callers must check.
   */
  public
  Model_L03_i( ModelDescriptor_J03 Descriptor,
               boolean Verified,
               ModelProperties_J03 Properties,
               ModelDependencies_L03 Dependencies,
               ParamSet_K01 Parameters,
               FamilyTable_L03 FamTable,
               UobjId_L03 VerKey,
               DesignateData_K01 DesignatedItems,
               BoundingBoxMatrix BoundingBox)
  {
    mDescriptor = Descriptor;
    mVerified = Verified;
    mProperties = Properties;
    mDependencies = Dependencies;
    mParameters = Parameters;
    mFamTable = FamTable;
    mVerKey = VerKey;
    mDesignatedItems = DesignatedItems;
    mBoundingBox = BoundingBox;
  }

  public String
  getCipTypeName()
  {
    return "ndmodel_l03::Model_L03";
  }

  protected void
  _s11n_setDescriptor(ModelDescriptor_J03 value)
  {
    mDescriptor = value;
  }

  protected void
  _s11n_setVerified(boolean value)
  {
    mVerified = value;
  }

  protected void
  _s11n_setProperties(ModelProperties_J03 value)
  {
    mProperties = value;
  }

  protected void
  _s11n_setDependencies(ModelDependencies_L03 value)
  {
    mDependencies = value;
  }

  protected void
  _s11n_setParameters(ParamSet_K01 value)
  {
    mParameters = value;
  }

  protected void
  _s11n_setFamTable(FamilyTable_L03 value)
  {
    mFamTable = value;
  }

  protected void
  _s11n_setVerKey(UobjId_L03 value)
  {
    mVerKey = value;
  }

  protected void
  _s11n_setDesignatedItems(DesignateData_K01 value)
  {
    mDesignatedItems = value;
  }

  protected void
  _s11n_setBoundingBox(BoundingBoxMatrix value)
  {
    mBoundingBox = value;
  }

  protected ModelDescriptor_J03 mDescriptor;
  /**
   * Stored apart from mVerKey; nothing here ties this flag to whether a key is set.
   */
  protected boolean mVerified;
  protected ModelProperties_J03 mProperties;
  protected ModelDependencies_L03 mDependencies;
  protected ParamSet_K01 mParameters;
  protected FamilyTable_L03 mFamTable;
  protected UobjId_L03 mVerKey;
  protected DesignateData_K01 mDesignatedItems;
  protected BoundingBoxMatrix mBoundingBox;
}
