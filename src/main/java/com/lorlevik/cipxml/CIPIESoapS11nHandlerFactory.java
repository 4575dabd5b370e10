package com.lorlevik.cipxml;

import com.lorvitec.soap.SOAPElementHandler;

import java.io.Serializable;

/**
 * This interface enables augmenting (overriding) the default serialization
 * handling for CIP objects.
 **/
public interface CIPIESoapS11nHandlerFactory extends Serializable
{
   /**
    * Creates SOAP element handler for serializing CIP objects.
    * @param objectToSerialize CIP object to be serialized
    * @return SOAP element handler for serializing the CIP object 
    **/
   SOAPElementHandler createElementHandler( Object objectToSerialize );
}
