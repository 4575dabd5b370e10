/*
 * Exposes a model's instance relationships as an InstanceRelationshipSet; Model_J01.getFamilyTable
 * returns this wrapper.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelFamilyTable_J01 extends jxobject {

	public InstanceRelationshipSet getInstanceRels()
	    throws jxthrowable;
}
