package com.lorlevik.prowt.impl.nd.nd_mfgenc_j03;

/**
* Stores the manufacturing model XML and miscellaneous data.
*/

public class MfgEnc_J03_i implements com.lorlevik.prowt.nd.nd_mfgenc_j03.MfgEnc_J03, java.io.Serializable
{
	/**
	* The XML Settings for the Mfg Settings.
 	*/
	@Override
	public String getMfgModelXML()
	{
		return mMfgModelXML;
	}

	/**
	* The XML Settings for the Mfg Settings.
 	*/
	@Override
	public void setMfgModelXML(String value)
	{
		mMfgModelXML = value;
	}

	/**
	* Miscellaneous data.
 	*/
	@Override
	public com.lorlevik.cipjava.stringseq getMiscData()
	{
		return mMiscData;
	}

	/**
	* Miscellaneous data.
 	*/
	@Override
	public void setMiscData(com.lorlevik.cipjava.stringseq value)
	{
		// Keeps the caller's sequence itself, so later changes made through either reference are
		// seen by both.
		mMiscData = value;
	}

	/**
	 * Leaves both fields null until a setter runs.
	 */
	protected MfgEnc_J03_i() {}

    /**
     * No null check is made; either value may be null.
     */
    public MfgEnc_J03_i( String MfgModelXML, com.lorlevik.cipjava.stringseq MiscData)
	{
		mMfgModelXML = MfgModelXML;
		mMiscData = MiscData;
	}

	@Override
	public String getCipTypeName()
	{
		return "nd_mfgenc_j03::MfgEnc_J03";
	}

    protected void _s11n_setMfgModelXML( final String value )
	{
		mMfgModelXML = value;
	}

    protected void _s11n_setMiscData( final com.lorlevik.cipjava.stringseq value )
	{
		mMiscData = value;
	}

	protected String	mMfgModelXML;
	protected com.lorlevik.cipjava.stringseq	mMiscData;
}
