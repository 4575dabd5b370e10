/*
 * Extends the base view type, which is built from an id, a type and a name, with a view matrix and
 * a pan-zoom matrix. Both matrices are held by reference, so a caller editing a returned matrix
 * changes this view. They can be replaced through the public setters or the _s11n_ setters, and
 * the no-argument constructor leaves both null.
 */
package com.lorlevik.prowt.impl.nd.nd_namedview_l01;

/**
* Stores a Named View.
*/

public class NamedView_L01_i extends com.lorlevik.prowt.impl.nd.nd_view_mgr_l01.VMBaseType_L01_i implements com.lorlevik.prowt.nd.nd_namedview_l01.NamedView_L01, java.io.Serializable
{
	/**
	* The ViewMatrix.
 	*/
	@Override
	public com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix getVMatrix()
	{
		return mVMatrix;
	}

	/**
	* The ViewMatrix.
 	*/
	@Override
	public void setVMatrix(com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix value)
	{
		mVMatrix = value;
	}

	/**
	* The PanZoomMatrix.
 	*/
	@Override
	public com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix getPZMatrix()
	{
		return mPZMatrix;
	}

	/**
	* The PanZoomMatrix.
 	*/
	@Override
	public void setPZMatrix(com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix value)
	{
		mPZMatrix = value;
	}

	protected NamedView_L01_i() {}

    public NamedView_L01_i( int Id, int Type, String Name, com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix VMatrix, com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix PZMatrix)
	{
		// Java requires the superclass call first; it takes the id, type and name, and only the
		// two matrices are stored in this class.
		super(Id, Type, Name);
		mVMatrix = VMatrix;
		mPZMatrix = PZMatrix;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_namedview_l01::NamedView_L01";
	}

    protected void _s11n_setVMatrix( final com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix value )
	{
		mVMatrix = value;
	}

    protected void _s11n_setPZMatrix( final com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix value )
	{
		mPZMatrix = value;
	}

	protected com.lorlevik.prowt.nd.nd_namedview_l01.ViewMatrix	mVMatrix;
	protected com.lorlevik.prowt.nd.nd_namedview_l01.PanZoomMatrix	mPZMatrix;
}
