package com.lorlevik.cipsoapxv;

/**
 * SOAP-specific information that is not part of the CIP object model.
 *
 */
class XVSoapConstants
{
    // ------------  Constants

    
    /**
     * Name of the XML element containing the type names of a multi-type object.
     */
    final static String XML_ELEM_MULTI_TYPE = "_cipxv_types";

    /**
     * The XML namespace URI identifying MultiType proxy implementation classes
     */
    final static String XML_NS_URI_MT_PROXY = 
        "http://www.lorlevik.com/lorvitec/soap/rpc/message/";
   
    /**
     * The XML type that identifies objects that implement the MultiType interface.
     */
    final static String XML_TYPE_MT_PROXY = 
        "com.lorlevik.cipsoapxv.XVMultiTypeHandler";
    
    /**
     * The Cip class name for MultiType proxy implementation classes
     */
    final static String CIP_TYPE_MT_PROXY = "cipxvproxy::MultiType";

}
