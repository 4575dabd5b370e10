package com.lorlevik.prowt.nd.ndmoddeps_l05_p;

//PRGDOC: JavaClass ModelDependencies_L05_P
//PRGDOC: StartClass
public interface ModelDependencies_L05_P extends com.lorlevik.cipjava.jxobject
{
	//PRGDOC: JavaMethod getDependencies_P RETURNS Ref DependencySet_L05_P
	DependencySet_L05_P getDependencies_P() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
