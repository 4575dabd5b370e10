package com.lorlevik.prowt.nd.nd_view_mgr_l01;

/**
 * This interface provides access to the combination data in a part or an assembly.
 * 
 */
public interface VMCombRep_L01 extends VMBaseRep_L01 {
}
