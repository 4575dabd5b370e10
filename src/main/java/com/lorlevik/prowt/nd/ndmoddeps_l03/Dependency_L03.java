package com.lorlevik.prowt.nd.ndmoddeps_l03;

//PRGDOC: JavaClass Dependency_L03
public interface Dependency_L03 extends com.lorlevik.prowt.nd.ndmoddeps_l01.Dependency_L01
{
	//PRGDOC: JavaMethod getParameters_K01 RETURNS ParamSet_K01
	com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01 getParameters_K01() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
