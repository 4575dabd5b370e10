/*
 * Abstract error that reports the name of an operation through getOpName.
 */
package com.lorlevik.cipjava;

abstract public class XTimeout extends XException {
	
	abstract public String getOpName()
	throws jxthrowable;

}
