/*
 * Identifies a model by name, library name, type and subtype strings plus an int revision number;
 * Dependency_J03.getToModelDescriptor returns this type.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelDescriptor_J03 extends jxobject {
    // methods
    String getName() throws jxthrowable;
    String getLibraryName() throws jxthrowable;
    String getType() throws jxthrowable;
    String getSubType() throws jxthrowable;
    int getRevNum() throws jxthrowable;

}
