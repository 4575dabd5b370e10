package com.lorlevik.datatransformer;

/**
 * A thin layer to share the factory that creates transformers
 *
 */
public enum DataTransformers {

    INSTANCE;

    /**
     * Each call returns a new transformer, so callers do not share the cached compiled stylesheet
     * held by an instance.
     */
    public IDataTransform getXMLToCSVTransformer ( ) {
        return new XMLToCSVTransformer ( );
    }
    
    public IDataTransform getJSONToCSVTransformer ( ) {
        return new JSONToCSVTransformer ( );
    }
}
