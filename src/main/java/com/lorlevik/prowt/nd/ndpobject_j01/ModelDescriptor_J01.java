/*
 * Identifies a model by four strings: name, library name, type and subtype.
 * Dependency_J01.getToModelDescriptor returns one to point at the target model.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelDescriptor_J01 extends jxobject {

	public String getName()
	    throws jxthrowable;
	public String getLibraryName()
	    throws jxthrowable;
	public String getType()
	    throws jxthrowable;
	public String getSubType()
	    throws jxthrowable;
}
