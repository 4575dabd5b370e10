/*
 * Implements a tagged union for a parameter value. mDiscr records which one of five fields holds
 * the value: 0 string, 1 int, 2 boolean, 3 double and 4 date, the date kept as a String. Each
 * getter compares mDiscr with its own tag and throws RuntimeException on a mismatch, so callers
 * read getdiscr first and then call the matching getter.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.ParamValue_J01;

import java.io.Serializable;

public class ParamValue_J01_i extends ParamValue_J01 implements Serializable  {

	public int getdiscr() {
		return mDiscr;
	}
	public String getStringValue() {
		if (mDiscr != 0) {
			throw new RuntimeException("Access to invalid union member");
		}
		return mStringValue;
	}
	public int getIntValue() {
		if (mDiscr != 1) {
			throw new RuntimeException("Access to invalid union member");
		}
		return mIntValue;
	}
	public boolean getBoolValue() {
		if (mDiscr != 2) {
			throw new RuntimeException("Access to invalid union member");
		}
		return mBoolValue;
	}
	public double getDoubleValue() {
		if (mDiscr != 3) {
			throw new RuntimeException("Access to invalid union member");
		}
		return mDoubleValue;
	}
	public String getDateValue() {
		if (mDiscr != 4) {
			throw new RuntimeException("Access to invalid union member");
		}
		return mDateValue;
	}

	/**
	 * A fresh object has mDiscr 0 and a null string, so getStringValue returns null until the
	 * setters run.
	 */
	protected ParamValue_J01_i() {
        super();
    }

	public String getCipTypeName() {
        return "ndpobject_j01::ParamValue_J01";
    }

	protected int mDiscr;
	protected String mStringValue;
	protected int mIntValue;
	protected boolean mBoolValue;
	protected double mDoubleValue;
	protected String mDateValue;

    /**
     * Changing the discriminator leaves the other fields as they were; only the getter checks keep
     * the stale ones out of reach.
     */
    protected void _s11n_setdiscr(int value) {
        mDiscr = value;
    }
    protected void _s11n_setStringValue(String value) {
        mStringValue = value;
    }
    protected void _s11n_setIntValue(int value) {
        mIntValue = value;
    }
    protected void _s11n_setBoolValue(boolean value) {
        mBoolValue = value;
    }
    protected void _s11n_setDoubleValue(double value) {
        mDoubleValue = value;
    }
    protected void _s11n_setDateValue(String value) {
        mDateValue = value;
    }
}
