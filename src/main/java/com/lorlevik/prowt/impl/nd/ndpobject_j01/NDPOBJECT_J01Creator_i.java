/*
 * Builds instances of the ndpobject_j01 interfaces from their implementation classes in this
 * package and returns them as interface types, so callers never name the _i classes. Some objects
 * are filled through a no-arg constructor and _s11n setters, which this package can reach; others
 * go through a public constructor. ParamValue_J01 gets one overload per Java value type, and each
 * overload fixes the discriminator that the matching getter checks. Three static setters let parts
 * of an existing Model_J01 be swapped after it is created.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.DependencySet;
import com.lorlevik.prowt.nd.ndpobject_j01.Dependency_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.GenericInstanceRelationship_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.InstanceRelationshipSet;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelDependencies_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelDescriptor_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelFamilyTable_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ModelParameters_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.Model_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ParamValue_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ParameterDict;
import com.lorlevik.prowt.nd.ndpobject_j01.Parameter_J01;

/**
 * Local creator wrapper for NDPOBJECT_J01
 */
public class NDPOBJECT_J01Creator_i {
	/** Create ModelDescriptor_J01 */
	public static ModelDescriptor_J01 createModelDescriptor_J01(String modelName,String mLibraryName,String mType,String mSubType) {
		// The descriptor is filled field by field through its _s11n setters before it is returned.
		ModelDescriptor_J01_i result = new ModelDescriptor_J01_i();
		result._s11n_setName(modelName);
		result._s11n_setLibraryName(mLibraryName);
		result._s11n_setType(mType);
		result._s11n_setSubType(mSubType);
		return (ModelDescriptor_J01) result;
	}

	/** Create Model_J01 */
	public static Model_J01 createModel_J01(ModelDescriptor_J01 mDescriptor,ModelParameters_J01 mParameters,ModelDependencies_J01 mDependencies,ModelFamilyTable_J01 mFamilyTable,int mRevNum) {
		// Ends in the same state as the public five-argument Model_J01_i constructor, and each
		// argument, null included, is stored as given.
		Model_J01_i result = new Model_J01_i();
		result._s11n_setDescriptor(mDescriptor);
		result._s11n_setParameters(mParameters);
		result._s11n_setDependencies(mDependencies);
		result._s11n_setFamilyTable(mFamilyTable);
		result._s11n_setRevNum(mRevNum);
		return (Model_J01) result;
	}

	/** Create GenericInstanceRelationship_J01 */
	public static GenericInstanceRelationship_J01 createGenericInstanceRelationship_J01(String mInstanceName,String mInstanceNameAsStored,Model_J01 mInstance) {
		GenericInstanceRelationship_J01_i result = new GenericInstanceRelationship_J01_i();
		result._s11n_setInstanceName(mInstanceName);
		result._s11n_setInstanceNameAsStored(mInstanceNameAsStored);
		result._s11n_setInstance(mInstance);
		return (GenericInstanceRelationship_J01) result;
	}

	/** Create ModelFamilyTable_J01 */
	public static ModelFamilyTable_J01 createModelFamilyTable_J01(InstanceRelationshipSet mInstanceRels) {
		// The relationship set is stored by reference, so later edits to it show in the table.
		ModelFamilyTable_J01_i result = new ModelFamilyTable_J01_i(mInstanceRels);
		return (ModelFamilyTable_J01) result;
	}

	/** Create Dependency_J01 */
	public static Dependency_J01 createDependency_J01(ModelDescriptor_J01 mToModelDescriptor,String mToModelNameAsStored,String mToLibraryNameAsStored,Integer mComponentId,String mComponentName,Integer mDepType,Integer mCount,ParameterDict mParameters,String mReason) {
		// All nine values go to the Dependency_J01_i constructor in the same order as this
		// method's parameters.
		Dependency_J01_i result = new Dependency_J01_i(mToModelDescriptor, mToModelNameAsStored, mToLibraryNameAsStored, mComponentId, mComponentName, mDepType, mCount, mParameters, mReason);
		return (Dependency_J01) result;
	}

	/** Create ModelParameters_J01 */
	public static ModelParameters_J01 createModelParameters_J01(ParameterDict mParameters) {
		// The dict is stored by reference, so parameters added to it afterwards are visible
		// through the result.
		ModelParameters_J01_i result = new ModelParameters_J01_i(mParameters);
		return (ModelParameters_J01) result;
	}

	/** Create Parameter_J01 */
	public static Parameter_J01 createParameter_J01(String mName,ParamValue_J01 mValue,boolean mIsReadOnlyInProE,boolean mIsReadOnlyInDB,boolean mIsSystemParameter) {
		Parameter_J01_i result = new Parameter_J01_i(mName, mValue, mIsReadOnlyInProE, mIsReadOnlyInDB, mIsSystemParameter);
		return (Parameter_J01) result;
	}

	/** Create ModelDependencies_J01 */
	public static ModelDependencies_J01 createModelDependencies_J01(DependencySet mDependencies) {
		ModelDependencies_J01_i result = new ModelDependencies_J01_i(mDependencies);
		return (ModelDependencies_J01) result;
	}

	/** Create ParamValue_J01 holding a string (discriminator 0) */
	public static ParamValue_J01 createParamValue_J01(String value) {
		// Discriminator 0 lets only getStringValue succeed; any other value getter on the result
		// throws RuntimeException.
		ParamValue_J01_i result = new ParamValue_J01_i();
		result._s11n_setdiscr(0);
		result._s11n_setStringValue(value);
		return (ParamValue_J01) result;
	}


	/** Create ParamValue_J01 holding an int (discriminator 1) */
	public static ParamValue_J01 createParamValue_J01(int value) {
		ParamValue_J01_i result = new ParamValue_J01_i();
		// Discriminator 1 pairs with getIntValue. For example, createParamValue_J01(5) stores 5
		// with tag 1, and calling getBoolValue on it throws because 1 is not 2. A char argument
		// also widens to this overload.
		result._s11n_setdiscr(1);
		result._s11n_setIntValue(value);
		return (ParamValue_J01) result;
	}


	/** Create ParamValue_J01 holding a boolean (discriminator 2) */
	public static ParamValue_J01 createParamValue_J01(boolean value) {
		ParamValue_J01_i result = new ParamValue_J01_i();
		// Discriminator 2 pairs with getBoolValue, so only that getter succeeds on the result.
		result._s11n_setdiscr(2);
		result._s11n_setBoolValue(value);
		return (ParamValue_J01) result;
	}


	/** Create ParamValue_J01 holding a double (discriminator 3) */
	public static ParamValue_J01 createParamValue_J01(double value) {
		ParamValue_J01_i result = new ParamValue_J01_i();
		// A float or long argument has no overload of its own and widens to this double one, so it
		// is stored with discriminator 3.
		result._s11n_setdiscr(3);
		result._s11n_setDoubleValue(value);
		return (ParamValue_J01) result;
	}


	/**
	 * Each of these setters casts to Model_J01_i, so it needs a model built by this package's
	 * implementation; any other Model_J01 raises ClassCastException.
	 */
	public static void setParameters(Model_J01 model, ModelParameters_J01 value) {
		((Model_J01_i) model)._s11n_setParameters(value);
	}
	public static void setDependencies(Model_J01 model, ModelDependencies_J01 value) {
		((Model_J01_i) model)._s11n_setDependencies(value);
	}
	public static void setFamilyTable(Model_J01 model, ModelFamilyTable_J01 value) {
		((Model_J01_i) model)._s11n_setFamilyTable(value);
	}
}
