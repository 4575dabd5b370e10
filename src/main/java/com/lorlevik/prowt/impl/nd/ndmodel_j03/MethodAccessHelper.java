/*
 * Overrides the two reflective hooks of the SOAP method-access base class, building objects and
 * invoking methods with the caller's argument array.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_j03;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
	@Override
	protected Object createObject(Constructor conctr, Object... os) throws Exception
	{
		return conctr.newInstance(os);
	}

	@Override
	protected Object callMethod(Method mthd, Object obj, Object... os) throws Exception
	{
		// Any exception from invoke propagates unchanged to the caller.
		return mthd.invoke(obj, os);
	}
}
