/*
 * Adds no fields or behavior to the int id class beyond its own type name, so instances carry the
 * same Space and Id.
 */
package com.lorlevik.prowt.impl.nd.ndcreoid_l05;

import com.lorlevik.prowt.nd.ndcreoid_l05.CreoIdPMA_L05;

import java.io.Serializable;

public class CreoIdPMA_L05_i extends CreoIdInt_L05_i implements CreoIdPMA_L05, Serializable
{

	
	protected CreoIdPMA_L05_i(){}
	public CreoIdPMA_L05_i(String Space, int Id){
		super(Space, Id);
	}
	
	@Override
	public String getCipTypeName() { return "ndcreoid_l05" + "::" + "CreoIdPMA_L05"; }
	
}
