/*
 * Adds no methods; it only places layer state types under VMBaseType_L05.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.prowt.nd.nd_view_mgr_l05.VMBaseType_L05;

public interface LayerStateType_L05 extends VMBaseType_L05
{
}
