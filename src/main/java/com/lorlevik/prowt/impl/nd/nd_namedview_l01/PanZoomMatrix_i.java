/*
 * Holds sixteen doubles as a 4x4 matrix, one field per cell. The two digits in each name give the
 * cell's place in the grid, and the constructor takes the values in that order: 00, 01, 02, 03,
 * then 10, and so on up to 33. No arithmetic is done here: each getter returns one field and each
 * setter overwrites one field, so consistency between cells is left to callers.
 */
package com.lorlevik.prowt.impl.nd.nd_namedview_l01;

/**
* Simple 4x4 matrix.
*/

public class PanZoomMatrix_i implements com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix, java.io.Serializable
{
	@Override
	public double getPZ_00()
	{
		return mPZ_00;
	}

	@Override
	public void setPZ_00(double value)
	{
		// The value is stored as given; NaN and infinities are not rejected.
		mPZ_00 = value;
	}

	@Override
	public double getPZ_01()
	{
		return mPZ_01;
	}

	@Override
	public void setPZ_01(double value)
	{
		mPZ_01 = value;
	}

	@Override
	public double getPZ_02()
	{
		return mPZ_02;
	}

	@Override
	public void setPZ_02(double value)
	{
		mPZ_02 = value;
	}

	@Override
	public double getPZ_03()
	{
		return mPZ_03;
	}

	@Override
	public void setPZ_03(double value)
	{
		mPZ_03 = value;
	}

	@Override
	public double getPZ_10()
	{
		return mPZ_10;
	}

	@Override
	public void setPZ_10(double value)
	{
		mPZ_10 = value;
	}

	@Override
	public double getPZ_11()
	{
		return mPZ_11;
	}

	@Override
	public void setPZ_11(double value)
	{
		mPZ_11 = value;
	}

	@Override
	public double getPZ_12()
	{
		return mPZ_12;
	}

	@Override
	public void setPZ_12(double value)
	{
		mPZ_12 = value;
	}

	@Override
	public double getPZ_13()
	{
		return mPZ_13;
	}

	@Override
	public void setPZ_13(double value)
	{
		mPZ_13 = value;
	}

	@Override
	public double getPZ_20()
	{
		return mPZ_20;
	}

	@Override
	public void setPZ_20(double value)
	{
		mPZ_20 = value;
	}

	@Override
	public double getPZ_21()
	{
		return mPZ_21;
	}

	@Override
	public void setPZ_21(double value)
	{
		mPZ_21 = value;
	}

	@Override
	public double getPZ_22()
	{
		return mPZ_22;
	}

	@Override
	public void setPZ_22(double value)
	{
		mPZ_22 = value;
	}

	@Override
	public double getPZ_23()
	{
		return mPZ_23;
	}

	@Override
	public void setPZ_23(double value)
	{
		mPZ_23 = value;
	}

	@Override
	public double getPZ_30()
	{
		return mPZ_30;
	}

	@Override
	public void setPZ_30(double value)
	{
		mPZ_30 = value;
	}

	@Override
	public double getPZ_31()
	{
		return mPZ_31;
	}

	@Override
	public void setPZ_31(double value)
	{
		mPZ_31 = value;
	}

	@Override
	public double getPZ_32()
	{
		return mPZ_32;
	}

	@Override
	public void setPZ_32(double value)
	{
		mPZ_32 = value;
	}

	@Override
	public double getPZ_33()
	{
		return mPZ_33;
	}

	@Override
	public void setPZ_33(double value)
	{
		mPZ_33 = value;
	}

	/**
	 * All sixteen cells start at 0.0, a zero matrix rather than an identity; an identity needs
	 * PZ_00, PZ_11, PZ_22 and PZ_33 set to 1.0.
	 */
	protected PanZoomMatrix_i() {}

    /**
     * The arguments run row by row: the first four fill cells 00 to 03 and the last four fill 30
     * to 33. Since every parameter is a double, swapping two arguments compiles without complaint
     * and puts values in the wrong cells.
     */
    public PanZoomMatrix_i( double PZ_00, double PZ_01, double PZ_02, double PZ_03, double PZ_10, double PZ_11, double PZ_12, double PZ_13, double PZ_20, double PZ_21, double PZ_22, double PZ_23, double PZ_30, double PZ_31, double PZ_32, double PZ_33)
	{
		mPZ_00 = PZ_00;
		mPZ_01 = PZ_01;
		mPZ_02 = PZ_02;
		mPZ_03 = PZ_03;
		mPZ_10 = PZ_10;
		mPZ_11 = PZ_11;
		mPZ_12 = PZ_12;
		mPZ_13 = PZ_13;
		mPZ_20 = PZ_20;
		mPZ_21 = PZ_21;
		mPZ_22 = PZ_22;
		mPZ_23 = PZ_23;
		mPZ_30 = PZ_30;
		mPZ_31 = PZ_31;
		mPZ_32 = PZ_32;
		mPZ_33 = PZ_33;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_namedview_l01::PanZoomMatrix";
	}

    /**
     * Like the public setters, each _s11n_ setter writes one field directly, with no check and no
     * effect on any other cell.
     */
    protected void _s11n_setPZ_00( final double value )
	{
		mPZ_00 = value;
	}

    protected void _s11n_setPZ_01( final double value )
	{
		mPZ_01 = value;
	}

    protected void _s11n_setPZ_02( final double value )
	{
		mPZ_02 = value;
	}

    protected void _s11n_setPZ_03( final double value )
	{
		mPZ_03 = value;
	}

    protected void _s11n_setPZ_10( final double value )
	{
		mPZ_10 = value;
	}

    protected void _s11n_setPZ_11( final double value )
	{
		mPZ_11 = value;
	}

    protected void _s11n_setPZ_12( final double value )
	{
		mPZ_12 = value;
	}

    protected void _s11n_setPZ_13( final double value )
	{
		mPZ_13 = value;
	}

    protected void _s11n_setPZ_20( final double value )
	{
		mPZ_20 = value;
	}

    protected void _s11n_setPZ_21( final double value )
	{
		mPZ_21 = value;
	}

    protected void _s11n_setPZ_22( final double value )
	{
		mPZ_22 = value;
	}

    protected void _s11n_setPZ_23( final double value )
	{
		mPZ_23 = value;
	}

    protected void _s11n_setPZ_30( final double value )
	{
		mPZ_30 = value;
	}

    protected void _s11n_setPZ_31( final double value )
	{
		mPZ_31 = value;
	}

    protected void _s11n_setPZ_32( final double value )
	{
		mPZ_32 = value;
	}

    protected void _s11n_setPZ_33( final double value )
	{
		mPZ_33 = value;
	}

	/**
	 * The fields are protected, so subclasses can read and write cells without going through the
	 * accessors.
	 */
	protected double	mPZ_00;
	protected double	mPZ_01;
	protected double	mPZ_02;
	protected double	mPZ_03;
	protected double	mPZ_10;
	protected double	mPZ_11;
	protected double	mPZ_12;
	protected double	mPZ_13;
	protected double	mPZ_20;
	protected double	mPZ_21;
	protected double	mPZ_22;
	protected double	mPZ_23;
	protected double	mPZ_30;
	protected double	mPZ_31;
	protected double	mPZ_32;
	protected double	mPZ_33;
}
