/*
 * A layer state built on VMBaseType_L01 that adds the list of per-layer statuses it holds.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

public interface LayerStateItem_L01 extends VMBaseType_L01
{
	public LayerStatusSeq_L01 getLayerStatusList() throws jxthrowable;
}
