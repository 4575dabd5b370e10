/*
 * Extends the base id class with a String Id next to the inherited Space, mirroring the int id
 * class but with a String-typed Id field and setter.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdStr_L05;

import java.io.Serializable;

public class CreoIdStr_L05_i extends CreoId_L05_i implements CreoIdStr_L05, Serializable
{
	@Override
	public String getId (){ return mId; }

	
	protected CreoIdStr_L05_i(){}
	public CreoIdStr_L05_i(String Space, String Id){
		super(Space);
		mId = Id;
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdStr_L05"; }
	
	protected void _s11n_setId(String value){ mId = value; }
	
	protected String mId;
}
