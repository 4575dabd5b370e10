/*
 * Status of one layer, built on VMBaseType_L01, that adds an int display status.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

public interface LayerStatus_L01 extends VMBaseType_L01
{
	public int getDisplayStatus() throws jxthrowable;
}
