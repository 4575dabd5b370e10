/*
 * Abstract error that reports the name of the parameter involved through getParamName.
 */
package com.lorlevik.cipjava;

abstract public class XNullInNonOptArg
	extends XException {
	
	abstract public String getParamName()
	throws jxthrowable;

	static public XNullInNonOptArg Create(String ParamName)
	{
		throw new RuntimeException("not implemented");
	}

}
