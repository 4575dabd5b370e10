/*
 * Declares nothing itself, leaving just the members of jxobject.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;

public interface CompInstrSuppress_L01 extends jxobject {
}
