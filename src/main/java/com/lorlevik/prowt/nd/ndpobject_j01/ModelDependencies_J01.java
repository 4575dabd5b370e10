/*
 * Wraps a model's dependency list and hands it out as a DependencySet; Model_J01.getDependencies
 * returns this wrapper.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelDependencies_J01 extends jxobject {

	public DependencySet getDependencies()
	    throws jxthrowable;
}
