package com.lorlevik.cipsoapxv;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry for proxy descriptors for every XML Type that
 * has an extension associated with it.
 * 
 */
public class XVProxyDescriptorRegistry
{
    /**
     * Loading this class registers the SOAP handlers first; a failure makes the class unusable.
     */
    static
    {
        //
        // Initialize the SOAP extension handling.
        //
        try {
            XVSoapExtension.initialize();
        }
        catch (Throwable x) {
            x.printStackTrace(System.err);
            throw new ExceptionInInitializerError(x);
        }
    }
    
    /**
     * Returns the singleton instance of this registry.
     * The returned instance is newly created if no singleton
     * instance has been created yet.
     * <p>
     * It is guaranteed that repeated calls will always return 
     * the same instance once the singleton has been created.
     */
    public synchronized static XVProxyDescriptorRegistry getInstance()
    {
        // The synchronized accessor ensures only one instance is ever created.
        if (mInstance == null) {
            mInstance = new XVProxyDescriptorRegistry();
        }
        return mInstance;
    }
    

    /**
     * Registers a proxy descriptor in the namespace identified
     * by the given namespace URI.
     */
    public final synchronized void addDescriptor(String nsUri, XVProxyDescriptor descr)
    {
        Map descrMap = getDescrMap(nsUri);
        if (descrMap == null) {
            descrMap = new HashMap();
            mUriNameDescrMap.put(nsUri, descrMap);
        }
        // A later descriptor with the same serialization name replaces the earlier one in that
        // namespace.
        descrMap.put(descr.getS11nName(), descr);
    }
    

    /**
     * Returns the proxy descriptor registered for the given identification.
     */
    final XVProxyDescriptor findDescriptor(String nsUri, String s11nName)
    {
        // Unsynchronized read, unlike addDescriptor; registration is expected to be finished
        // before lookups.
        Map descrMap = getDescrMap(nsUri);
        if (descrMap == null) {
            return null;
        }
        return (XVProxyDescriptor)descrMap.get(s11nName);
    }

    
    /**
     * Returns the map of proxy descriptors registered for the given namespace URI.
     */
    final Map getDescrMap(String nsUri)
    {
        // Returns the live inner map, not a copy.
        return (Map)mUriNameDescrMap.get(nsUri);
    }

    
    /*
     **************  C'tor
     */
    
    private XVProxyDescriptorRegistry()
    {
        mUriNameDescrMap = new HashMap();
    }
    

    /*
     ************* Member data
     */

    private Map                                     mUriNameDescrMap = null;
    
    private static XVProxyDescriptorRegistry        mInstance = null;
}
