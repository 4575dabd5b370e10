package com.lorlevik.prowt.nd.ndcreoid_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * The Creo Id space mapping entry for a reference model.<br>
 */
public interface CreoIdSpaceMapEntry_L05 extends jxobject {
	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns the original Id.<br>
	 */
	CreoId_L05 getFromId() throws jxthrowable;

	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns the new Id assigned to the Model after it was redefined.<br>
	 */
	CreoId_L05 getToId() throws jxthrowable;

}
