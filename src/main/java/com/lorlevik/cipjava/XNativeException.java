/*
 * Abstract error holding a string representation; cipjava.CreateNativeException builds instances.
 */
package com.lorlevik.cipjava;

public abstract class XNativeException extends XException {
	public abstract String getStringRep() throws jxthrowable;
}
