package com.lorlevik.cipsoapxv;

import com.lorlevik.cipxml.CIPIESoapExtensions;

/**
 * Initializes the SOAP serialization extensions needed  for the multi-type
 * objects of CIPXmlView.
 * 
 */
class XVSoapExtension
{
    /**
     * Initializes SOAP extensions.
     */
    static synchronized void initialize()
    {
        // Guarded so repeated calls do not register the factories twice.
        if (mIsInitialized) {
            return;
        }
        CIPIESoapExtensions extRegistry =
            CIPIESoapExtensions.getInstance();

        //
        // Initialize the serialization of the MultiType interface.
        //
        extRegistry.registerS11nHandlerFactory(
            XVSoapConstants.CIP_TYPE_MT_PROXY,
            new XVMultiTypeS11nHandlerFactory());

        extRegistry.registerDes11nHandlerFactory(
                XVSoapConstants.XML_NS_URI_MT_PROXY,
                XVSoapConstants.XML_TYPE_MT_PROXY,
                new XVMultiTypeDes11nHandlerFactory());

        // Set only after both registrations succeed, so a failure allows a retry.
        mIsInitialized = true;
    }
    
    /*
     ****************  member data
     */

    private static boolean mIsInitialized = false;
    
}
