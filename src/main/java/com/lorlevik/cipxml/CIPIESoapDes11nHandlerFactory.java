package com.lorlevik.cipxml;

import com.lorvitec.soap.SAXSOAPElementHandler;

/*
 * Creates SAX element handlers so that the soap deserializers can
 * handle additional data types at runtime.
 */
public interface CIPIESoapDes11nHandlerFactory
{
    /**
     * Returns a handler for the given element name and type, letting deserializers accept extra
     * data types at runtime.
     */
    public SAXSOAPElementHandler createElementHandler (String name, String type);
}
