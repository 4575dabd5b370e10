/*
 * Declares no methods of its own, so it offers only what jxobject provides.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;

public interface CompInstrAddPackaged_L01 extends jxobject {
}
