/*
 * Abstract connection error whose subclasses report the host and port.
 */
package com.lorlevik.cipjava;

abstract public class XCannotConnect extends XException {

	abstract public String getHost()
	throws jxthrowable;

	abstract public int getPort()
	throws jxthrowable;

}
