package com.lorlevik.prowt.impl.nd.ndmodel_l01;

import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l01.Model_L01;

import java.io.Serializable;

/**  Java implementation of ndmodel_l01::Model_L01.
  */
public class Model_L01_i implements Model_L01, Serializable
{

// ======================================================================= //
//                                                                         //
//                               PUBLIC                                    //
//                                                                         //
// ======================================================================= //
   
   /**
     *  The descriptor of the model
     */
   public com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 getDescriptor()
   {
      return mDescriptor;
   }

   /**
     *  Whether the model is verified
     */
   public boolean getVerified()
   {
      return mVerified;
   }

   /**
     *  The properties of the model
     */
   public com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 getProperties()
   {
      return mProperties;
   }

   /**
     *  Dependencies of the model
     */
   public com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01 getDependencies()
   {
      // The type differs from Model_J03's getter, so this class cannot substitute for Model_J03_i.
      return mDependencies;
   }

   /**
     *  The parameters of the model
     */
   public com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 getParameters()
   {
      return mParameters;
   }

   /**
     *  The family table structure of the model
     */
   public com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 getFamTable()
   {
      return mFamTable;
   }

   /**
     *  All of the designate parts, models, and
     *  groups within the model.
     */
   public com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 getDesignatedItems()
   {
      return mDesignatedItems;
   }

   /**
     *  The bounding box matrix of the model
     */
   public com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix getBoundingBox()
   {
      return mBoundingBox;
   }

   /**  Constructor used for deserialization.  */
   protected Model_L01_i()
   {
   }

   /**  Normal constructor.  */
   public Model_L01_i(com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 Descriptor, boolean Verified, com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 Properties, com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01 Dependencies, com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 Parameters, com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 FamTable, com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 DesignatedItems, com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix BoundingBox)
   {
      // All references are stored as they are, without copying or null checks.
      mDescriptor = Descriptor;
      mVerified = Verified;
      mProperties = Properties;
      mDependencies = Dependencies;
      mParameters = Parameters;
      mFamTable = FamTable;
      mDesignatedItems = DesignatedItems;
      mBoundingBox = BoundingBox;
   }
   
   /**
    * Scoped type name used for serialization.
    */
   public String getCipTypeName() { return "ndmodel_l01::Model_L01"; }
// ======================================================================= //
//                                                                         //
//                               PROTECTED                                 //
//                                                                         //
// ======================================================================= //
   
/**  Serialization setter for Descriptor.  */
protected void _s11n_setDescriptor( ModelDescriptor_J03 value)
{
   mDescriptor = value;
}
/**  Serialization setter for Verified.  */
protected void _s11n_setVerified( boolean value)
{
   mVerified = value;
}
/**  Serialization setter for Properties.  */
protected void _s11n_setProperties( ModelProperties_J03 value)
{
   mProperties = value;
}
/**  Serialization setter for Dependencies.  */
protected void _s11n_setDependencies( ModelDependencies_L01 value)
{
   mDependencies = value;
}
/**  Serialization setter for Parameters.  */
protected void _s11n_setParameters( ParamSet_J03 value)
{
   mParameters = value;
}
/**  Serialization setter for FamTable.  */
protected void _s11n_setFamTable( FamilyTable_J03 value)
{
   mFamTable = value;
}
/**  Serialization setter for DesignatedItems.  */
protected void _s11n_setDesignatedItems( DesignateData_K01 value)
{
   mDesignatedItems = value;
}
/**  Serialization setter for BoundingBox.  */
protected void _s11n_setBoundingBox( BoundingBoxMatrix value)
{
   mBoundingBox = value;
}
   
/**  C++ property: Descriptor */
   protected com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 mDescriptor;
/**  C++ property: Verified */
   protected boolean mVerified;
/**  C++ property: Properties */
   protected com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 mProperties;
/**  C++ property: Dependencies */
   protected com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01 mDependencies;
/**  C++ property: Parameters */
   protected com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 mParameters;
/**  C++ property: FamTable */
   protected com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 mFamTable;
/**  C++ property: DesignatedItems */
   protected com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01 mDesignatedItems;
/**  C++ property: BoundingBox */
   protected com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix mBoundingBox;

}

// ------------------------------- eof ------------------------------------- //
