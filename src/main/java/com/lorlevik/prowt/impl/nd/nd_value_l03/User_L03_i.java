/*
 * Holds a full name and an email string that are read through public getters. The public
 * constructor sets both, while the protected no-arg constructor and the _s11n_ writers let this
 * package and subclasses fill them later.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class User_L03_i implements com.lorlevik.prowt.nd.nd_value_l03.User_L03, java.io.Serializable{
	

	
	protected        java.lang.String 	mFullName;	
	protected        java.lang.String 	mEmail;	

	
	public java.lang.String getFullName(){
			return mFullName;
	}

	public java.lang.String getEmail(){
			return mEmail;
	}
	
	protected User_L03_i(){
	}
	
	public User_L03_i( java.lang.String FullName , java.lang.String Email  )
	{
		mFullName = FullName;
		mEmail = Email;
	}

	/**
	 * Returns a fixed scoped type name.
	 */
	public java.lang.String getCipTypeName(){
		return "nd_value_l03::User_L03";
	}



	protected void _s11n_setFullName( java.lang.String value )
	{
		mFullName = value;
	}

	protected void _s11n_setEmail( java.lang.String value )
	{
		mEmail = value;
	}


}
