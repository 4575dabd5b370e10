/*
 * Base descriptor that ties a type name to a Java class and holds a map of keyed user data.
 */
package com.lorlevik.cipxml;

import java.util.HashMap;
import java.util.Map;

/**
 * public class CIPSoapTypeDescr extends java.lang.Object
 */

public class CIPSoapTypeDescr implements java.io.Serializable
{
	private String mCIPTypeName = null;
	private Class mJavaClass = null;
	/**
	 * The map is created lazily on the first addUserData. Until then, getUserData returns null for
	 * every key, and a repeated key replaces the earlier value.
	 */
	private Map mUserDataMap = null;

	public static final String TRANSIENT_ATTRS_KEY = "TransientAttrs";

	/**
	 * @return java.lang.String
	 */
	public final String getTypeName()
	{
		return mCIPTypeName;
	}

	public final void addUserData(String key, Object data)
	{
		if (mUserDataMap == null)
			mUserDataMap = new HashMap();

		mUserDataMap.put(key, data);
	}

	public final Object getUserData(String key)
	{
		return mUserDataMap == null ? null : mUserDataMap.get(key);
	}

	public String getXMLTypeName()
	{
		// By default, the XML name is the Java class's fully qualified name; subclasses may
		// override it.
		return mJavaClass.getName();
	}

	final Class getJavaClass()
	{
		return mJavaClass;
	}

	protected CIPSoapTypeDescr(String CIPTypePackage, Class javaClass)
	{
		mCIPTypeName = CIPTypePackage;
		mJavaClass = javaClass;
	}
}
