/*
 * Extends Dependency_J03 with one getter that leads to the dependency's CompInstruction_L01.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.ndmoddeps_j03.Dependency_J03;

public interface Dependency_L01 extends Dependency_J03 {
 // methods
 CompInstruction_L01 getCompInstruction() throws jxthrowable;
}
