/*
 * Adds a layout string to the model string it inherits from CompInstrReplWith_L01.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxthrowable;

public interface CompInstrReplByLayout_L01 extends CompInstrReplWith_L01 {
 // methods
 String getlayout() throws jxthrowable;
}
