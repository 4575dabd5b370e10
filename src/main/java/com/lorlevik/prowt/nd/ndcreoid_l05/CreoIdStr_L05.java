package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxthrowable;

/**
 * The ID(object reference) interface with a string. CreoId is used to
 * identify a model and a referenced object in another model
 * (Model, Feature, Surface, Edge...).
 * 
 */
public interface CreoIdStr_L05 extends CreoId_L05 {
    /**
     * Gets a string representing the referenced object, unique within a model.
     *
     * @return The local id.
     *
     * @throws jxthrowable
     */
    String getId() throws jxthrowable;

}
