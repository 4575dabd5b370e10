/*
 * Holds one of two restriction kinds, a RangeRestriction or an EnumRestriction_J03, as a tagged
 * union whose tag mDiscr is 1 for range and 2 for enum. Each public setter stores its member and
 * moves the tag to it, and each getter throws a RuntimeException unless the tag matches its
 * member. A new instance has tag 0, so both getters throw until a setter runs. The _s11n_ setters
 * fill fields without touching the tag, so the tag must also be restored through _s11n_setdiscr.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_j03;

import com.lorlevik.prowt.nd.nd_value_restr_j03.EnumRestriction_J03;
import com.lorlevik.prowt.nd.nd_value_restr_j03.RangeRestriction;
import com.lorlevik.prowt.nd.nd_value_restr_j03.ValueRestriction_J03;

import java.io.Serializable;

// ============================================================================
// ValueRestriction_J03_i
// ============================================================================

public class ValueRestriction_J03_i extends ValueRestriction_J03 implements
		Serializable {

	// ========================================================================
	// getdiscr
	// ========================================================================

	public int getdiscr() {
		// Returns 0 until some member has been set.
		return mDiscr;
	}

	// ========================================================================
	// getRange
	// ========================================================================

	public RangeRestriction getRange() {
		if (mDiscr != 1)
			throw new RuntimeException("Access to invalid union member");

		return mRange;
	}

	// ========================================================================
	// setRange
	// ========================================================================

	public void setRange(RangeRestriction value) {
		// The member set earlier keeps its value in its field; only the tag stops it from being
		// read.
		mRange = value;
		mDiscr = 1;
	}

	// ========================================================================
	// getEnum
	// ========================================================================

	public EnumRestriction_J03 getEnum() {
		if (mDiscr != 2)
			throw new RuntimeException("Access to invalid union member");

		return mEnum;
	}

	// ========================================================================
	// setEnum
	// ========================================================================

	public void setEnum(EnumRestriction_J03 value) {
		mEnum = value;
		mDiscr = 2;
	}

	// ========================================================================
	// Constructors
	// ========================================================================

	protected ValueRestriction_J03_i() {
	}

	// ========================================================================
	// getCipTypeName
	// ========================================================================

	public String getCipTypeName() {
		return "nd_value_restr_j03::ValueRestriction_J03";
	}

	// ========================================================================
	// Member variables
	// ========================================================================

	protected int mDiscr;

	protected RangeRestriction mRange;

	protected EnumRestriction_J03 mEnum;

	/**
	 * Accepts any int; a value other than 1 or 2 makes both getters throw.
	 */
	protected void _s11n_setdiscr(int value) {
		mDiscr = value;
	}

	protected void _s11n_setRange(RangeRestriction value) {
		mRange = value;
	}

	protected void _s11n_setEnum(EnumRestriction_J03 value) {
		mEnum = value;
	}
}
