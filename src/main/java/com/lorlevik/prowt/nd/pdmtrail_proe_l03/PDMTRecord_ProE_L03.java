package com.lorlevik.prowt.nd.pdmtrail_proe_l03;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecord_L03;

/**
 * A PDMT type record.
 */
public interface PDMTRecord_ProE_L03 extends PDMTRecord_L03  
{
    /**
     * Returns the userName.
     * Returns the user that performed this action.
     */
    String getUserName() throws jxthrowable;

    /**
     * Returns the comment.
     */
    String getComment() throws jxthrowable;

    /**
     * Returns the action of the record.
	 */
    int getAction() throws jxthrowable;

    /**
    *  Returns whether the record is stored in MTM.
    */
    boolean getStoredInMTM() throws jxthrowable;

}
