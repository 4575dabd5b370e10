/*
 * Gives access to a model's parameters as a ParameterDict; Model_J01.getParameters returns this
 * wrapper.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelParameters_J01 extends jxobject {

	public ParameterDict getParameters()
	    throws jxthrowable;
}
