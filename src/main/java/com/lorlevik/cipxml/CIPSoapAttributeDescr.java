package com.lorlevik.cipxml;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Attribute descriptor class which is intended to
 * define structure attribute parameters:
 * 1. Attribute name.
 * 2. Attribute CIP type name.
 * 3. Accessor methods names.
 */
public class CIPSoapAttributeDescr implements Serializable {

    /**
     * Gets name of the attribute.
     *
     * @return Name of the attribute.
     */
    public final String getName() {
        return mName;
    }

    /**
     * The descriptor is cached only once found; a null result from the registry is retried on the
     * next call.
     */
    public final CIPSoapTypeDescr getTypeDescriptor(CIPSoapRTTIRegistry registry) {

        if (null != mTypeDescr) {
            return mTypeDescr;
        }

        mTypeDescr = registry.getTypeDescriptorByCIPName(mCIPTypeName);

        return mTypeDescr;
    }

    /**
     * Gets getter method for the attribute.
     *
     * @return Getter method for the attribute, or null if not found.
     *
     * @throws Exception If fails to find the method.
     */
    public final Method getGetMethod() throws Exception {

        if (null != mGetMethod) {
            return mGetMethod;
        }

        Class javaClass = mParentDescr.getJavaClass();

        // The search walks up the superclasses because getDeclaredMethod sees only the methods
        // declared by the class itself.
        while (true) {

            try {

                mGetMethod = javaClass.getDeclaredMethod(mGetMethodName);

            } catch (NoSuchMethodException x) {

                javaClass = javaClass.getSuperclass();
                // Object itself is never searched; when the hierarchy runs out the loop ends with
                // mGetMethod still null, and null is returned.
                if (javaClass != Object.class) {
                    continue;
                }
            }

            break;
        }

        return mGetMethod;
    }

    /**
     * Gets setter method for the attribute.
     *
     * @return Setter method for the attribute.
     *
     * @throws Exception If fails to find the method.
     */
    public final Method getSetMethod() throws Exception {

        if (null != mSetMethod) {
            return mSetMethod;
        }

        // Setter method takes same type as its getter method.
        // Thats why first we need to get getter method.
        getGetMethod();

        Class javaClass = mParentDescr.getJavaClass();

        while (true) {

            try {

                // The setter must take exactly the getter's return type, so a missing getter makes
                // this lookup fail.
                mSetMethod = javaClass.getDeclaredMethod(mSetMethodName, mGetMethod.getReturnType());

            } catch (NoSuchMethodException x) {

                javaClass = javaClass.getSuperclass();
                // Unlike the getter, a setter missing from every superclass below Object raises
                // the NoSuchMethodException.
                if (javaClass == Object.class) {
                    // We've reached the end of hierarchy without success.
                    throw x;
                } else {
                    continue;
                }
            }

            break;
        }

        return mSetMethod;
    }

    public CIPSoapAttributeDescr(String name, String cipTypeName, String getName, String setName) {

        mName = name;
        mCIPTypeName = cipTypeName;
        mGetMethodName = getName;
        mSetMethodName = setName;
    }

    /* for internal use only */

    void setParentType(CIPSoapTypeDescr parentTypeDescr) {
        // The parent must be set before the getter or setter is looked up, since both search its
        // Java class.
        mParentDescr = parentTypeDescr;
    }

    // Private members

    /**
     * Name of the attribute.
     */
    private String mName = null;

    /**
     * Name of the getter method.
     */
    private String mGetMethodName = null;

    /**
     * Name of the setter method.
     */
    private String mSetMethodName = null;

    /**
     * Name of the attribute's CIP type.
     */
    private String mCIPTypeName = null;

    /**
     * Type descriptor of the attribute.
     */
    private CIPSoapTypeDescr mTypeDescr = null;

    /**
     * Getter method for the CIP type.
     */
    private Method mGetMethod = null;

    /**
     * Setter method for the CIP type.
     */
    private Method mSetMethod = null;

    /**
     * Parent type descriptor for the attribute.
     */
    private CIPSoapTypeDescr mParentDescr = null;
}
