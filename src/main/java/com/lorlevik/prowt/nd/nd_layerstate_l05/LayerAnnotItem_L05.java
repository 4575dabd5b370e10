/*
 * An annotation layer entry built on VMBaseType_L01 that pairs a LayerModel_L05 with an int
 * status.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

public interface LayerAnnotItem_L05 extends VMBaseType_L01
{
	public LayerModel_L05 getModel() throws jxthrowable;
	
	public int getStatus() throws jxthrowable;
}
