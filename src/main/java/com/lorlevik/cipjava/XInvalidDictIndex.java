/*
 * Abstract error carrying the dictionary object and the index involved.
 */
package com.lorlevik.cipjava;

abstract public class XInvalidDictIndex extends XException {
	
	abstract	public Object getCipObject()
	throws jxthrowable;

	abstract public int getIndex()
	throws jxthrowable;

}
