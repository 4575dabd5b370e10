/*
 * Abstract error carrying the affected object, the index and the dimension of an array access.
 */
package com.lorlevik.cipjava;

abstract public class XInvalidArrayIndex extends XException {

	abstract public Object getCipObject()
	throws jxthrowable;

	abstract public int getIndex()
	throws jxthrowable;

	abstract public int getDimension()
	throws jxthrowable;

}
