package com.lorlevik.prowt.nd.nd_view_mgr_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Base interface which defines a view. It doesn't contain a view type information
 * and is used to store a collection of views.
 * 
 */
public interface VMBaseType_L01 extends jxobject {
    /**
     * @return The id of the view.
     *
     * @throws jxthrowable
     */
    int getId() throws jxthrowable;

    /**
     * @return The type of the model.
     *
     * @throws jxthrowable
     */
    int getType() throws jxthrowable;

    /**
     * @return The internal name of the view.
     *
     * @throws jxthrowable
     */
    String getName() throws jxthrowable;
}
