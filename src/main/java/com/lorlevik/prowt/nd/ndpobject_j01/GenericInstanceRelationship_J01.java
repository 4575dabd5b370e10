/*
 * Links an instance, named both as returned and as stored, to its Model_J01; entries are reached
 * from ModelFamilyTable_J01 through InstanceRelationshipSet.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface GenericInstanceRelationship_J01 extends jxobject {

	public String getInstanceName()
	    throws jxthrowable;
	public String getInstanceNameAsStored()
	    throws jxthrowable;
	public Model_J01 getInstance()
	    throws jxthrowable;
}
