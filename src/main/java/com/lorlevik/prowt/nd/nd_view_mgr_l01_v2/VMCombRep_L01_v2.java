package com.lorlevik.prowt.nd.nd_view_mgr_l01_v2;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMCombRep_L01;

/**
 * This interface provides access to the combination data in a part or an assembly.
 * 
 */
public interface VMCombRep_L01_v2 extends VMCombRep_L01 {
}
