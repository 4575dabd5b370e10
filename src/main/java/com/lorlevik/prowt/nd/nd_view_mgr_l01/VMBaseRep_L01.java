package com.lorlevik.prowt.nd.nd_view_mgr_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * This interface provides access to the base data in a part or an assembly.
 * 
 */
public interface VMBaseRep_L01 extends jxobject {
    /**
     * @return The id of the active base state.
     *
     * @throws jxthrowable
     */
    int getActiveId() throws jxthrowable;

    /**
     * @return The list of all base states of the model.
     *
     * @throws jxthrowable
     */
    VMBaseTypeList_L01 getBaseStateList() throws jxthrowable;
}
