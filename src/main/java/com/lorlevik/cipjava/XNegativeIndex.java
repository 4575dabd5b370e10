/*
 * Abstract error that reports a single int index through getIndex.
 */
package com.lorlevik.cipjava;

abstract public class XNegativeIndex extends XException {
	
	abstract public int getIndex()
	throws jxthrowable;

}
