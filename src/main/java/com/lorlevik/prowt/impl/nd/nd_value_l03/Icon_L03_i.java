/*
 * Holds a name and a description string behind public getters. After construction, the fields
 * change only through the protected _s11n_ writers, which this package and subclasses can reach.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class Icon_L03_i implements com.lorlevik.prowt.nd.nd_value_l03.Icon_L03, java.io.Serializable{
	

	
	protected        java.lang.String 	mName;	
	protected        java.lang.String 	mDescription;	

	
	public java.lang.String getName(){
			return mName;
	}

	public java.lang.String getDescription(){
			return mDescription;
	}
	
	/**
	 * Leaves both fields null so that code with protected access can fill them afterwards.
	 */
	protected Icon_L03_i(){
	}
	
	public Icon_L03_i( java.lang.String Name , java.lang.String Description  )
	{
		mName = Name;
		mDescription = Description;
	}

	public java.lang.String getCipTypeName(){
		return "nd_value_l03::Icon_L03";
	}



	protected void _s11n_setName( java.lang.String value )
	{
		mName = value;
	}

	protected void _s11n_setDescription( java.lang.String value )
	{
		mDescription = value;
	}


}
