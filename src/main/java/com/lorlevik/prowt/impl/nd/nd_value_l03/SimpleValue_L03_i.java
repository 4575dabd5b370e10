/*
 * Holds one of eight kinds of value as a tagged union. Each setter stores its member and sets tags
 * 1 to 8 in order: bool, integer, real, string, time string, Icon_L03, Link_L03 and User_L03. Each
 * getter throws a RuntimeException unless the tag equals its own number. The protected _s11n_
 * writers set the fields and the tag separately.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class SimpleValue_L03_i extends com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 implements java.io.Serializable{
	

	
	/**
	 * The int default 0 matches no getter, so a new instance throws on every typed read until a
	 * setter or _s11n_setdiscr assigns a tag.
	 */
	protected        int 	mDiscr;	
	protected        boolean 	mBool;	
	protected        int 	mInteger;	
	protected        double 	mReal;	
	protected        java.lang.String 	mString;	
	protected        java.lang.String 	mTimeString;	
	protected com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 	mIcon;	
	protected com.lorlevik.prowt.nd.nd_value_l03.Link_L03 	mLink;	
	protected com.lorlevik.prowt.nd.nd_value_l03.User_L03 	mUser;	

	
	public int getdiscr(){
			return mDiscr;
	}

	public boolean getBool(){
			if(mDiscr != 1){
				throw new RuntimeException("Access to invalid union member");
			}
			return mBool;
	}

	/**
	 * Members are not cleared when the tag switches: after setString("x") then setInteger(5), the
	 * tag is 2, getString throws, and mString still holds "x".
	 */
	public void setBool(boolean value){
				mBool = value;
				mDiscr = 1;
			}

	public int getInteger(){
			if(mDiscr != 2){
				throw new RuntimeException("Access to invalid union member");
			}
			return mInteger;
	}

	public void setInteger(int value){
				mInteger = value;
				mDiscr = 2;
			}

	public double getReal(){
			if(mDiscr != 3){
				throw new RuntimeException("Access to invalid union member");
			}
			return mReal;
	}

	public void setReal(double value){
				mReal = value;
				mDiscr = 3;
			}

	public java.lang.String getString(){
			if(mDiscr != 4){
				throw new RuntimeException("Access to invalid union member");
			}
			return mString;
	}

	public void setString(java.lang.String value){
				mString = value;
				mDiscr = 4;
			}

	/**
	 * The time string is kept as given; nothing here parses it or checks its format.
	 */
	public java.lang.String getTimeString(){
			if(mDiscr != 5){
				throw new RuntimeException("Access to invalid union member");
			}
			return mTimeString;
	}

	public void setTimeString(java.lang.String value){
				mTimeString = value;
				mDiscr = 5;
			}

	/**
	 * Object members may be null: setIcon(null) still sets tag 6, so getIcon then returns null
	 * without throwing.
	 */
	public com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 getIcon(){
			if(mDiscr != 6){
				throw new RuntimeException("Access to invalid union member");
			}
			return mIcon;
	}

	public void setIcon(com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 value){
				mIcon = value;
				mDiscr = 6;
			}

	public com.lorlevik.prowt.nd.nd_value_l03.Link_L03 getLink(){
			if(mDiscr != 7){
				throw new RuntimeException("Access to invalid union member");
			}
			return mLink;
	}

	public void setLink(com.lorlevik.prowt.nd.nd_value_l03.Link_L03 value){
				mLink = value;
				mDiscr = 7;
			}

	public com.lorlevik.prowt.nd.nd_value_l03.User_L03 getUser(){
			if(mDiscr != 8){
				throw new RuntimeException("Access to invalid union member");
			}
			return mUser;
	}

	public void setUser(com.lorlevik.prowt.nd.nd_value_l03.User_L03 value){
				mUser = value;
				mDiscr = 8;
			}
	
	public java.lang.String getCipTypeName(){
		return "nd_value_l03::SimpleValue_L03";
	}



	/**
	 * Writing a member through its _s11n_ writer leaves the tag alone. A restored instance
	 * therefore needs this call with the matching number, for example 3 alongside _s11n_setReal,
	 * or its getter throws.
	 */
	protected void _s11n_setdiscr( int value )
	{
		mDiscr = value;
	}

	protected void _s11n_setBool( boolean value )
	{
		mBool = value;
	}

	protected void _s11n_setInteger( int value )
	{
		mInteger = value;
	}

	protected void _s11n_setReal( double value )
	{
		mReal = value;
	}

	protected void _s11n_setString( java.lang.String value )
	{
		mString = value;
	}

	protected void _s11n_setTimeString( java.lang.String value )
	{
		mTimeString = value;
	}

	protected void _s11n_setIcon( com.lorlevik.prowt.nd.nd_value_l03.Icon_L03 value )
	{
		mIcon = value;
	}

	protected void _s11n_setLink( com.lorlevik.prowt.nd.nd_value_l03.Link_L03 value )
	{
		mLink = value;
	}

	protected void _s11n_setUser( com.lorlevik.prowt.nd.nd_value_l03.User_L03 value )
	{
		mUser = value;
	}


}
