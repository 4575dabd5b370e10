/*
 * Pairs a ParamLabel_L03 tag with a URL string. The public constructor sets both fields;
 * afterwards, only the protected _s11n_ writers, open to this package and subclasses, replace
 * them.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class Link_L03_i implements com.lorlevik.prowt.nd.nd_value_l03.Link_L03, java.io.Serializable{
	

	
	protected com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 	mTag;	
	protected        java.lang.String 	mURL;	

	
	public com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 getTag(){
			return mTag;
	}

	public java.lang.String getURL(){
			return mURL;
	}
	
	/**
	 * Leaves the tag and the URL null until the protected writers fill them.
	 */
	protected Link_L03_i(){
	}
	
	public Link_L03_i( com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 Tag , java.lang.String URL  )
	{
		mTag = Tag;
		mURL = URL;
	}

	/**
	 * Returns a fixed scoped type name, in the same form that every class in this package uses.
	 */
	public java.lang.String getCipTypeName(){
		return "nd_value_l03::Link_L03";
	}



	protected void _s11n_setTag( com.lorlevik.prowt.nd.nd_value_l03.ParamLabel_L03 value )
	{
		mTag = value;
	}

	protected void _s11n_setURL( java.lang.String value )
	{
		mURL = value;
	}


}
