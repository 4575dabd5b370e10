package com.lorlevik.prowt.nd.ndmoddeps_l05_p;

//PRGDOC: JavaClass Dependency_L05_P
public interface Dependency_L05_P extends com.lorlevik.prowt.nd.ndmoddeps_l05.Dependency_L05
{
	//PRGDOC: JavaMethod getdep_db_id RETURNS int
	int getdep_db_id() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getref_id RETURNS int
	int getref_id() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: JavaMethod getbroken RETURNS boolean
	boolean getbroken() throws com.lorlevik.cipjava.jxthrowable;
} //PRGDOC: EndClass
