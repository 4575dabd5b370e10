/*
 * Holds one of three restriction kinds as a tagged union whose tag mDiscr is 1 for a
 * RangeRestriction_K01, 2 for an EnumRestriction_K01 and 3 for a NameList_K01 table. Each public
 * setter stores its member and moves the tag to it, and each getter throws a RuntimeException
 * unless the tag matches its member. A new instance has tag 0, so all three getters throw until a
 * setter runs. The _s11n_ setters fill fields without touching the tag, so the tag must also be
 * restored through _s11n_setdiscr.
 */
package com.lorlevik.prowt.impl.nd.nd_value_restr_k01;

import com.lorlevik.prowt.nd.nd_value_restr_k01.EnumRestriction_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.NameList_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.RangeRestriction_K01;
import com.lorlevik.prowt.nd.nd_value_restr_k01.ValueRestriction_K01;

import java.io.Serializable;

// ============================================================================
// ValueRestriction_K01_i
// ============================================================================

public class ValueRestriction_K01_i extends ValueRestriction_K01 implements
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

	public RangeRestriction_K01 getRange() {
		if (mDiscr != 1)
			throw new RuntimeException("Access to invalid union member");

		return mRange;
	}

	// ========================================================================
	// setRange
	// ========================================================================

	public void setRange(RangeRestriction_K01 value) {
		mRange = value;
		// Members set earlier keep their values in their fields; only the tag stops them from
		// being read.
		mDiscr = 1;
	}

	// ========================================================================
	// getEnum
	// ========================================================================

	public EnumRestriction_K01 getEnum() {
		if (mDiscr != 2)
			throw new RuntimeException("Access to invalid union member");

		return mEnum;
	}

	// ========================================================================
	// setEnum
	// ========================================================================

	public void setEnum(EnumRestriction_K01 value) {
		mEnum = value;
		mDiscr = 2;
	}

	// ========================================================================
	// getTable
	// ========================================================================

	public NameList_K01 getTable() {
		// The tag check follows the same pattern as getRange and getEnum, each getter accepting
		// exactly one tag value.
		if (mDiscr != 3)
			throw new RuntimeException("Access to invalid union member");

		return mTable;
	}

	// ========================================================================
	// setTable
	// ========================================================================

	public void setTable(NameList_K01 value) {
		mTable = value;
		mDiscr = 3;
	}

	// ========================================================================
	// Constructors
	// ========================================================================

	protected ValueRestriction_K01_i() {
	}

	// ========================================================================
	// getCipTypeName
	// ========================================================================

	public String getCipTypeName() {
		return "nd_value_restr_k01::ValueRestriction_K01";
	}

	// ========================================================================
	// Member variables
	// ========================================================================

	protected int mDiscr;

	protected RangeRestriction_K01 mRange;

	protected EnumRestriction_K01 mEnum;

	protected NameList_K01 mTable;

	/**
	 * Accepts any int; a value outside 1 to 3 makes all three getters throw.
	 */
	protected void _s11n_setdiscr(int value) {
		mDiscr = value;
	}

	protected void _s11n_setRange(RangeRestriction_K01 value) {
		mRange = value;
	}

	protected void _s11n_setEnum(EnumRestriction_K01 value) {
		mEnum = value;
	}

	protected void _s11n_setTable(NameList_K01 value) {
		mTable = value;
	}
}
