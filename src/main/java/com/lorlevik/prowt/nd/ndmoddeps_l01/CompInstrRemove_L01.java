/*
 * Adds no methods, so it carries nothing beyond what jxobject supplies.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;

public interface CompInstrRemove_L01 extends jxobject {
}
