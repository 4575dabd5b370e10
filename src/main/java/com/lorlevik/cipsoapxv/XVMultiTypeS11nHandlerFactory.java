/*
 * Makes a fresh serialization handler for each composite proxy whose backing multi-type object
 * supports serialization, and returns null for any other object.
 */
package com.lorlevik.cipsoapxv;

import com.lorvitec.soap.SOAPElementHandler;
import com.lorlevik.cipxml.CIPIESoapS11nHandlerFactory;

/**
 * A factory that creates XVMultiTypeS11nHandler objects.
 * 
 */
class XVMultiTypeS11nHandlerFactory implements CIPIESoapS11nHandlerFactory
{
    /**
     * @see com.lorlevik.cipxml.CIPIESoapS11nHandlerFactory#createElementHandler(java.lang.Object)
     */
    public SOAPElementHandler createElementHandler(Object object)
    {
        if (!(object instanceof XVMultiTypeProxy))
            return null;
        XVMultiType mtObject = ((XVMultiTypeProxy)object).getMTObject();
        // A proxy whose backing object lacks serialization support gets no handler.
        if (!(mtObject instanceof XVMultiTypeWithS11nSupport))
            return null;
        return new XVMultiTypeS11nHandler((XVMultiTypeWithS11nSupport)mtObject);
    }
}
