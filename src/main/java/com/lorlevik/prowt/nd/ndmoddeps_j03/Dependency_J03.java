/*
 * Reads one dependency on another model: the target as a ModelDescriptor_J03 and as stored name
 * strings, an int type, a reason, flag and count values, a run of boolean tests, the related
 * Component_J03, an intseq and a parameter set.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;

public interface Dependency_J03 extends jxobject {
 // methods
 ModelDescriptor_J03 getToModelDescriptor() throws jxthrowable;
 String getToModelNameAsStored() throws jxthrowable;
 String getToLibraryNameAsStored() throws jxthrowable;
 int getDepType() throws jxthrowable;
 String getReason() throws jxthrowable;
 /**
  * getFlags and getCompCount return boxed Integer, unlike the int from getDepType, so a null
  * result throws on automatic unboxing.
  */
 Integer getFlags() throws jxthrowable;
 boolean getIsRequiredDependency() throws jxthrowable;
 boolean getIsDummyDependency() throws jxthrowable;
 boolean getIsInstDummyDependency() throws jxthrowable;
 boolean getIsMemberDependency() throws jxthrowable;
 boolean getIsBOMMemberDependency() throws jxthrowable;
 boolean getIsSuppressed() throws jxthrowable;
 boolean getIsUnplaced() throws jxthrowable;
 boolean getIsGeneric() throws jxthrowable;
 boolean getIsInterchange() throws jxthrowable;
 Integer getCompCount() throws jxthrowable;
 Component_J03 getComponent() throws jxthrowable;
 intseq getIndirectMember() throws jxthrowable;
 ParamSet_J03 getParameters() throws jxthrowable;
}
