/*
 * Describes a struct type: its attribute descriptors, an optional set of deprecated attribute
 * names, and a reflective lookup of the class's initializer method. Marking deprecated attributes
 * is what turns the initializer lookup on.
 */
package com.lorlevik.cipxml;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * public class CIPSoapStructTypeDescr extends com.lorlevik.cipxml.CIPSoapTypeDescr
 */

public class CIPSoapStructTypeDescr extends CIPSoapTypeDescr
{

	private CIPSoapAttributeDescr[] mAttributes = null;
	private Method mInitMethod = null;
	private Set mDeprecatedAttrs = null;

	private final static String INIT_METHOD_NAME = "_s11n_initialize";

	final public CIPSoapAttributeDescr[] getAttributes()
	{
		return mAttributes;
	}

	/**
	 * @param name java.lang.String
	 * @return com.lorlevik.cipxml.CIPSoapAttributeDescr
	 */
	public CIPSoapAttributeDescr findAttribute(String name)
	{
		// This is a linear scan in array order, so the first attribute with an equal name wins;
		// null means no match.
		final int numAttribs = mAttributes.length;

		for (int ii = 0; ii < numAttribs; ii++)
		{
			final CIPSoapAttributeDescr attr = mAttributes[ii];
			if (attr.getName().equals(name))
				return attr;
		}

		return null;
	}

	public final Method getInitMethod() throws Exception
	{
		if (mInitMethod != null)
			return mInitMethod;

		// The initializer is looked up only after markAttributesAsDeprecated has stored a set;
		// before that, this returns null.
		if (mDeprecatedAttrs == null)
			return null;

		// getDeclaredMethod also finds non-public methods, but only those declared on this class,
		// not inherited ones.
		mInitMethod = getJavaClass().getDeclaredMethod(INIT_METHOD_NAME, new Class[]
		{});

		return mInitMethod;
	}

	public final void markAttributesAsDeprecated(String attrList)
	{
		mDeprecatedAttrs = CIPSoapBaseUtil.parseDeprecatedAttributeList(attrList);
	}

	public final boolean isAttributeDeprecated(String attrName)
	{
		// Returns false when no deprecated list has been marked.
		return ((mDeprecatedAttrs != null) && mDeprecatedAttrs.contains(attrName));
	}

	public final Set getDeprecatedAttributes()
	{
		return mDeprecatedAttrs;
	}

	protected CIPSoapStructTypeDescr(String CIPTypePackage, Class javaClass, CIPSoapAttributeDescr[] attributes)
	{
		super(CIPTypePackage, javaClass);
		// The array is stored as given, and each attribute is linked back to this type as its
		// parent.
		mAttributes = attributes;

		final int numAttribs = mAttributes.length;
		for (int ii = 0; ii < numAttribs; ii++)
		{
			mAttributes[ii].setParentType(this);
		}
	}
    

}
