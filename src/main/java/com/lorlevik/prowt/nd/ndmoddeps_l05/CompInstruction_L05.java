package com.lorlevik.prowt.nd.ndmoddeps_l05;

import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrAdd_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrRemove_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrReplace_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrResume_L01;
import com.lorlevik.prowt.nd.ndmoddeps_l01.CompInstrSuppress_L01;

//PRGDOC: JavaClass CompInstruction_L05
//PRGDOC: StartClass
public abstract class CompInstruction_L05 implements com.lorlevik.cipjava.jxobject
{

	//PRGDOC: StartMethod getdiscr
	public abstract int getdiscr() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getAdd
	public abstract CompInstrAdd_L01 getAdd() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setAdd
	public abstract void setAdd(
		CompInstrAdd_L01 add) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getReplace
	public abstract CompInstrReplace_L01 getReplace() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setReplace
	public abstract void setReplace(
		CompInstrReplace_L01 replace) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getRemove
	public abstract CompInstrRemove_L01 getRemove() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setRemove
	public abstract void setRemove(
		CompInstrRemove_L01 remove) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getSuppress
	public abstract CompInstrSuppress_L01 getSuppress() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setSuppress
	public abstract void setSuppress(
		CompInstrSuppress_L01 suppress) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getResume
	public abstract CompInstrResume_L01 getResume() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setResume
	public abstract void setResume(
		CompInstrResume_L01 resume) throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod getUpdate
	public abstract CompInstrPlaceUpd_L05 getUpdate() throws com.lorlevik.cipjava.jxthrowable;

	//PRGDOC: StartMethod setUpdate
	public abstract void setUpdate(
		CompInstrPlaceUpd_L05 update) throws com.lorlevik.cipjava.jxthrowable;

} //PRGDOC: EndClass
