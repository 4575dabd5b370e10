/*
 * Abstract error carrying the sequence object and the index involved.
 */
package com.lorlevik.cipjava;

abstract public class XInvalidSeqIndex extends XException {

	abstract public Object getCipObject()
	throws jxthrowable;

	abstract public int getIndex()
	throws jxthrowable;

}
