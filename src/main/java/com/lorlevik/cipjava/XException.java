/*
 * Abstract base error that adds a description accessor for subclasses to implement.
 */
package com.lorlevik.cipjava;

abstract public class XException extends jxthrowable {

	abstract public String getDescription()
	throws jxthrowable;

}
