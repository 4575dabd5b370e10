package com.lorlevik.prowt.impl.nd.ndmodel_j03;

import com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmodel_j03.Model_J03;

import java.io.Serializable;

/**  Java implementation of ndmodel_j03::Model_J03.
  */
public class Model_J03_i implements Model_J03, Serializable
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
      // Returns the stored reference itself; none of the getters copy.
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
   public com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03 getDependencies()
   {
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

   /**  Constructor used for deserialization.  */
   protected Model_J03_i()
   {
   }

   /**  Normal constructor.  */
   public Model_J03_i(com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 Descriptor, boolean Verified, com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 Properties, com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03 Dependencies, com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 Parameters, com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 FamTable)
   {
      // Fields are stored without null checks, so any of them may be null.
      mDescriptor = Descriptor;
      mVerified = Verified;
      mProperties = Properties;
      mDependencies = Dependencies;
      mParameters = Parameters;
      mFamTable = FamTable;
   }
   
   /**
    * Scoped type name used for serialization; subclasses override it with their own name.
    */
   public String getCipTypeName() { return "ndmodel_j03::Model_J03"; }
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
protected void _s11n_setDependencies( ModelDependencies_J03 value)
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
   
/**  C++ property: Descriptor */
   protected com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 mDescriptor;
/**  C++ property: Verified */
   protected boolean mVerified;
/**  C++ property: Properties */
   protected com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 mProperties;
/**  C++ property: Dependencies */
   protected com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03 mDependencies;
/**  C++ property: Parameters */
   protected com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 mParameters;
/**  C++ property: FamTable */
   protected com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 mFamTable;

}

// ------------------------------- eof ------------------------------------- //
