package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructNodeSeq_L05;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructNode_L05;

import java.io.Serializable;

/**
 * <font class="intf">AsmStructNode_L05</font> node component in an assembly tree.
 */

public class AsmStructNode_L05_i implements AsmStructNode_L05, Serializable{

	/**
	 * component identifier for the component.
	 */

protected int mCompID;
	/**
	 * explicit member function version of CompID.
	 */

	public int getCompID() {
		return mCompID;
	}

	/**
	 * key for the model contained in this node that is listed in the assembly model list model entry corresponding this component.
	 */

protected String mAsmModelKey;
	/**
	 * explicit member function version of AsmModelKey.
	 */

	public String getAsmModelKey() {
		return mAsmModelKey;
	}

	/**
	 * parameters passed to this component.
	 */

protected ParamSet_K01 mParameters;
	/**
	 * explicit member function version of Parameters.
	 */

	public ParamSet_K01 getParameters() {
		return mParameters;
	}

	/**
	 * sequence of components in the component.
	 */

protected AsmStructNodeSeq_L05 mComponentArray;
	/**
	 * explicit member function version of ComponentArray.
	 */

	public AsmStructNodeSeq_L05 getComponentArray() {
		return mComponentArray;
	}

	/**
	 * This is the only public setter, so child components can be replaced after construction while
	 * the other fields cannot.
	 */
	public void setComponentArray(AsmStructNodeSeq_L05 value) {
		mComponentArray = value;
	}

	/**
	 * The no-argument constructor leaves every field at its default, with mCompID 0 and the
	 * references null, until the _s11n setters run.
	 */
	protected AsmStructNode_L05_i() {
	}

	public AsmStructNode_L05_i(int CompID, String AsmModelKey, ParamSet_K01 Parameters, AsmStructNodeSeq_L05 ComponentArray) {
		mCompID = CompID;
		mAsmModelKey = AsmModelKey;
		mParameters = Parameters;
		mComponentArray = ComponentArray;
	}

	public String getCipTypeName() {
		return "ndasmstruct_l05::AsmStructNode_L05";
	}

	protected void _s11n_setCompID(int value) {
		mCompID = value;
	}

	protected void _s11n_setAsmModelKey(String value) {
		mAsmModelKey = value;
	}

	protected void _s11n_setParameters(ParamSet_K01 value) {
		mParameters = value;
	}

	protected void _s11n_setComponentArray(AsmStructNodeSeq_L05 value) {
		mComponentArray = value;
	}

}
