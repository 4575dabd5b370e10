package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The ID(object Reference) interface. CreoId is used to
 * identify a model and an object in this model (Model, Feature, Surface, Edge...).
 * 
 */
public interface CreoId_L05 extends jxobject {
    /**
     * Gets the space identification (model) in which this object Id is unique.
     * For a referenced model the space is a model name and
     * the id is this model time stamp.
     * 
     * For a referenced object in a model this is a model Id returned by Model Interface.
     * 
     * @return The name or the id of the model.
     * @throws jxthrowable - If the model data is not available.
     */
    String getSpace() throws jxthrowable;

}
