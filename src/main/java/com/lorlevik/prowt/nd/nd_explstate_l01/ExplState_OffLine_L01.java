package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Offline between two 3D references, with start and end lengths, points, jogs and its own
 * graphics.
 */
public interface ExplState_OffLine_L01 extends jxobject {
	
	/**
	 * @return offline id
	 */
	int getOffLineID() throws jxthrowable;

	/**
	 * @return jog point position array
	 */
	ESOlineJogArr_L01 getJogPointArr() throws jxthrowable;

	/**
	 * @return reference for offline start segment
	 */
	ExplState_OlineSel3d getOffLineFirstRef() throws jxthrowable;

	/**
	 * @return reference for offline finish segment  
	 */
	ExplState_OlineSel3d getOffLineSecondRef() throws jxthrowable;

	/**
	 * @return offline start length
	 */
	double getOLineStartLength() throws jxthrowable;

	/**
	 * @return offline end length
	 */
	double getOLineEndLength() throws jxthrowable;

	/**
	 * @return array with offline points
	 */
	ESOlinePointArr_L01 getOLinePointArr() throws jxthrowable;

	/**
	 * @return offline graphic attributes
	 */
	BaseGenInfo_L01 getOLineGenInfo() throws jxthrowable;

}
