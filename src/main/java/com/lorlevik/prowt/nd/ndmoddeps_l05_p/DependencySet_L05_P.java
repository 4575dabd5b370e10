package com.lorlevik.prowt.nd.ndmoddeps_l05_p;

//PRGDOC: JavaClass DependencySet_L05_P
//PRGDOC: StartClass
public abstract class DependencySet_L05_P implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getarraysize
	public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod get
	public abstract Dependency_L05_P get(
		int index) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod set
	public abstract void set(
		int index,
		Dependency_L05_P dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod removerange
	public abstract void removerange(
		int start,
		int end) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insert
	public abstract void insert(
		int index,
		Dependency_L05_P dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insertseq
	public abstract void insertseq(
		int index,
		DependencySet_L05_P dependencies) throws com.lorlevik.cipjava.jxthrowable;

	/**
	 * toArray throws no checked jxthrowable and has no PRGDOC tag. Its elements come back as
	 * Object, so each one needs a cast to Dependency_L05_P, which also exposes the Dependency_L05
	 * getters.
	 */
	public abstract Object[] toArray();

} //PRGDOC: EndClass
