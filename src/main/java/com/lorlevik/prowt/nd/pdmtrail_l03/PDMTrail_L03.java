/*
 * Bundles the trail's record list with an owner idx as int and a last-save idx as an Integer,
 * which must be null-checked before unboxing.
 */
package com.lorlevik.prowt.nd.pdmtrail_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface PDMTrail_L03 extends jxobject {

	public PDMTRecordList_l03 getRecords()
	    throws jxthrowable;
	public int getOwnerIdx()
	    throws jxthrowable;
	public Integer getLastSaveIdx()
	    throws jxthrowable;
}
