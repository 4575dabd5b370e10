/*
 * Entry point to layer states that returns the whole list as a LayerStateItemSeq_L01.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface LayerStates_L01 extends jxobject
{
	// methods
	public LayerStateItemSeq_L01 getLayerStateList() throws jxthrowable;
}
