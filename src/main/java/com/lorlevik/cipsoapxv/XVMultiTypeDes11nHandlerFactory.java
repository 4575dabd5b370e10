package com.lorlevik.cipsoapxv;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorlevik.cipxml.CIPIESoapDes11nHandlerFactory;

/**
 * A factory class that creates deserialization handlers for multi-type
 * objects.
 */
class XVMultiTypeDes11nHandlerFactory
    implements CIPIESoapDes11nHandlerFactory {

    /**
     * Creates a new element handler for a particular element.
     */
    public SAXSOAPElementHandler createElementHandler ( 
        String anAnnotation, String aTypeName) {

        // Returns null for every other type name so that other factories can claim the element; a
        // null type name throws NullPointerException.
        if ( !aTypeName.equals ("com.lorlevik.cipsoapxv.XVMultiTypeHandler"))
            return null;

        // Here we instantiate arbitrary multi-type deserializer

        else
            return new XVMultiTypeDes11nHandler();
    }
}
