/*
 * Describes one dependency on another model: a target descriptor, the stored model and library
 * names, an integer dependency type, a reason, flags, a component count, a component, an intseq
 * and a parameter set. Filled by the ten-argument constructor or by the _s11n_ setters, it derives
 * every is-predicate from mDepType alone. Positive type values are tested as bit masks against
 * fixed constants, and zero and negative values are compared with specific codes. A type of 0, as
 * left by the no-argument constructor, makes every predicate false. None of the predicates reads
 * mFlags.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Dependency_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

public class Dependency_J03_i implements Dependency_J03
{
	/**
	 * Bit masks for the positive branch of the predicates below. A predicate is true when any bit
	 * it shares with the type is set.
	 */
	private static final int T_UNPLACED = 34209792;
	private static final int T_BOM_MEMB = 34242562;
	private static final int T_ANY_MEMB = 38436866;
	private static final int T_REQUIRED = 318385398;

	public ModelDescriptor_J03 getToModelDescriptor()
	{
		return mToModelDescriptor;
	}

	protected ModelDescriptor_J03 mToModelDescriptor;

	public String getToModelNameAsStored()
	{
		return mToModelNameAsStored;
	}

	protected String mToModelNameAsStored;

	public String getToLibraryNameAsStored()
	{
		return mToLibraryNameAsStored;
	}

	protected String mToLibraryNameAsStored;

	public int getDepType()
	{
		return mDepType;
	}

	protected int mDepType;

	public String getReason()
	{
		return mReason;
	}

	protected String mReason;

	public Integer getFlags()
	{
		return mFlags;
	}

	protected Integer mFlags;

	public boolean getIsDummyDependency()
	{
		// Dummy and instance dummy are the exact codes -1 and -2. No positive mask result affects
		// them.
		return mDepType == -1;
	}

	public boolean getIsInstDummyDependency()
	{
		return mDepType == -2;
	}

	public boolean getIsMemberDependency()
	{
		// A positive type counts as a member when it shares any bit with T_ANY_MEMB. Because the
		// type is positive, the AND cannot be negative, so > 0 means "some bit in common". A zero
		// or negative type must be exactly -3, -9 or -13.
		return mDepType > 0 ? (mDepType & T_ANY_MEMB) > 0 :
			mDepType == -3 || mDepType == -9 || mDepType == -13;
	}

	public boolean getIsBOMMemberDependency()
	{
		// Of the negative codes, only -3 is a BOM member. Every BOM member is also reported as a
		// member by getIsMemberDependency for that code.
		return mDepType > 0 ? (mDepType & T_BOM_MEMB) > 0 : mDepType == -3;
	}

	public boolean getIsSuppressed()
	{
		// Single-bit tests that need a positive type. For example, a type of 0x00008020 is both
		// suppressed and generic, while any negative type returns false from the four flag checks
		// here.
		return mDepType > 0 && (mDepType & 0x00008000) > 0;
	}

	public boolean getIsUnplaced()
	{
		return mDepType > 0 &&
			(mDepType & T_UNPLACED) > 0;
	}

	public boolean getIsGeneric()
	{
		return mDepType > 0 && (mDepType & 0x00000020) > 0;
	}

	public boolean getIsInterchange()
	{
		return mDepType > 0 && (mDepType & 0x00200000) > 0;
	}

	public boolean getIsRequiredDependency()
	{
		// A positive type is required when it shares a bit with T_REQUIRED, except for the four
		// listed values, which return false even if they share bits. A zero or negative type is
		// required only for -3, -4 or -9, so -13 is a member but not required.
		return mDepType > 0 ?
			mDepType != 163840 &&
				mDepType != 268468224 &&
				mDepType != 268599296 &&
				mDepType != 8421376 &&
				(mDepType & T_REQUIRED) > 0 :
			mDepType == -3 || mDepType == -4 || mDepType == -9;
	}

	public Integer getCompCount()
	{
		return mCompCount;
	}

	protected Integer mCompCount;

	public Component_J03 getComponent()
	{
		return mComponent;
	}

	protected Component_J03 mComponent;

	public intseq getIndirectMember()
	{
		return mIndirectMember;
	}

	protected intseq mIndirectMember;

	public ParamSet_J03 getParameters()
	{
		return mParameters;
	}

	protected ParamSet_J03 mParameters;
	public String getCipTypeName()
	{
		return "ndmoddeps_j03::Dependency_J03";
	}

	protected void _s11n_setToModelDescriptor(ModelDescriptor_J03 value)
	{
		mToModelDescriptor = value;
	}

	protected void _s11n_setToModelNameAsStored(String value)
	{
		mToModelNameAsStored = value;
	}

	protected void _s11n_setToLibraryNameAsStored(String value)
	{
		mToLibraryNameAsStored = value;
	}

	protected void _s11n_setDepType(int value)
	{
		mDepType = value;
	}

	protected void _s11n_setReason(String value)
	{
		mReason = value;
	}

	protected void _s11n_setFlags(Integer value)
	{
		mFlags = value;
	}

	protected void _s11n_setCompCount(Integer value)
	{
		mCompCount = value;
	}

	protected void _s11n_setComponent(Component_J03 value)
	{
		mComponent = value;
	}

	protected void _s11n_setIndirectMember(intseq value)
	{
		mIndirectMember = value;
	}

	protected void _s11n_setParameters(ParamSet_J03 value)
	{
		mParameters = value;
	}

	/**
	 * Leaves the type at 0 and every reference field null, so all predicates return false until
	 * _s11n_setDepType supplies a type.
	 */
	public Dependency_J03_i()
	{

	}

	/**
	 * The assignment order differs from the parameter order for compCount and component, but each
	 * value still goes to its own field.
	 */
	public Dependency_J03_i(ModelDescriptor_J03 descr, String name, String libraryName, int depType,
							String reason, Integer flags, Integer compCount, Component_J03 component,
							intseq indirectMember, ParamSet_J03 params)
	{
		mToModelDescriptor = descr;
		mToModelNameAsStored = name;
		mToLibraryNameAsStored = libraryName;
		mDepType = depType;
		mReason = reason;
		mFlags = flags;
		mComponent = component;
		mCompCount = compCount;
		mIndirectMember = indirectMember;
		mParameters = params;
	}
}
