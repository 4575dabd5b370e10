package com.lorlevik.prowt.nd.nd_view_mgr_l05;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

/**
 * This interface describes a modified type of a view. 
 * It will be used in redefining parts.
 * 
 */
public interface VMBaseType_L05 extends VMBaseType_L01 {
    /**
     * Gets view operation associated with this view.
     * It is one of the values from the nd_view_mgr_l05 class.
     *
     * @return The view operation.
     *
     * @throws jxthrowable
     */
    int getOption() throws jxthrowable;
}
