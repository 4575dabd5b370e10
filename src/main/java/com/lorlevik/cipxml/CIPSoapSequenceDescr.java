/*
 * Describes a sequence type by its Java class and finds, through reflection, the public methods
 * that report its size and get or set one element by int index. Each lookup result is cached in a
 * field, and the set lookup depends on the get lookup.
 */
package com.lorlevik.cipxml;

import java.lang.reflect.Method;

/**
 * public class CIPSoapSequenceDescr extends 
 *        com.lorlevik.cipxml.CIPSoapDataCollectionDescr
 */

public class CIPSoapSequenceDescr extends CIPSoapDataCollectionDescr
{

	/**
	 * Each of these fields stays null until its getter first finds the method. A failed lookup
	 * throws NoSuchMethodException and leaves the field null, so the next call tries again.
	 */
	private Method mGetSizeMethod = null;
	private Method mGetMethod = null;
	private Method mSetMethod = null;

	private final static String GETSIZE_METHOD_NAME = "getarraysize";
	private final static String GET_METHOD_NAME = "get";
	private final static String SET_METHOD_NAME = "set";

	public final Method getGetSizeMethod() throws Exception
	{
		if (mGetSizeMethod != null)
			return mGetSizeMethod;

		mGetSizeMethod = getJavaClass().getMethod(GETSIZE_METHOD_NAME);

		return mGetSizeMethod;
	}

	public final Method getGetMethod() throws Exception
	{
		if (mGetMethod != null)
			return mGetMethod;

		// Matches only a public get that takes a single primitive int, not an Integer.
		mGetMethod = getJavaClass().getMethod(GET_METHOD_NAME, new Class[]
		{ Integer.TYPE });

		return mGetMethod;
	}

	public final Method getSetMethod() throws Exception
	{
		if (mSetMethod != null)
			return mSetMethod;

		// The set method's second parameter type comes from get's return type, so get must be
		// resolved first. For example, if get(int) returns String, the lookup is for set(int,
		// String).
		getGetMethod();

		mSetMethod = getJavaClass().getMethod(SET_METHOD_NAME, new Class[]
		{ Integer.TYPE, mGetMethod.getReturnType() });

		return mSetMethod;
	}

	public CIPSoapSequenceDescr(String CIPTypePackage, Class javaClass, String XMLTypeName)
	{
		super(CIPTypePackage, javaClass, XMLTypeName);
	}
}
