/*
 * A layer state that exposes three lists, each as its own sequence type: layer statuses,
 * hidden-layer entries and annotation entries.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxthrowable;

public interface LayerStateItem_L05 extends LayerStateType_L05
{
	public LayerStatusSeq_L05 getCsLayerStatusList() throws jxthrowable;
	
	public LayerHiddenSeq_L05 getBlkHoleLayerStatusList() throws jxthrowable;
	
	public LayerAnnotSeq_L05 getAnnotLayerStatusList() throws jxthrowable;
}
