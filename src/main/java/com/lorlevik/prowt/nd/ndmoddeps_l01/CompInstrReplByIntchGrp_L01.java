/*
 * Adds a group string to the model string inherited from CompInstrReplWith_L01.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxthrowable;

public interface CompInstrReplByIntchGrp_L01 extends CompInstrReplWith_L01 {
 // methods
 String getgroup() throws jxthrowable;
}
