package com.lorlevik.prowt.nd.nd_view_mgr_l01_v2;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMCombState_L01;

/**
 * This interface describes combined view.
 * 
 */
public interface VMCombState_L01_v2 extends VMCombState_L01 {
    /**
     * Gets Explode upon retrieval flag.
     *
     * @return true if shouldExplod is true.
     *
     * @throws jxthrowable
     */
    boolean getShouldExplod() throws jxthrowable;
}
