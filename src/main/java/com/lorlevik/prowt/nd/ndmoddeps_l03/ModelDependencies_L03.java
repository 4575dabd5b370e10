package com.lorlevik.prowt.nd.ndmoddeps_l03;

//PRGDOC: JavaClass ModelDependencies_L03
//PRGDOC: StartClass
public interface ModelDependencies_L03 extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getDependencies RETURNS Ref DependencySet_L03
	DependencySet_L03 getDependencies() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
