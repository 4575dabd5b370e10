/*
 * Abstract error that exposes the object involved through getCipObject.
 */
package com.lorlevik.cipjava;

abstract public class XRefCountable
	extends XException {

	abstract public Object getCipObject() throws jxthrowable;

}
