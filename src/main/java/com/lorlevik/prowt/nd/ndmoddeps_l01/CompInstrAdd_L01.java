/*
 * Holds one of three add variants (unplaced, packaged or matching), each with a getter and setter,
 * plus an int from getdiscr; ndmoddeps_l01 defines CIAT_UNPLACED, CIAT_PACKAGED and CIAT_MATCHING
 * as 0, 1 and 2, in the same order as these pairs.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class CompInstrAdd_L01 implements jxobject {
 // methods
 public abstract int getdiscr() throws jxthrowable;

 public abstract CompInstrAddUnplaced_L01 getUnplaced() throws jxthrowable;

 public abstract void setUnplaced(CompInstrAddUnplaced_L01 value) throws jxthrowable;

 public abstract CompInstrAddPackaged_L01 getPackaged() throws jxthrowable;

 public abstract void setPackaged(CompInstrAddPackaged_L01 value) throws jxthrowable;

 public abstract CompInstrAddMatching_L01 getMatching() throws jxthrowable;

 public abstract void setMatching(CompInstrAddMatching_L01 value) throws jxthrowable;

}
