package com.lorlevik.prowt.nd.ndmodel_j03;

//PRGDOC: JavaClass ModelSeq_J03
//PRGDOC: StartClass
public abstract class ModelSeq_J03 implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getarraysize
	public abstract int getarraysize() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod get
	public abstract Model_J03 get(
		int index) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod set
	public abstract void set(
		int index,
		Model_J03 model) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod removerange
	public abstract void removerange(
		int start,
		int end) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insert
	public abstract void insert(
		int index,
		Model_J03 model) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod insertseq
	public abstract void insertseq(
		int index,
		ModelSeq_J03 models) throws com.lorlevik.cipjava.jxthrowable;

	/**
	 * This is the only ModelSeq_J03 member without a jxthrowable clause or PRGDOC tag. Each
	 * returned Object must be cast to Model_J03 before use.
	 */
	public abstract Object[] toArray();

} //PRGDOC: EndClass
