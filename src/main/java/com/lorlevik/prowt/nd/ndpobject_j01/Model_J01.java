/*
 * Acts as the root view of one model. Each object getter returns a separate facet (descriptor,
 * parameters, dependencies, family table), and each facet yields its own collection. The revision
 * number comes back as a plain int, so unlike the Integer getters elsewhere it cannot be null.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Model_J01 extends jxobject {

	public ModelDescriptor_J01 getDescriptor()
	    throws jxthrowable;
	public ModelParameters_J01 getParameters()
	    throws jxthrowable;
	public ModelDependencies_J01 getDependencies()
	    throws jxthrowable;
	public ModelFamilyTable_J01 getFamilyTable()
	    throws jxthrowable;
	public int getRevNum()
	    throws jxthrowable;
}
