package com.lorlevik.prowt.nd.nd_view_mgr_l01;

import com.lorlevik.cipjava.jxthrowable;

/**
 * This interface describes combined view.
 * 
 */
public interface VMCombState_L01 extends VMBaseType_L01 {
    /**
     * Gets the list of BaseType objects that this Combined state contains.
     * BaseType can be Simp. Rep. or another Combined state.
     *
     * @return List of Base Types.
     *
     * @throws jxthrowable
     */
    VMBaseTypeList_L01 getBaseTypeList() throws jxthrowable;
}
