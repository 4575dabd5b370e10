package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

/**
 * One explode state, extending VMBaseType_L01, with members, offlines and default offline
 * graphics.
 */
public interface ExplStateRule_L01 extends VMBaseType_L01 {
	
	/**
	 * @return explode state type
	 */
	int getExpStateType() throws jxthrowable;

	/**
	 * @return members array for the explode state
	 */
	ExplStateMembArr getExpStateCompArr() throws jxthrowable;
	
	/**
	 * @return OLINES array for the explode state
	 */
	ESOlineArr_L01 getExpStateOlineArr() throws jxthrowable;

	/**
	 * @return default OFFLINE graphic attributes for the explode state
	 */
	BaseGenInfo_L01 getDefOLineGenInfo() throws jxthrowable;

}
