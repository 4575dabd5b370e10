/*
 * Carries a source and a target interface name as two strings, each read through a getter that can
 * throw jxthrowable.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface CompInstrAddMatching_L01 extends jxobject {
 // methods
 String getSourceInterface() throws jxthrowable;
 String getTargetInterface() throws jxthrowable;
}
