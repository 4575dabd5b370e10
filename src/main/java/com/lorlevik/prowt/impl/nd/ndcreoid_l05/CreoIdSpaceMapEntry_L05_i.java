/*
 * Pairs a from id and a to id as one serializable entry of a space map. Values are set by the
 * two-argument constructor or, after the protected no-argument constructor, by the protected
 * setters, and the getters return the stored references.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdSpaceMapEntry_L05;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoId_L05;

import java.io.Serializable;

public class CreoIdSpaceMapEntry_L05_i implements CreoIdSpaceMapEntry_L05, Serializable
{
	@Override
	public CreoId_L05 getFromId (){ return mFromId; }
	@Override
	public CreoId_L05 getToId (){ return mToId; }

	
	protected CreoIdSpaceMapEntry_L05_i(){}
	public CreoIdSpaceMapEntry_L05_i(CreoId_L05 FromId, CreoId_L05 ToId){
		mFromId = FromId;
		mToId = ToId;
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdSpaceMapEntry_L05"; }
	
	protected void _s11n_setFromId(CreoId_L05 value){ mFromId = value; }
	protected void _s11n_setToId(CreoId_L05 value){ mToId = value; }
	
	protected CreoId_L05 mFromId;
	protected CreoId_L05 mToId;
}
