/*
 * Abstract error that exposes the XFunc object it concerns.
 */
package com.lorlevik.cipjava;

abstract public class XExternFunc extends XException {
	
	abstract public XFunc getFunc()
	throws jxthrowable;
	
}
