/*
 * Describes one named parameter: its value as a ParamValue_J01, two separate read-only flags, and
 * a flag marking it as a system parameter.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Parameter_J01 extends jxobject {

	public String getName()
	    throws jxthrowable;
	public ParamValue_J01 getValue()
	    throws jxthrowable;
	public boolean getIsReadOnlyInProE()
	    throws jxthrowable;
	public boolean getIsReadOnlyInDB()
	    throws jxthrowable;
	public boolean getIsSystemParameter()
	    throws jxthrowable;
}
