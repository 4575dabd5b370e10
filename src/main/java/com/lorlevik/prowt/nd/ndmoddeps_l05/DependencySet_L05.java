package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass DependencySet_L05
//PRGDOC: StartClass
public abstract class DependencySet_L05 implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getarraysize
	public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod get
	public abstract Dependency_L05 get(
		int index) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod set
	public abstract void set(
		int index,
		Dependency_L05 dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod removerange
	public abstract void removerange(
		int start,
		int end) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insert
	public abstract void insert(
		int index,
		Dependency_L05 dependency) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insertseq
	public abstract void insertseq(
		int index,
		DependencySet_L05 dependencies) throws com.lorlevik.cipjava.jxthrowable;

	/**
	 * toArray alone declares no jxthrowable and carries no PRGDOC tag. Elements returned are typed
	 * Object, so callers must cast each one to Dependency_L05 themselves.
	 */
	public abstract Object[] toArray();

} //PRGDOC: EndClass
