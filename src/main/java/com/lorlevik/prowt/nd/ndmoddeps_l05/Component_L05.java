package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass Component_L05
public interface Component_L05 extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getId RETURNS Ref CreoId_L05
	com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05 getId() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getNumber RETURNS int
	int getNumber() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getRevNum RETURNS int
	int getRevNum() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getReferenceControl RETURNS Ref ReferenceControl_J03
	com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 getReferenceControl() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getName RETURNS String
	String getName() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getMatrix RETURNS Ref CompMatrix
	com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix getMatrix() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getChanged RETURNS Optional Boolean
	Boolean getChanged() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getLayerIdx RETURNS Optional Integer
	Integer getLayerIdx() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
