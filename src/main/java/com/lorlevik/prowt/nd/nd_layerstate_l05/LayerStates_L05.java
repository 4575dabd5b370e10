/*
 * Entry point that returns the layer states as a LayerStateItemSeq_L05.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface LayerStates_L05 extends jxobject
{
	public LayerStateItemSeq_L05 getLayerStateList() throws jxthrowable;
}
