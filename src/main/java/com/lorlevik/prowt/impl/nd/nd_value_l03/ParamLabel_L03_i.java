/*
 * Stores a two-way tagged union of strings: setLabel sets tag 1 and setIcon sets tag 2. Each
 * getter throws a RuntimeException unless the tag matches its member.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class ParamLabel_L03_i extends com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 implements java.io.Serializable{
	

	
	/**
	 * Union tag. The int default 0 matches neither getter, so both throw until a setter or
	 * _s11n_setdiscr runs.
	 */
	protected        int 	mDiscr;	
	protected        java.lang.String 	mLabel;	
	protected        java.lang.String 	mIcon;	

	
	public int getdiscr(){
			return mDiscr;
	}

	public java.lang.String getLabel(){
			if(mDiscr != 1){
				throw new RuntimeException("Access to invalid union member");
			}
			return mLabel;
	}

	/**
	 * The value is stored before the tag changes. The other member's old string is kept but can no
	 * longer be read through its getter.
	 */
	public void setLabel(java.lang.String value){
				mLabel = value;
				mDiscr = 1;
			}

	public java.lang.String getIcon(){
			if(mDiscr != 2){
				throw new RuntimeException("Access to invalid union member");
			}
			return mIcon;
	}

	public void setIcon(java.lang.String value){
				mIcon = value;
				mDiscr = 2;
			}
	
	public java.lang.String getCipTypeName(){
		return "nd_value_l03::ParamLabel_L03";
	}



	/**
	 * The _s11n_ writers change fields without touching the tag, so restoring an instance needs
	 * this call as well as the member write.
	 */
	protected void _s11n_setdiscr( int value )
	{
		mDiscr = value;
	}

	protected void _s11n_setLabel( java.lang.String value )
	{
		mLabel = value;
	}

	protected void _s11n_setIcon( java.lang.String value )
	{
		mIcon = value;
	}


}
