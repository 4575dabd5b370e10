/*
 * Holds twelve double values named by row 0 to 3 and column 0 to 2, read through one getter each.
 * They are filled either all at once by the public constructor or one at a time through the
 * protected _s11n_ setters after the no-argument constructor. The object keeps no other state.
 * Nothing here checks the values, so NaN or infinities are stored as given.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.prowt.nd.ndmoddeps_j03.CompMatrix;

import java.io.Serializable;

public class CompMatrix_i implements CompMatrix, Serializable
{
	public double getE_00()
	{
		return mE_00;
	}

	protected double mE_00;

	public double getE_01()
	{
		return mE_01;
	}

	protected double mE_01;

	public double getE_02()
	{
		return mE_02;
	}

	protected double mE_02;

	public double getE_10()
	{
		return mE_10;
	}

	protected double mE_10;

	public double getE_11()
	{
		return mE_11;
	}

	protected double mE_11;

	public double getE_12()
	{
		return mE_12;
	}

	protected double mE_12;

	public double getE_20()
	{
		return mE_20;
	}

	protected double mE_20;

	public double getE_21()
	{
		return mE_21;
	}

	protected double mE_21;

	public double getE_22()
	{
		return mE_22;
	}

	protected double mE_22;

	public double getE_30()
	{
		return mE_30;
	}

	protected double mE_30;

	public double getE_31()
	{
		return mE_31;
	}

	protected double mE_31;

	public double getE_32()
	{
		return mE_32;
	}

	protected double mE_32;
    /**
     * Leaves all twelve elements at 0.0. An instance made this way only carries data once the
     * _s11n_ setters have written each field, and any element never set stays 0.0.
     */
    protected CompMatrix_i()
    { }
    /**
     * Arguments run row by row, three per row: E_00, E_01, E_02 first, then row 1, and so on to
     * E_32.
     */
    public CompMatrix_i(double E_00, double E_01, double E_02, double E_10, double E_11, double E_12, double E_20, double E_21, double E_22, double E_30, double E_31, double E_32)
    {
	    mE_00 = E_00;
	    mE_01 = E_01;
	    mE_02 = E_02;
	    mE_10 = E_10;
	    mE_11 = E_11;
	    mE_12 = E_12;
	    mE_20 = E_20;
	    mE_21 = E_21;
	    mE_22 = E_22;
	    mE_30 = E_30;
	    mE_31 = E_31;
	    mE_32 = E_32;
    }
	/**
	 * Returns a fixed qualified name, the same for every instance, that ties this class to the
	 * CompMatrix type.
	 */
	public String getCipTypeName()
	{
		return "ndmoddeps_j03::CompMatrix";
	}

	/**
	 * Protected, so only subclasses and code in this package can change an element after
	 * construction. Each setter overwrites one field and touches no other.
	 */
	protected void _s11n_setE_00(double value)
	{
		mE_00 = value;
	}

	protected void _s11n_setE_01(double value)
	{
		mE_01 = value;
	}

	protected void _s11n_setE_02(double value)
	{
		mE_02 = value;
	}

	protected void _s11n_setE_10(double value)
	{
		mE_10 = value;
	}

	protected void _s11n_setE_11(double value)
	{
		mE_11 = value;
	}

	protected void _s11n_setE_12(double value)
	{
		mE_12 = value;
	}

	protected void _s11n_setE_20(double value)
	{
		mE_20 = value;
	}

	protected void _s11n_setE_21(double value)
	{
		mE_21 = value;
	}

	protected void _s11n_setE_22(double value)
	{
		mE_22 = value;
	}

	protected void _s11n_setE_30(double value)
	{
		mE_30 = value;
	}

	protected void _s11n_setE_31(double value)
	{
		mE_31 = value;
	}

	protected void _s11n_setE_32(double value)
	{
		mE_32 = value;
	}

}
