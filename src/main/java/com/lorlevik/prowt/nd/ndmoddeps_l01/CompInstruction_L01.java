/*
 * Holds one of five component instructions (add, replace, remove, suppress or resume), each behind
 * a getter and setter, with getdiscr giving an int; ndmoddeps_l01 numbers the CIT_ constants 0 to
 * 4 in that order. Add and replace lead on to their own variant classes, while remove, suppress
 * and resume return interfaces with no methods of their own.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class CompInstruction_L01 implements jxobject {
 // methods
 public abstract int getdiscr() throws jxthrowable;
 public abstract CompInstrAdd_L01 getAdd() throws jxthrowable;
 public abstract void setAdd(CompInstrAdd_L01 value) throws jxthrowable;
 public abstract CompInstrReplace_L01 getReplace() throws jxthrowable;
 public abstract void setReplace(CompInstrReplace_L01 value) throws jxthrowable;
 public abstract CompInstrRemove_L01 getRemove() throws jxthrowable;
 public abstract void setRemove(CompInstrRemove_L01 value) throws jxthrowable;
 public abstract CompInstrSuppress_L01 getSuppress() throws jxthrowable;
 public abstract void setSuppress(CompInstrSuppress_L01 value) throws jxthrowable;
 public abstract CompInstrResume_L01 getResume() throws jxthrowable;
 public abstract void setResume(CompInstrResume_L01 value) throws jxthrowable;
}
