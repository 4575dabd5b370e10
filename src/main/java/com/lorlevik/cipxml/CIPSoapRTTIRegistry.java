package com.lorlevik.cipxml;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of type, package and default collection descriptors, filled by
 * registration calls and read during serialization.
 */
public class CIPSoapRTTIRegistry {

    /**
     * Singleton instance of the class.
     */
    private static CIPSoapRTTIRegistry mSingletonInstance = null;

    /**
     * Gets singleton instance of the class.
     *
     * @return Singleton instance of the class.
     */
    public static synchronized CIPSoapRTTIRegistry getInstance() {

        // Creation happens under the class lock so only one instance is ever built.
        if (null == mSingletonInstance) {
            mSingletonInstance = new CIPSoapRTTIRegistry();
        }

        return mSingletonInstance;
    }

    /**
     * Adds new type descriptor to the registry.
     *
     * @param descr Type descriptor.
     */
    public final synchronized void addType(CIPSoapTypeDescr descr) {
        // Registering a second descriptor under the same type name replaces the first.
        mMapCIPNameToTypeDescr.put(descr.getTypeName(), descr);
    }

    /**
     * Registers the given Descriptor as a "default" Descriptor for the given cipType.
     *
     * @param cipType the cipType to be associated with the given descr.
     * @param descr   the DataCollectionDescriptor to be registered for the given cipType.
     */
    public final synchronized void addDefaultDataCollection(String cipType, CIPSoapDataCollectionDescr descr) {
        mMapDefaultDataCollections.put(cipType, descr);
    }

    /**
     * Registers a package to this registry.
     *
     * @param packageDescr descriptor of the package.
     */
    public synchronized void addPackage(CIPSoapPackageDescr packageDescr) {
        mMapNameToPackageDescr.put(packageDescr.getPackageName(), packageDescr);
    }


    /**
     * Gets type descriptor by the CIP type name.
     *
     * @param cipName Name of the CIP type.
     *
     * @return Descriptor of the type or null.
     */
    public final CIPSoapTypeDescr getTypeDescriptorByCIPName(String cipName) {
        // Lookups are not synchronized, so registration should be complete before concurrent
        // serialization starts.
        return (CIPSoapTypeDescr) mMapCIPNameToTypeDescr.get(cipName);
    }

    /**
     * Looks up a DefaultDescriptor for the given cipName.
     *
     * @param cipName cipName to be used to look up a Descriptor.
     * @return a DataCollectionDescriptor or <code>null</code>
     *         if not existing for the given cipName.
     */
    public final CIPSoapDataCollectionDescr getDefaultDataCollection(String cipName) {
        return (CIPSoapDataCollectionDescr) mMapDefaultDataCollections.get(cipName);
    }

    /**
     * Gets type descriptor of bool type.
     *
     * @return Type descriptor of the bool type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getBoolTypeDescriptor() {

        // Only a found descriptor is cached; a null result is looked up again, so registering the
        // type later still takes effect.
        if (null == mBoolTypeDescr) {
            mBoolTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_BOOL);
        }

        return mBoolTypeDescr;
    }

    /**
     * Gets type descriptor of int type.
     *
     * @return Type descriptor of the int type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getIntTypeDescriptor() {

        if (null == mIntTypeDescr) {
            mIntTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_INT);
        }

        return mIntTypeDescr;
    }

    /**
     * Gets type descriptor of long type.
     *
     * @return Type descriptor of the long type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getLongTypeDescriptor() {

        if (null == mLongTypeDescr) {
            mLongTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_LONG);
        }

        return mLongTypeDescr;
    }

    /**
     * Gets type descriptor of byte type.
     *
     * @return Type descriptor of the byte type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getByteTypeDescriptor() {

        if (null == mByteTypeDescr) {
            mByteTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_BYTE);
        }

        return mByteTypeDescr;
    }

    /**
     * Gets type descriptor of short type.
     *
     * @return Type descriptor of the short type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getShortTypeDescriptor() {

        if (null == mShortTypeDescr) {
            mShortTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_SHORT);
        }

        return mShortTypeDescr;
    }

    /**
     * Gets type descriptor of real type.
     *
     * @return Type descriptor of the real type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getRealTypeDescriptor() {

        if (null == mRealTypeDescr) {
            mRealTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_REAL);
        }

        return mRealTypeDescr;
    }

    /**
     * Gets type descriptor of string type.
     *
     * @return Type descriptor of the string type or null if the type has not been registered yet.
     */
    public final CIPSoapTypeDescr getStringTypeDescriptor() {

        if (null == mStringTypeDescr) {
            mStringTypeDescr = getTypeDescriptorByCIPName(CIPSoapConstants.TYPE_STRING);
        }

        return mStringTypeDescr;
    }

    /**
     * Gets descriptor of a package.
     *
     * @param packageName Name of the package to get descriptor of.
     *
     * @return Descriptor of the package or null.
     */
    public final CIPSoapPackageDescr getPackageDescriptorByName(String packageName) {
        return (CIPSoapPackageDescr) mMapNameToPackageDescr.get(packageName);
    }

    /**
     * Gets an access helper which allows to access the given methods declaring class within its generated package.
     *
     * @param method method whose declaring class is looked up.
     * @return the helper object to access the declaring class within its package.
     */
    public CIPSoapMethodAccessHelper getMethodAccessHelper(Method method) {
        return getClassMethodAccessHelper(method.getDeclaringClass());
    }

    /**
     * Gets an access helper which allows to access the given type within its generated package.
     *
     * @param typeDescr descriptor of the type.
     * @return the helper object to access the type within its package.
     */
    public CIPSoapMethodAccessHelper getTypeMethodAccessHelper(CIPSoapTypeDescr typeDescr) {
        return getClassMethodAccessHelper(typeDescr.getJavaClass());
    }

    /**
     * Gets the package of the given class, caching the result.
     *
     * @param javaClass class to look up the package of.
     * @return the package of the class or <code>null</code>,
     *         if the package could not be determined.
     */

    public final synchronized Package getPackageByClass(Class javaClass) {


        // A class whose package is null is never cached and is looked up again on every call.
        Package p = (Package) mMapClassToPackage.get(javaClass);

        if (null == p) {

            p = javaClass.getPackage();
            mMapClassToPackage.put(javaClass, p);
        }
        return p;
    }

    /**
     * Gets an access helper which allows to access the given class within its generated package.
     *
     * @param javaClass class to get the access helper for.
     * @return the helper object to access the class within its package.
     */
    public CIPSoapMethodAccessHelper getClassMethodAccessHelper(Class javaClass) {
        // The class's package must be registered by name; an unregistered package, or a class with
        // no package, causes a NullPointerException here.
        return getPackageDescriptorByName(getPackageByClass(javaClass).getName()).getAccessHelper();
    }


    // Private members.

    /**
     * Constructs the registry.
     */
    private CIPSoapRTTIRegistry() {
        // Raw HashMaps are used; the synchronized registration methods guard writes but not the
        // unsynchronized reads.
        mMapCIPNameToTypeDescr = new HashMap();
        mMapNameToPackageDescr = new HashMap();
        mMapClassToPackage = new HashMap();
        mMapDefaultDataCollections = new HashMap();
    }

    /**
     * Map of type descriptors by CIP name.
     */
    private Map mMapCIPNameToTypeDescr = null;

    /**
     * Map of package descriptors by package name.
     */
    private Map mMapNameToPackageDescr = null;

    /**
     * Map of packages (Values of package) by Class (Key of the map).
     *
     */
    private Map mMapClassToPackage = null;

    /**
     * Map from CIP type name to default DataCollectionDescriptors.
     */
    private Map mMapDefaultDataCollections = null;

    // Type descriptors which are requested repetitevly and thus cached.

    /**
     * Type descriptor of bool type.
     */
    private CIPSoapTypeDescr mBoolTypeDescr = null;

    /**
     * Type descriptor of int type.
     */
    private CIPSoapTypeDescr mIntTypeDescr = null;

    /**
     * Type descriptor of long type.
     */
    private CIPSoapTypeDescr mLongTypeDescr = null;

    /**
     * Type descriptor of byte type.
     */
    private CIPSoapTypeDescr mByteTypeDescr = null;

    /**
     * Type descriptor of short type.
     */
    private CIPSoapTypeDescr mShortTypeDescr = null;

    /**
     * Type descriptor of real type.
     */
    private CIPSoapTypeDescr mRealTypeDescr = null;

    /**
     * Type descriptor of string type.
     */
    private CIPSoapTypeDescr mStringTypeDescr = null;

}
