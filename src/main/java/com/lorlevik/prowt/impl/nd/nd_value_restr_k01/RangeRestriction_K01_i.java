/*
 * Holds a minimum and a maximum Value_K01 with a flag per bound telling whether that bound is
 * inclusive. The public methods only read these values once the four-argument constructor has set
 * them; the protected _s11n_ setters are the only shown way to change them afterwards. No check
 * orders the bounds or rejects null, and the protected constructor leaves both bounds null and
 * both flags false.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_k01;

import com.lorlevik.prowt.nd.nd_value_k01.Value_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.RangeRestriction_K01;

import java.io.Serializable;

// ============================================================================
// RangeRestriction_K01_i
// ============================================================================

public class RangeRestriction_K01_i implements RangeRestriction_K01,
		Serializable {

	public Value_K01 getMin() {
		return mMin;
	}

	public Value_K01 getMax() {
		return mMax;
	}

	public boolean getInclMin() {
		return mInclMin;
	}

	public boolean getInclMax() {
		return mInclMax;
	}

	/**
	 * You should use the other constructor.
	 */
	protected RangeRestriction_K01_i() {
	}

	public RangeRestriction_K01_i(Value_K01 Min, Value_K01 Max,
			boolean InclMin, boolean InclMax) {
		mMin = Min;
		mMax = Max;
		mInclMin = InclMin;
		mInclMax = InclMax;
	}

	public String getCipTypeName() {
		return "nd_value_restr_k01::RangeRestriction_K01";
	}

	protected Value_K01 mMin;

	protected Value_K01 mMax;

	protected boolean mInclMin;

	protected boolean mInclMax;

	protected void _s11n_setMin(Value_K01 value) {
		mMin = value;
	}

	protected void _s11n_setMax(Value_K01 value) {
		mMax = value;
	}

	protected void _s11n_setInclMin(boolean value) {
		mInclMin = value;
	}

	protected void _s11n_setInclMax(boolean value) {
		mInclMax = value;
	}
}
