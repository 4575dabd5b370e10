package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructModel_L05;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

import java.io.Serializable;

/**
 * <font class="intf">AsmStructModel_L05</font> struct for an assembly model.
 */

public class AsmStructModel_L05_i implements AsmStructModel_L05, Serializable{

	/**
	 * descriptor for assembly model.
	 */

protected ModelDescriptor_J03 mDescriptor;
	/**
	 * explicit member function version of Descriptor.
	 */

	public ModelDescriptor_J03 getDescriptor() {
		return mDescriptor;
	}

	/**
	 * Parameters for assembly model.
	 */

protected ParamSet_K01 mParameters;
	/**
	 * explicit member function version of Parameters.
	 */

	public ParamSet_K01 getParameters() {
		return mParameters;
	}

	/**
	 * The no-argument constructor leaves both fields null until the _s11n setters fill them.
	 */
	protected AsmStructModel_L05_i() {
	}

	/**
	 * The arguments are stored as given; null is accepted for either field.
	 */
	public AsmStructModel_L05_i(ModelDescriptor_J03 Descriptor, ParamSet_K01 Parameters) {
		mDescriptor = Descriptor;
		mParameters = Parameters;
	}

	public String getCipTypeName() {
		return "ndasmstruct_l05::AsmStructModel_L05";
	}

	/**
	 * Used while reading a serialized form; it replaces the descriptor with no checks.
	 */
	protected void _s11n_setDescriptor(ModelDescriptor_J03 value) {
		mDescriptor = value;
	}

	protected void _s11n_setParameters(ParamSet_K01 value) {
		mParameters = value;
	}

}
