package com.lorlevik.prowt.nd.pdmtrail_wpp_l03;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_value_l03.SimpleValueDict_L03;
import com.lorlevik.prowt.nd.pdmtrail_l03.PDMTRecord_L03;

/**
 * The Wpp PDMT Record type.
 */
public interface PDMTRecord_Wpp_L03 extends PDMTRecord_L03  
{	
    /**
     * Returns the values.
     * Generic values attached to the record.
     */
	SimpleValueDict_L03 getValues() throws jxthrowable;
	
    /**
     * Returns the version.
     */
	int getVersion() throws jxthrowable;

}
