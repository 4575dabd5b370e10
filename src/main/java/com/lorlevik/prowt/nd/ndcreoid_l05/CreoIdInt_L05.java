package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxthrowable;

/**
 * The ID(object reference) interface with an integer. CreoId is used with ModelSpace
 * to identify and model referenced object in another model (Model, Feature, Surface, Edge...).
 * e.g. a surface in a model can be identified using a reference model and surface id.
 * 
 */
public interface CreoIdInt_L05 extends CreoId_L05 {
    /**
     * Gets the integer representing the referenced object, unique within a model.
     * 
     * @return The local id.
     * @throws jxthrowable
     */
    int getId() throws jxthrowable;

}
