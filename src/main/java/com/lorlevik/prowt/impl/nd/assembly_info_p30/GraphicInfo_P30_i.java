/*
 * Tagged union whose only member is Default. An integer discriminator tracks the member:
 * setDefault sets it to 0, and getDefault checks it.
 */
package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.prowt.nd.assembly_info_p30.GraphicInfoDefault_P30;
import com.lorlevik.prowt.nd.assembly_info_p30.GraphicInfo_P30;

/**
 * Graphic info for an assembly component, a union whose discriminator 0 selects the Default member.
 */
public class GraphicInfo_P30_i
        extends GraphicInfo_P30 implements java.io.Serializable {
	public int getdiscr()
	{
		return mDiscr;
	}

	public GraphicInfoDefault_P30 getDefault()
	{
		// Any discriminator other than 0, for example one written through _s11n_setdiscr, makes
		// this read fail with RuntimeException. A freshly constructed instance has mDiscr 0, so it
		// returns null.
		if (mDiscr != 0) throw new RuntimeException( "Access to invalid union member");
		return mDefault;
	}

	public void setDefault( GraphicInfoDefault_P30 value)
	{
		mDefault = value;
		mDiscr = 0;
	}


	protected int mDiscr;
	protected GraphicInfoDefault_P30 mDefault;

	protected GraphicInfo_P30_i()
	{
	}

	public String getCipTypeName()
	{
		return "assembly_info_p30::GraphicInfo_P30";
	}

	/**
	 * The serialization setters write the tag and the member separately. The tag must be 0 for
	 * getDefault to succeed, whatever mDefault holds.
	 */
	protected void _s11n_setdiscr( int value)
	{
		mDiscr = value;
	}

	protected void _s11n_setDefault( GraphicInfoDefault_P30 value)
	{
		mDefault = value;
	}
}
