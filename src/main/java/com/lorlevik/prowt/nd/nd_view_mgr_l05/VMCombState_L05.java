package com.lorlevik.prowt.nd.nd_view_mgr_l05;

import com.lorlevik.cipjava.jxthrowable;

/**
 * This interface describes a modified type of a combined view.
 * It will be used in redefining parts.
 * 
 */
public interface VMCombState_L05 extends VMBaseType_L05 {
    /**
     * Gets the list of Base State objects that this Combined state contains.
     * 
     * @return List of Base states.
     *
     * @throws jxthrowable
     */
    VMBaseTypeList_L05 getBaseTypeList() throws jxthrowable;
}
