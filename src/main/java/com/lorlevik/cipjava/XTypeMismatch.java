/*
 * Abstract error carrying a type name and the object it concerns.
 */
package com.lorlevik.cipjava;

public abstract class XTypeMismatch extends XException {
	
	public abstract String getTypeName()
	throws jxthrowable;
	
	public abstract Object getCipObject()
	throws jxthrowable;
	
}
