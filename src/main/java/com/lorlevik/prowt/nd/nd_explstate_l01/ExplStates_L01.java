/*
 * Gives the defined explode states as one ExplStateTotalArr holding ExplStateRule_L01 entries.
 */
package com.lorlevik.prowt.nd.nd_explstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ExplStates_L01 extends jxobject {
	
	/**
	 * @return defined explode states array
	 */
	ExplStateTotalArr getExplStatesArr() throws jxthrowable;
	
	
}
