package com.lorlevik.cipsoapxv;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * Describes a proxy type and creates instances of its proxy class.
 * 
 */
public class XVProxyDescriptor implements Serializable
{
    /**
     * The name of the static creation method of proxy classes.
     */
    private final static String CREATE_METHOD_NAME = "create";

    
    /**
     * Initializes this descriptor with generated information.
     * 
     * @param nsPrefix The namespace prefix for this type.
     * @param s11nName The serialization name of this proxy type.
     * @param proxyClass The Class object for the implemented Java class of this proxy.
     * @param parents Descriptors for parent types of this type.
     * @param accessHelper The access helper object for fast reflective access.
     */
    public void initialize(String nsPrefix, String s11nName, Class proxyClass,
                           XVProxyDescriptor[] parents,
                           XVProxyMethodAccessHelper accessHelper)
    {
        mNSPrefix = nsPrefix;
        mS11nName = s11nName;
        mProxyClass = proxyClass;
        mParents = parents;
        mAccessHelper = accessHelper;
    }

    /**
     * Returns the name of the namespace prefix for this type declared
     * in the XML representation.
     */
    final String getNSPrefix()
    {
        return mNSPrefix;
    }
    
    /**
     * Returns the serialization name of this proxy type.
     */
    final String getS11nName()
    {
        return mS11nName;
    }

    /**
     * Returns the Class object for the implemented Java class of this proxy.
     */
    final Class getProxyClass()
    {
        return mProxyClass;
    }
    
    /**
     * Returns descriptors for parent types of this type.
     */
    final XVProxyDescriptor[] getParents()
    {
        return mParents;
    }

    /**
     * Creates an instance of the wrapped Proxy type.
     * 
     * @param mtObject The associated multi-type object for the created Proxy.
     */
    final Object createProxy(XVMultiType mtObject) 
        throws Exception
    {
        // Resolves and caches the (XVMultiType) constructor on first use; a missing constructor
        // throws NoSuchMethodException.
        getConstructor();
        // Creation goes through the generated helper rather than Constructor.newInstance directly;
        // mAccessHelper must have been set by initialize.
        return mAccessHelper.createObject(mConstructor, mtObject);
    }

    
    private final Constructor getConstructor()
        throws Exception
    {
        if (mConstructor == null)
        {
            // getDeclaredConstructor finds non-public constructors too; unsynchronized, so
            // concurrent first calls may both look it up, which yields an equal result.
            mConstructor = 
                mProxyClass.getDeclaredConstructor(new Class[] { XVMultiType.class });
        }
        return mConstructor;
    }
    
    
    private String                  mNSPrefix = null;
    private String                  mS11nName = null;
    private Class                   mProxyClass = null;
    private XVProxyDescriptor[]     mParents = null;
    private XVProxyMethodAccessHelper mAccessHelper = null;
    private Constructor             mConstructor = null;
}
