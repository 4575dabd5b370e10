package com.lorlevik.prowt.nd.ndasmstruct_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

/**
 * Interface for an assembly model in this assembly structure.<br>
 */
public interface AsmStructModel_L05 extends jxobject {
	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns an object describing the model.<br>
	 */
	ModelDescriptor_J03 getDescriptor() throws jxthrowable;

	/**
	 * [WRAPPER_INTERFACE_GEN]
	 * Returns a ParamSet representing active instance of the model.<br>
	 */
	ParamSet_K01 getParameters() throws jxthrowable;

}
