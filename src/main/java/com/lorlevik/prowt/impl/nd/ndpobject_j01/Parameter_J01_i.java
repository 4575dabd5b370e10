/*
 * Holds one parameter: its name, its ParamValue_J01 value and the three boolean flags named by
 * their getters. Values come through the public constructor or through the protected no-arg
 * constructor followed by the _s11n setters, and each getter returns its stored field unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.ParamValue_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.Parameter_J01;

import java.io.Serializable;

public class Parameter_J01_i implements Parameter_J01,Serializable {

	public String getName() {
		return mName;
	}
	public ParamValue_J01 getValue() {
		return mValue;
	}
	public boolean getIsReadOnlyInProE() {
		return mIsReadOnlyInProE;
	}
	public boolean getIsReadOnlyInDB() {
		return mIsReadOnlyInDB;
	}
	public boolean getIsSystemParameter() {
		return mIsSystemParameter;
	}

	/**
	 * Leaves the name and value null and all three flags false until the setters run.
	 */
	protected Parameter_J01_i() {
        super();
    }

	public Parameter_J01_i(String Name,ParamValue_J01 Value,boolean IsReadOnlyInProE,boolean IsReadOnlyInDB,boolean IsSystemParameter) {
		super();
		mName = Name;
		mValue = Value;
		mIsReadOnlyInProE = IsReadOnlyInProE;
		mIsReadOnlyInDB = IsReadOnlyInDB;
		mIsSystemParameter = IsSystemParameter;
	}
	public String getCipTypeName() {
        return "ndpobject_j01::Parameter_J01";
    }

	protected String mName;
	protected ParamValue_J01 mValue;
	protected boolean mIsReadOnlyInProE;
	protected boolean mIsReadOnlyInDB;
	protected boolean mIsSystemParameter;

    protected void _s11n_setName(String value) {
        mName = value;
    }
    protected void _s11n_setValue(ParamValue_J01 value) {
        mValue = value;
    }
    protected void _s11n_setIsReadOnlyInProE(boolean value) {
        mIsReadOnlyInProE = value;
    }
    protected void _s11n_setIsReadOnlyInDB(boolean value) {
        mIsReadOnlyInDB = value;
    }
    protected void _s11n_setIsSystemParameter(boolean value) {
        mIsSystemParameter = value;
    }
}
