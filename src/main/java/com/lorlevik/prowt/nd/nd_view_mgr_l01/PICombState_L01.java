package com.lorlevik.prowt.nd.nd_view_mgr_l01;

/**
 * This interface describes a PI-level state of a combined view.
 * 
 */
public interface PICombState_L01 extends VMBaseType_L01 {
}
