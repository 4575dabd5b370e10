/*
 * Reports a single version number as an Integer, so a null result must be handled before unboxing.
 */
package com.lorlevik.prowt.nd.ndversion_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Version_L05 extends jxobject {

	public Integer getThisVersion()
	    throws jxthrowable;
}
