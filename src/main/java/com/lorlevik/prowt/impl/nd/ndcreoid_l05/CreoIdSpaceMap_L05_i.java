/*
 * Wraps a sequence of from/to id entries as a space map. getEntries returns the held sequence
 * itself rather than a copy, so changes made through it are seen by every holder of this map.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdSpaceMapEntrySeq_L05;
import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdSpaceMap_L05;

import java.io.Serializable;

public class CreoIdSpaceMap_L05_i implements CreoIdSpaceMap_L05, Serializable
{
	@Override
	public CreoIdSpaceMapEntrySeq_L05 getEntries (){ return mEntries; }

	
	protected CreoIdSpaceMap_L05_i(){}
	public CreoIdSpaceMap_L05_i(CreoIdSpaceMapEntrySeq_L05 Entries){
		mEntries = Entries;
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdSpaceMap_L05"; }
	
	protected void _s11n_setEntries(CreoIdSpaceMapEntrySeq_L05 value){ mEntries = value; }
	
	protected CreoIdSpaceMapEntrySeq_L05 mEntries;
}
