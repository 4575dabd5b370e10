package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Jog on an offline; the segment index selects which segment holds the break point.
 */
public interface ExplStateJog_L01 extends jxobject {
	
	/**
	 * @return OFFLINE segment index
	 */
	int getSegmentIdx() throws jxthrowable;
	
	/**
	 * @return OFFLINE jog break point position
	 */
	BaseVector_L01 getJogBreakPoint() throws jxthrowable;
	
}
