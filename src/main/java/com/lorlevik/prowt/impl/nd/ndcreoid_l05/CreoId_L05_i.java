/*
 * Stores the Space string that the int and string id classes inherit; those subclasses call the
 * Space constructor and replace the type name string.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;

import java.io.Serializable;

public class CreoId_L05_i implements CreoId_L05, Serializable
{
	@Override
	public String getSpace (){ return mSpace; }

	
	protected CreoId_L05_i(){}
	public CreoId_L05_i(String Space){
		mSpace = Space;
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoId_L05"; }
	
	protected void _s11n_setSpace(String value){ mSpace = value; }
	
	protected String mSpace;
}
