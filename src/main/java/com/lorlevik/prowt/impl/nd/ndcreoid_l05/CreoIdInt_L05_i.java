/*
 * Extends the base id class with an int Id alongside its inherited Space; the constructor passes
 * Space up first, and getCipTypeName overrides the base type name string.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdInt_L05;

import java.io.Serializable;

public class CreoIdInt_L05_i extends CreoId_L05_i implements CreoIdInt_L05, Serializable
{
	@Override
	public int getId (){ return mId; }

	
	protected CreoIdInt_L05_i(){}
	public CreoIdInt_L05_i(String Space, int Id){
		super(Space);
		mId = Id;
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdInt_L05"; }
	
	protected void _s11n_setId(int value){ mId = value; }
	
	protected int mId;
}
