package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Explode state member, identified by an intseq path and placed by its own local transform.
 */
public interface ExplState_Member_L01 extends jxobject {
	
	/**
	 * @return member path identifier
	 */
	intseq getMembPath() throws jxthrowable;

	/**
	 * @return member owner local system
	 */
	BaseMatrix43_L01 getMembLocalSys() throws jxthrowable;

	/**
	 * @return explode state member flag
	 */
	int getMembFlag() throws jxthrowable;

}
