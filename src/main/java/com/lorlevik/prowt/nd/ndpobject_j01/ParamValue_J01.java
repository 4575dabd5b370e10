/*
 * Wraps one parameter value behind typed getters for string, int, boolean, double and date. The
 * date is returned as a String, and getdiscr supplies an extra int. Storage is left to the
 * subclass.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class ParamValue_J01 implements jxobject {

	public ParamValue_J01 () {}

	public abstract int getdiscr()
	    throws jxthrowable;
	public abstract String getStringValue()
	    throws jxthrowable;
	public abstract int getIntValue ()
	    throws jxthrowable;
	public abstract boolean getBoolValue ()
	    throws jxthrowable;
	public abstract double getDoubleValue ()
	    throws jxthrowable;
	public abstract String getDateValue()
	    throws jxthrowable;
}
