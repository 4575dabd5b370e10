package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass Dependency_L05
public interface Dependency_L05 extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getToModelDescriptor RETURNS Ref ModelDescriptor_J03
	com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03 getToModelDescriptor()
		throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getToModelNameAsStored RETURNS String
	String getToModelNameAsStored() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getToLibraryNameAsStored RETURNS String
	String getToLibraryNameAsStored() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getDepType RETURNS int
	int getDepType() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getReason RETURNS String
	String getReason() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getFlags RETURNS Optional Integer
	Integer getFlags() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsRequiredDependency RETURNS boolean
	boolean getIsRequiredDependency() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsDummyDependency RETURNS boolean
	boolean getIsDummyDependency() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsInstDummyDependency RETURNS boolean
	boolean getIsInstDummyDependency() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsMemberDependency RETURNS boolean
	boolean getIsMemberDependency() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsBOMMemberDependency RETURNS boolean
	boolean getIsBOMMemberDependency() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsSuppressed RETURNS boolean
	boolean getIsSuppressed() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsUnplaced RETURNS boolean
	boolean getIsUnplaced() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsGeneric RETURNS boolean
	boolean getIsGeneric() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIsInterchange RETURNS boolean
	boolean getIsInterchange() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getCompCount RETURNS Optional Integer
	Integer getCompCount() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getParameters_K01 RETURNS ParamSet_K01
	com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 getParameters_K01() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getComponent RETURNS Ref Component_L05
	Component_L05 getComponent() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getIndirectMember RETURNS Ref IdPath_L05
	com.lorlevik.prowt.nd.ndcreoid_l05.IdPath_L05 getIndirectMember() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getCompInstruction RETURNS Ref CompInstruction_L05
	CompInstruction_L05 getCompInstruction() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
