/*
 * Names a model by one string; the group and layout variants extend this interface.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface CompInstrReplWith_L01 extends jxobject {
 // methods
 String getmodel() throws jxthrowable;
}
