/*
 * Describes a simple type whose XML type name is given at construction, replacing the base default
 * of the Java class name.
 */
package com.lorlevik.cipxml;

/**
 * public class CIPSoapSimpleTypeDescr extends com.lorlevik.cipxml.CIPSoapTypeDescr
 */

public class CIPSoapSimpleTypeDescr extends CIPSoapTypeDescr
{

	private String mXMLTypeName = null;

	@Override
	public final String getXMLTypeName()
	{
		return mXMLTypeName;
	}

	public CIPSoapSimpleTypeDescr(String CIPTypePackage, Class javaClass, String XMLTypeName)
	{
		super(CIPTypePackage, javaClass);
		mXMLTypeName = XMLTypeName;
	}
}
