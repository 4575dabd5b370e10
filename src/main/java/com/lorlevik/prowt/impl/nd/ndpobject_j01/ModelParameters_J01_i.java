/*
 * Wraps one ParameterDict as a model's parameters. The public constructor and _s11n_setParameters
 * both store the given reference, and getParameters returns that same object, so changes made
 * through it show here.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.ModelParameters_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.ParameterDict;

import java.io.Serializable;

public class ModelParameters_J01_i implements ModelParameters_J01,Serializable {

	public ParameterDict getParameters() {
		return mParameters;
	}

	/**
	 * Leaves mParameters null until _s11n_setParameters runs.
	 */
	protected ModelParameters_J01_i() {
        super();
    }

	public ModelParameters_J01_i(ParameterDict Parameters) {
		super();
		mParameters = Parameters;
	}
	public String getCipTypeName() {
        return "ndpobject_j01::ModelParameters_J01";
    }

	protected ParameterDict mParameters;

    protected void _s11n_setParameters(ParameterDict value) {
        mParameters = value;
    }
}
