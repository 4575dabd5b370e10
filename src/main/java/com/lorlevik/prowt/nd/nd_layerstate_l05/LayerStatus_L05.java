/*
 * Extends LayerStatus_L01's display status with an accessor for a LayerModel_L05.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_layerstate_l01.LayerStatus_L01;

public interface LayerStatus_L05 extends LayerStatus_L01
{
	public LayerModel_L05 getModel() throws jxthrowable;
}
