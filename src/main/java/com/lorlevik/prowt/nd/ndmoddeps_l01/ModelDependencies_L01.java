/*
 * Like ModelDependencies_J03 but returns a DependencySet_L01; neither interface extends the other.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface ModelDependencies_L01 extends jxobject {
 // methods
 DependencySet_L01 getDependencies() throws jxthrowable;
}
