package com.lorlevik.cipxml;

import java.lang.reflect.Method;

/**
 * Describes CIP Array type.
 */
public class CIPSoapArrayDescr extends CIPSoapDataCollectionDescr {

    /**
     * Array getter method name.
     */
    private static final String GET_METHOD_NAME = "get";

    /**
     * Array setter method name.
     */
    private static final String SET_METHOD_NAME = "set";

    /**
     * Gets array dimentions.
     *
     * @return Array dimentions.
     */
    public int[] getDimentions() {
        return mDimentions;
    }

    /**
     * Gets method of the object which allows getting array values.
     *
     * @return Array value getter method.
     *
     * @throws Exception If fails to get the method.
     */
    public final Method getGetMethod() throws Exception {

        // The getter is resolved once and cached; later calls return the same Method.
        if (null != mGetMethod) {
            return mGetMethod;
        }

        Class javaClass = getJavaClass();

        // One int index argument per dimension.
        Class[] argTypes = new Class[mDimentions.length];

        for (int i = 0; i < mDimentions.length; i++) {
            argTypes[i] = int.class;
        }

        // The getter is looked up as a public method named "get" taking one int per dimension, so
        // a 2-dimensional array needs get(int, int).
        mGetMethod = javaClass.getMethod(GET_METHOD_NAME, argTypes);

        return mGetMethod;
    }

    /**
     * Gets method of the object which allows setting array values.
     *
     * @return Array value setter method.
     *
     * @throws NoSuchMethodException  If fails to find the method.
     */
    public final Method getSetMethod() throws Exception {

        if (null != mSetMethod) {
            return mSetMethod;
        }

        // Ensure that method is aquired.
        getGetMethod();

        Class javaClass = getJavaClass();

        // The setter takes the same int indices plus the value; for 2 dimensions that is set(int,
        // int, V), with V the getter's return type.
        Class[] argTypes = new Class[mDimentions.length + 1];

        for (int i = 0; i < mDimentions.length; i++) {
            argTypes[i] = int.class;
        }

        // Append with value to be set type.
        argTypes[mDimentions.length] = mGetMethod.getReturnType();

        mSetMethod = javaClass.getMethod(SET_METHOD_NAME, argTypes);

        return mSetMethod;
    }

    /**
     * Creates new array type descriptor object.
     *
     * @param  name               Type name.
     * @param  javaClass          Java class which implements array.
     * @param  dimentions         Array dimenstions.
     * @param  elemTypeName       Name of the element type.
     */
    public CIPSoapArrayDescr(String name, Class javaClass, int[] dimentions, String elemTypeName) {

        super(name, javaClass, elemTypeName);

        mDimentions = dimentions;
    }

    // Private members.

    private int[] mDimentions = null;
    private Method mGetMethod = null;
    private Method mSetMethod = null;
}
