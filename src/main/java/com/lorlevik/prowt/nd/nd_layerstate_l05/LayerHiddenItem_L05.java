/*
 * A hidden-layer entry built on VMBaseType_L01 that ties a LayerModel_L05 to a LayerIdtab_L05 of
 * ints.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

public interface LayerHiddenItem_L05 extends VMBaseType_L01
{
	public LayerModel_L05 getModel() throws jxthrowable;
	
	public LayerIdtab_L05 getIdtab() throws jxthrowable;
}
