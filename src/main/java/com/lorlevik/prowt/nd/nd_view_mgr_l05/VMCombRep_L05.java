package com.lorlevik.prowt.nd.nd_view_mgr_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * This interface provides access to the combination data in a part or an assembly.
 * It is used for redefining parts.
 * 
 */
public interface VMCombRep_L05 extends jxobject {
    /**
     * @return The id of the active combined state.
     *
     * @throws jxthrowable
     */
    int getActiveId() throws jxthrowable;

    /**
     * @return The list of all combined states of the model.
     *
     * @throws jxthrowable
     */
    VMCombStateList_L05 getCombStateList() throws jxthrowable;

    /**
     * Sets the list of all combined states.
     * @param combStateList The list of all combined states of the model.
     *
     * @throws jxthrowable
     */
    void setCombStateList(VMCombStateList_L05 combStateList) throws jxthrowable;
}
