/*
 * Holds one trail record: the Application_J03 it came from, that application's instance id as an
 * int, an int time value and a revision string.
 */
package com.lorlevik.prowt.nd.pdmtrail_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_application_j03.Application_J03;

public interface PDMTRecord_L03 extends jxobject {

	public Application_J03 getApplicationId()
	    throws jxthrowable;
	public int getApplicationInstanceId()
	    throws jxthrowable;
	public int getTime()
	    throws jxthrowable;
	public String getRevString()
	    throws jxthrowable;
}
