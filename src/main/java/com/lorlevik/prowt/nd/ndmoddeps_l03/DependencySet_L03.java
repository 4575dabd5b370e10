package com.lorlevik.prowt.nd.ndmoddeps_l03;

//PRGDOC: JavaClass DependencySet_L03
//PRGDOC: StartClass
public abstract class DependencySet_L03 implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getarraysize
	public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod get
	public abstract Dependency_L03 get(
		int index) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod set
	public abstract void set(
		int index,
		Dependency_L03 dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod removerange
	public abstract void removerange(
		int start,
		int end) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insert
	public abstract void insert(
		int index,
		Dependency_L03 dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insertseq
	public abstract void insertseq(
		int index,
		DependencySet_L03 dependencies) throws com.lorlevik.cipjava.jxthrowable;

	/**
	 * Unlike every other member here, toArray declares no jxthrowable, so callers can copy the set
	 * out without a checked-exception handler. It is the only member with no PRGDOC StartMethod
	 * tag, so it is not documented as part of the sequence interface.
	 */
	public abstract Object[] toArray();

} //PRGDOC: EndClass
