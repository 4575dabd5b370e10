package com.lorlevik.prowt.nd.ndmodel_j03;

//PRGDOC: JavaClass Model_J03
//PRGDOC: StartClass
public interface Model_J03 extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getDescriptor RETURNS Ref ModelDescriptor_J03
	com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 getDescriptor() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getVerified RETURNS boolean
	boolean getVerified() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getProperties RETURNS Ref ModelProperties_J03
	com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03 getProperties() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getDependencies RETURNS Ref ModelDependencies_J03
	com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDependencies_J03 getDependencies() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getParameters RETURNS Ref ParamSet_J03
	com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03 getParameters() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getFamTable RETURNS Ref FamilyTable_J03
	com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03 getFamTable() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
