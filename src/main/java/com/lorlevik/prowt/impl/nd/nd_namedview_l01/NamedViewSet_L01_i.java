/*
 * Wraps one named-view list as a serializable value. The public setter, the constructor and
 * _s11n_setNamedViewList all replace the same reference, and the no-argument constructor leaves it
 * null.
 */
package com.lorlevik.prowt.impl.nd.nd_namedview_l01;

/**
* Set of Named Views.
*/

public class NamedViewSet_L01_i implements com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewSet_L01, java.io.Serializable
{
	/**
	* The NamedViews.
 	*/
	@Override
	public com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01 getNamedViewList()
	{
		return mNamedViewList;
	}

	/**
	* The NamedViews.
 	*/
	@Override
	public void setNamedViewList(com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01 value)
	{
		// Stores the caller's list itself, so later edits to that list show through
		// getNamedViewList.
		mNamedViewList = value;
	}

	protected NamedViewSet_L01_i() {}

    public NamedViewSet_L01_i( com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01 NamedViewList)
	{
		mNamedViewList = NamedViewList;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_namedview_l01::NamedViewSet_L01";
	}

    protected void _s11n_setNamedViewList( final com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01 value )
	{
		mNamedViewList = value;
	}

	protected com.lorlevik.prowt.nd.nd_namedview_l01.NamedViewList_L01	mNamedViewList;
}
