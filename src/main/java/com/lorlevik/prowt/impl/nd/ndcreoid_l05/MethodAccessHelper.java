/*
 * Supplies the two reflection hooks of CIPSoapMethodAccessHelper: createObject calls
 * Constructor.newInstance and callMethod calls Method.invoke, passing the given arguments through
 * and letting reflection exceptions propagate.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MethodAccessHelper extends CIPSoapMethodAccessHelper
{
	@Override
	protected Object createObject (Constructor ctor, Object... params) throws Exception
	{
		return ctor.newInstance( params );
	}
	@Override
	protected Object callMethod (Method m, Object obj, Object... params) throws Exception
	{
		return m.invoke( obj, params );
	}
}
