/*
 * Holds four reference control settings, three ints and one recursion flag, as a serializable
 * value exposed through getters only. After construction, only the protected _s11n_ setters or a
 * subclass can change them. The no-argument constructor leaves every int at 0 and the flag false.
 */
package com.lorlevik.prowt.impl.nd.nd_modelprop_j03;

/**
* Controls applied to References.
*/

public class ReferenceControl_J03_i implements com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03, java.io.Serializable
{
	/**
	 * Each getter returns the stored value unchanged; no range or combination of values is checked
	 * anywhere in this class.
	 */
	@Override
	public int getGeomRestr()
	{
		return mGeomRestr;
	}

	@Override
	public boolean getIsGeomRestrRecursive()
	{
		return mIsGeomRestrRecursive;
	}

	@Override
	public int getScope()
	{
		return mScope;
	}

	@Override
	public int getViolRestriction()
	{
		return mViolRestriction;
	}

	protected ReferenceControl_J03_i() {}

    public ReferenceControl_J03_i( int GeomRestr, boolean IsGeomRestrRecursive, int Scope, int ViolRestriction)
	{
		mGeomRestr = GeomRestr;
		mIsGeomRestrRecursive = IsGeomRestrRecursive;
		mScope = Scope;
		mViolRestriction = ViolRestriction;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_modelprop_j03::ReferenceControl_J03";
	}

    protected void _s11n_setGeomRestr( final int value )
	{
		mGeomRestr = value;
	}

    protected void _s11n_setIsGeomRestrRecursive( final boolean value )
	{
		mIsGeomRestrRecursive = value;
	}

    protected void _s11n_setScope( final int value )
	{
		mScope = value;
	}

    protected void _s11n_setViolRestriction( final int value )
	{
		mViolRestriction = value;
	}

	protected int	mGeomRestr;
	protected boolean	mIsGeomRestrRecursive;
	protected int	mScope;
	protected int	mViolRestriction;
}
