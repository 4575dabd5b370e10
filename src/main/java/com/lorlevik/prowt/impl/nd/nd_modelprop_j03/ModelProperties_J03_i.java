/*
 * Holds a model's dbkey digit count and its reference control settings as a serializable value
 * object. The public constructor fills both fields at once; the protected no-argument constructor
 * leaves them at 0 and null until the _s11n_ setters fill them one by one.
 */
package com.lorlevik.prowt.impl.nd.nd_modelprop_j03;

/**
* Model info.
*/

public class ModelProperties_J03_i implements com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03, java.io.Serializable
{
	/**
	* Number of digits in the dbkey.
 	*/
	@Override
	public int getDbkeySize()
	{
		return mDbkeySize;
	}

	@Override
	public com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 getReferenceControl()
	{
		// Returns the held object itself, not a copy, so changes made through it show here too.
		return mReferenceControl;
	}

	protected ModelProperties_J03_i() {}

    public ModelProperties_J03_i( int DbkeySize, com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 ReferenceControl)
	{
		mDbkeySize = DbkeySize;
		mReferenceControl = ReferenceControl;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_modelprop_j03::ModelProperties_J03";
	}

    protected void _s11n_setDbkeySize( final int value )
	{
		mDbkeySize = value;
	}

    protected void _s11n_setReferenceControl( final com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03 value )
	{
		mReferenceControl = value;
	}

	protected int	mDbkeySize;
	protected com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03	mReferenceControl;
}
