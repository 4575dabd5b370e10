package com.lorlevik.prowt.nd.ndasmstruct_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * Interface for the assembly structure.<br>
 */
public interface AsmStructure_l05 extends jxobject {
	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns a root node of the assembly structure tree.<br>
	 */
	AsmStructNode_L05 getTopAsm() throws jxthrowable;

	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns a set of the models in the assembly structure.<br>
	 */
	AsmModelSet_L05 getAsmModelList() throws jxthrowable;

}
