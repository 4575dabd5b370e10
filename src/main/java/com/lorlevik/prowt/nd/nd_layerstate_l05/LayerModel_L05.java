/*
 * Adds no methods to VMBaseType_L01; it only gives layer models their own type.
 */
package com.lorlevik.prowt.nd.nd_layerstate_l05;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

public interface LayerModel_L05 extends VMBaseType_L01
{
}
