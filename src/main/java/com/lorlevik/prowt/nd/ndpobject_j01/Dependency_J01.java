/*
 * Describes one dependency of a model on another. The target is reached either through
 * getToModelDescriptor or through the stored model and library names. The entry also carries a
 * component id and name, a numeric type, a set of boolean flags, a count, a reason string and a
 * ParameterDict of parameters.
 */
package com.lorlevik.prowt.nd.ndpobject_j01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface Dependency_J01 extends jxobject {

	public ModelDescriptor_J01 getToModelDescriptor()
	    throws jxthrowable;
	public String getToModelNameAsStored()
	    throws jxthrowable;
	public String getToLibraryNameAsStored()
	    throws jxthrowable;
	/**
	 * getComponentId, getDepType and getCount return Integer rather than int, so a null result is
	 * possible and must be checked before unboxing, or a NullPointerException follows.
	 */
	public Integer getComponentId()
	    throws jxthrowable;
	public String getComponentName()
	    throws jxthrowable;
	public Integer getDepType()
	    throws jxthrowable;
	public boolean getIsRequiredDependency()
	    throws jxthrowable;
	public boolean getIsDummyDependency()
	    throws jxthrowable;
	public boolean getIsInstDummyDependency()
	    throws jxthrowable;
	public boolean getIsMemberDependency()
	    throws jxthrowable;
	public boolean getIsBOMMemberDependency()
	    throws jxthrowable;
	public boolean getIsSuppressed()
	    throws jxthrowable;
	public boolean getIsUnplaced()
	    throws jxthrowable;
	public boolean getIsGeneric()
	    throws jxthrowable;
	public boolean getIsInterchange()
	    throws jxthrowable;
	public Integer getCount()
	    throws jxthrowable;
	public ParameterDict getParameters()
	    throws jxthrowable;
	public String getReason()
	    throws jxthrowable;
}
