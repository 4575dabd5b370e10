package com.lorlevik.cipxml;

import java.lang.reflect.Method;

/**
 * General purpose data collection type descriptor.
 */
public class CIPSoapDataCollectionDescr extends CIPSoapTypeDescr {

    /**
     * Create() method name.
     */
    private static final String CREATE_METHOD_NAME = "create";

    /**
     * Gets collection element type descriptor
     *
     * @return Collection element type descriptor.
     */
    public final CIPSoapTypeDescr getElemTypeDescriptor(CIPSoapRTTIRegistry registry) {

        // The descriptor is cached once found; a missing element type is looked up again on each
        // call.
        if (null != mElemTypeDescr) {
            return mElemTypeDescr;
        }

        mElemTypeDescr = registry.getTypeDescriptorByCIPName(mElemCIPTypeName);

        return mElemTypeDescr;
    }

    /**
     * Gets the create() method of the collection class.
     *
     * @return Method for collection creation.
     *
     * @throws Exception If fails to get the method.
     */
    public final Method getCreateMethod() throws Exception {

        if (null != mCreateMethod) {
            return mCreateMethod;
        }

        // The collection class must have a public no-argument method named "create"; it is
        // resolved once and cached.
        mCreateMethod = getJavaClass().getMethod(CIPSoapDataCollectionDescr.CREATE_METHOD_NAME);

        return mCreateMethod;
    }

    /**
     * Creates new instance of the data collection descriptor.
     *
     * @param  name               Type name.
     * @param  javaClass          Java class which implements the collection.
     * @param  elemCIPTypeName    Name of the element type.
     */
    public CIPSoapDataCollectionDescr(String name, Class javaClass, String elemCIPTypeName) {

        super(name, javaClass);

        mElemCIPTypeName = elemCIPTypeName;
    }

    // Private members.

    /**
     * CIP type name of the element type.
     */
    private String mElemCIPTypeName = null;

    /**
     * Element type descriptor.
     */
    private CIPSoapTypeDescr mElemTypeDescr = null;

    /**
     * create() method.
     */
    private Method mCreateMethod = null;
}
