/*
 * Holds a minimum and a maximum Value_J03 as a plain mutable pair with public getters and setters.
 * No check orders the two or rejects null, and the protected no-argument constructor leaves both
 * null; the _s11n_ setters assign the same fields as the public ones.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_j03;

import com.lorlevik.prowt.nd.nd_value_j03.Value_J03;
import com.lorlevik.prowt.nd.nd_value_restr_j03.RangeRestriction;

import java.io.Serializable;

// ============================================================================
// RangeRestriction_i
// ============================================================================

public class RangeRestriction_i implements RangeRestriction, Serializable {

	public Value_J03 getMin() {
		return mMin;
	}

	public void setMin(Value_J03 value) {
		mMin = value;
	}

	public Value_J03 getMax() {
		return mMax;
	}

	public void setMax(Value_J03 value) {
		mMax = value;
	}

	/**
	 * You should use the other constructor.
	 */
	protected RangeRestriction_i() {
	}

	public RangeRestriction_i(Value_J03 Min, Value_J03 Max) {
		mMin = Min;
		mMax = Max;
	}

	public String getCipTypeName() {
		return "nd_value_restr_j03::RangeRestriction";
	}

	protected Value_J03 mMin;

	protected Value_J03 mMax;

	protected void _s11n_setMin(Value_J03 value) {
		mMin = value;
	}

	protected void _s11n_setMax(Value_J03 value) {
		mMax = value;
	}
}
