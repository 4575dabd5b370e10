/*
 * Bundles a SimpleValue_L03 with an optional Double epsilon and a UnitDef_K01. The value and the
 * epsilon have public setters, while the unit changes after construction only through the
 * protected _s11n_setunit.
 */
package com.lorlevik.prowt.impl.nd.nd_value_l03;

public class Value_L03_i implements com.lorlevik.prowt.nd.nd_value_l03.Value_L03, java.io.Serializable{
	

	
	protected com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 	mValue;	
	/**
	 * Boxed, so it can be null; nothing in this class reads or checks it.
	 */
	protected        java.lang.Double 	mDoubleEpsilon;	
	protected com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 	munit;	

	
	public com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 getValue(){
			return mValue;
	}

	public void setValue(com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 value){
				mValue = value;
			}

	public java.lang.Double getDoubleEpsilon(){
			return mDoubleEpsilon;
	}

	public void setDoubleEpsilon(java.lang.Double value){
				mDoubleEpsilon = value;
			}

	public com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 getunit(){
			return munit;
	}
	
	/**
	 * Leaves the value, epsilon and unit null until the setters or the protected writers fill
	 * them.
	 */
	protected Value_L03_i(){
	}
	
	public Value_L03_i( com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 Value , java.lang.Double DoubleEpsilon , com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 unit  )
	{
		mValue = Value;
		mDoubleEpsilon = DoubleEpsilon;
		munit = unit;
	}

	public java.lang.String getCipTypeName(){
		return "nd_value_l03::Value_L03";
	}



	protected void _s11n_setValue( com.lorlevik.prowt.nd.nd_value_l03.SimpleValue_L03 value )
	{
		mValue = value;
	}

	protected void _s11n_setDoubleEpsilon( java.lang.Double value )
	{
		mDoubleEpsilon = value;
	}

	protected void _s11n_setunit( com.lorlevik.prowt.nd.nd_unit_k01.UnitDef_K01 value )
	{
		munit = value;
	}


}
