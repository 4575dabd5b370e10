/*
 * Abstract error carrying the dictionary object and the string key involved.
 */
package com.lorlevik.cipjava;

abstract public class XInvalidDictKey extends XException {

	abstract public Object getCipObject()
	throws jxthrowable;

	abstract public String getKey()
	throws jxthrowable;

}
