/*
 * Holds one component record: integer id, number and revision, a reference-control object, a name,
 * a CompMatrix, a changed flag and a layer index. It is built either complete through the public
 * constructor or empty through the protected one and then filled by the _s11n_ setters. Getters
 * hand back the stored values unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Component_J03;

import java.io.Serializable;

public class Component_J03_i implements Component_J03, Serializable
{
	public int getId()
	{
		return mId;
	}

	protected int mId;

	public int getNumber()
	{
		return mNumber;
	}

	protected int mNumber;

	public int getRevNum()
	{
		return mRevNum;
	}

	protected int mRevNum;

	/**
	 * Returns the same object that was stored, so the caller shares it with this component.
	 */
	public ReferenceControl_J03 getReferenceControl()
	{
		return mReferenceControl;
	}

	protected ReferenceControl_J03 mReferenceControl;

	public String getName()
	{
		return mName;
	}

	protected String mName;

	public CompMatrix getMatrix()
	{
		return mMatrix;
	}

	protected CompMatrix mMatrix;

	/**
	 * Boxed Boolean, so it can be null as well as true or false, unlike the primitive int fields.
	 */
	public Boolean getChanged()
	{
		return mChanged;
	}

	protected Boolean mChanged;

	/**
	 * Boxed Integer that may be null, meaning no layer index was supplied.
	 */
	public Integer getLayerIdx()
	{
		return mLayerIdx;
	}

	protected Integer mLayerIdx;
    /**
     * Leaves the ints at 0 and every reference field, including the Boolean and Integer, at null
     * until the setters run.
     */
    protected Component_J03_i()
    { }
    /**
     * Stores each reference as passed, so later changes to the caller's matrix or
     * reference-control object show through this component.
     */
    public Component_J03_i(int Id, int Number, int RevNum, ReferenceControl_J03 ReferenceControl, String Name, CompMatrix Matrix, Boolean Changed, Integer LayerIdx)
    {
	    mId = Id;
	    mNumber = Number;
	    mRevNum = RevNum;
	    mReferenceControl = ReferenceControl;
	    mName = Name;
	    mMatrix = Matrix;
	    mChanged = Changed;
	    mLayerIdx = LayerIdx;
    }
	public String getCipTypeName()
	{
		return "ndmoddeps_j03::Component_J03";
	}

	protected void _s11n_setId(int value)
	{
		mId = value;
	}

	protected void _s11n_setNumber(int value)
	{
		mNumber = value;
	}

	protected void _s11n_setRevNum(int value)
	{
		mRevNum = value;
	}

	protected void _s11n_setReferenceControl(ReferenceControl_J03 value)
	{
		mReferenceControl = value;
	}

	protected void _s11n_setName(String value)
	{
		mName = value;
	}

	protected void _s11n_setMatrix(CompMatrix value)
	{
		mMatrix = value;
	}

	protected void _s11n_setChanged(Boolean value)
	{
		mChanged = value;
	}

	protected void _s11n_setLayerIdx(Integer value)
	{
		mLayerIdx = value;
	}

}
