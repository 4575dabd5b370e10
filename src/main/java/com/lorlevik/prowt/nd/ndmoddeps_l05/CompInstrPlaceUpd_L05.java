package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: JavaClass CompInstrPlaceUpd_L05
//PRGDOC: StartClass
public abstract class CompInstrPlaceUpd_L05 implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getdiscr
	public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getPackaged
	public abstract CompInstrPlaceUpdPackaged_L05 getPackaged() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setPackaged
	public abstract void setPackaged(
		CompInstrPlaceUpdPackaged_L05 packaged)
		throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getMatching
	public abstract CompInstrPlaceUpdMatching_L05 getMatching() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setMatching
	public abstract void setMatching(
		CompInstrPlaceUpdMatching_L05 matching)
		throws com.lorlevik.cipjava.jxthrowable;

} //PRGDOC: EndClass
