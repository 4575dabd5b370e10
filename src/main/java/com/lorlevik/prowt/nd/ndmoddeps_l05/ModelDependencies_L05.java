package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass ModelDependencies_L05
//PRGDOC: StartClass
public interface ModelDependencies_L05 extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getDependencies RETURNS Ref DependencySet_L05
	DependencySet_L05 getDependencies() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
