package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The Creo Id space mapping for a reference model. It describes Creo Ids assigned to
 * elements of the model before and after it was replaced.<br>
 */
public interface CreoIdSpaceMap_L05 extends jxobject {
	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns an array of mapping entries corresponding to a reference model.<br>
	 */
	CreoIdSpaceMapEntrySeq_L05 getEntries() throws jxthrowable;

}
