/*
 * Hands out the whole collection of Dependency_J03 entries as one DependencySet_J03 through a
 * single getter.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelDependencies_J03 extends jxobject {
 // methods
 DependencySet_J03 getDependencies() throws jxthrowable;
}
