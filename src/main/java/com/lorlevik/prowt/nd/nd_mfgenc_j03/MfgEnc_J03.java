/*
 * Declares get/set accessors for a model's manufacturing XML text and for a sequence of
 * miscellaneous strings; every call may throw jxthrowable.
 */
package com.lorlevik.prowt.nd.nd_mfgenc_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringseq;

public interface MfgEnc_J03 extends jxobject
{
	public String getMfgModelXML()
		throws jxthrowable;

	public void setMfgModelXML( String arg )
		throws jxthrowable;
	

	/**
	 * The extra data is held as a stringseq, not a single String.
	 */
	public stringseq getMiscData()
		throws jxthrowable;
	public void setMiscData( stringseq arg )
		throws jxthrowable;
}
