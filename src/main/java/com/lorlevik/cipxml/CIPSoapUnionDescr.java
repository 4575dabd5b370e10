/*
 * Describes a union type in which parallel arrays pair each discriminator value with an attribute.
 * A lookup picks the attribute for a value, or falls back to a default.
 */
package com.lorlevik.cipxml;

/**
 * public class CIPSoapUnionDescr extends com.lorlevik.cipxml.CIPSoapTypeDescr
 */

public class CIPSoapUnionDescr extends CIPSoapTypeDescr
{

	private Object[] mDiscriminators = null;
	private CIPSoapAttributeDescr mDiscriminatorAttribute = null;
	private CIPSoapAttributeDescr[] mAttributes = null;
	private CIPSoapAttributeDescr mDefaultAttribute = null;

	/**
	 * @return com.lorlevik.cipxml.CIPSoapAttributeDescr
	 */
	public CIPSoapAttributeDescr getDiscriminatorAttribute()
	{
		return mDiscriminatorAttribute;
	}

	/**
	 * @param discrimValue java.lang.Object
	 * @return com.lorlevik.cipxml.CIPSoapAttributeDescr
	 */
	public CIPSoapAttributeDescr findAttribute(Object discrimValue)
	{
		// discriminators[i] selects attributes[i]. With {1, 2} and {a, b}, the value 2 returns b,
		// while 3 gets the default, which may be null. Matching uses equals, so an Integer 2 does
		// not match a Long 2.
		final int numValues = mDiscriminators.length;

		for (int ii = 0; ii < numValues; ii++)
		{
			if (mDiscriminators[ii].equals(discrimValue))
				return mAttributes[ii];
		}

		return mDefaultAttribute;
	}

	public CIPSoapUnionDescr(
		String CIPTypePackage,
		Class javaClass,
		Object[] discriminators,
		CIPSoapAttributeDescr discriminatorAttribute,
		CIPSoapAttributeDescr[] attributes,
		CIPSoapAttributeDescr defaultAttribute)
	{
		super(CIPTypePackage, javaClass);
		mDiscriminators = discriminators;
		mDiscriminatorAttribute = discriminatorAttribute;
		mAttributes = attributes;
		mDefaultAttribute = defaultAttribute;

		// Every attribute, the discriminator attribute (which must be non-null) and a non-null
		// default all get this union as their parent.
		final int numAttribs = mAttributes.length;
		for (int ii = 0; ii < numAttribs; ii++)
		{
			mAttributes[ii].setParentType(this);
		}

		mDiscriminatorAttribute.setParentType(this);

		if (mDefaultAttribute != null)
			mDefaultAttribute.setParentType(this);
	}
}
