package com.lorlevik.cipxml;

import java.lang.reflect.Method;

/**
 * Describes CIP dictionary type.
 */
public class CIPSoapDictionaryDescr extends CIPSoapDataCollectionDescr {

    /**
     * Get dictionary size method name.
     */
    private static final String GETSIZE_METHOD_NAME = "getmapsize";

    /**
     * Get keys count method name.
     */
    private static final String GETCOUNT_METHOD_NAME = "getcount";

    /**
     * Get key by index method name.
     */
    private static final String GETKEYBYINDEX_METHOD_NAME = "getkeybyindex";

    /**
     * Get value by index method name.
     */
    private static final String GETBYINDEX_METHOD_NAME = "getbyindex";

    /**
     * Dictionary setter method name.
     */
    private static final String SET_METHOD_NAME = "set";

    /**
     * Gets method of the object which allows to get dictionary size.
     *
     * @return Get dictionary size method.
     *
     * @throws NoSuchMethodException  If fails to find the method.
     */
    public final Method getGetSizeMethod() throws Exception {

        // Each accessor below is resolved on first use by its fixed public name and then cached,
        // so a class lacking one fails only when that accessor is first needed.
        if (null != mGetSizeMethod) {
            return mGetSizeMethod;
        }

        mGetSizeMethod = getJavaClass().getMethod(CIPSoapDictionaryDescr.GETSIZE_METHOD_NAME);

        return mGetSizeMethod;
    }

    /**
     * Gets method of the object which allows to get count of keys in the dictionary.
     *
     * @return Get keys count method.
     *
     * @throws NoSuchMethodException  If fails to find the method.
     */
    public final Method getGetCountMethod() throws Exception {

        if (null != mGetCountMethod) {
            return mGetCountMethod;
        }

        mGetCountMethod = getJavaClass().getMethod(CIPSoapDictionaryDescr.GETCOUNT_METHOD_NAME);

        return mGetCountMethod;
    }

    /**
     * Gets method of the object which allows getting key by index.
     *
     * @return Get key by index method.
     *
     * @throws NoSuchMethodException  If fails to find the method.
     */
    public final Method getGetKeyByIndexMethod() throws Exception {

        if (null != mGetKeyByIndexMethod) {
            return mGetKeyByIndexMethod;
        }

        // Keys and values are read by an int position, from 0 up to the count returned by
        // getcount.
        mGetKeyByIndexMethod = getJavaClass().getMethod(CIPSoapDictionaryDescr.GETKEYBYINDEX_METHOD_NAME,
                                                        new Class[] {int.class});

        return mGetKeyByIndexMethod;
    }

    /**
     * Gets method of the object which allows getting values by index.
     *
     * @return Get value by index method.
     *
     * @throws NoSuchMethodException  If fails to find the method.
     */
    public final Method getGetByIndexMethod() throws Exception {

        if (null != mGetByIndexMethod) {
            return mGetByIndexMethod;
        }

        mGetByIndexMethod = getJavaClass().getMethod(CIPSoapDictionaryDescr.GETBYINDEX_METHOD_NAME,
                                                     new Class[] {int.class});

        return mGetByIndexMethod;
    }

    /**
     * Gets method of the object which allows setting dictionary values.
     *
     * @return Dictionary set method.
     *
     * @throws Exception If fails to find the method.
     */
    public final Method getSetMethod() throws Exception {

        if (null != mSetMethod) {
            return mSetMethod;
        }

        // Ensure that method is aquired.
        getGetByIndexMethod();

        // Keys are always String, whatever the element type; the signature is set(String, V).
        mSetMethod = getJavaClass().getMethod(CIPSoapDictionaryDescr.SET_METHOD_NAME,
                                              new Class[] {String.class, mGetByIndexMethod.getReturnType()});

        return mSetMethod;
    }

    /**
     * Gets entry XML type name.
     *
     * @return Entry XML type name.
     */
    public final String getEntryXMLTypeName() {
        return mEntryXMLTypeName;
    }

    /**
     * Gets key attribute name.
     *
     * @return Key attribute name.
     */
    public final String getEntryKeyName() {
        return mEntryKeyName;
    }

    /**
     * Gets value attribute name.
     *
     * @return Value attribute name.
     */
    public final String getEntryValueName() {
        return mEntryValueName;
    }

    /**
     * Creates instance of the dictionary decriptor.
     *
     * @param  name               Type name.
     * @param  javaClass          Java class which implements the dictionary.
     * @param  elemCIPTypeName    Name of the element type.
     * @param  entryXMLTypeName   Type name of the dictionary entry.
     * @param  entryKeyName       Name of key attribute.
     * @param  entryValueName     Name of value attribute.
     */
    public CIPSoapDictionaryDescr(String name, Class javaClass, String elemCIPTypeName,
                                  String entryXMLTypeName, String entryKeyName, String entryValueName) {

        super(name, javaClass, elemCIPTypeName);

        // These names describe how each entry element is laid out in XML: its type name and its
        // key and value child names.
        mEntryXMLTypeName = entryXMLTypeName;
        mEntryKeyName = entryKeyName;
        mEntryValueName = entryValueName;
    }

    // Private members.

    private String mEntryXMLTypeName = null;
    private String mEntryKeyName = null;
    private String mEntryValueName = null;

    private Method mGetSizeMethod = null;
    private Method mGetCountMethod = null;
    private Method mGetKeyByIndexMethod = null;
    private Method mGetByIndexMethod = null;
    private Method mSetMethod = null;
}
