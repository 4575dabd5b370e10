/*
 * Holds one of four replace variants, each with a getter and setter, plus an int from getdiscr;
 * ndmoddeps_l01 defines the CIRT_ constants 0 to 3 in the same order as these pairs.
 */
package com.lorlevik.prowt.nd.ndmoddeps_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public abstract class CompInstrReplace_L01 implements jxobject {
 // methods
 public abstract int getdiscr() throws jxthrowable;

 /**
  * The automatic and family-table variants share the plain CompInstrReplWith_L01 type and give
  * only a model string; the other two return subtypes that add a group or a layout string.
  */
 public abstract CompInstrReplWith_L01 getAutomatic() throws jxthrowable;

 public abstract void setAutomatic(CompInstrReplWith_L01 value) throws jxthrowable;

 public abstract CompInstrReplWith_L01 getByFamTab() throws jxthrowable;

 public abstract void setByFamTab(CompInstrReplWith_L01 value) throws jxthrowable;

 public abstract CompInstrReplByIntchGrp_L01 getByIntchGrp() throws jxthrowable;

 public abstract void setByIntchGrp(CompInstrReplByIntchGrp_L01 value) throws jxthrowable;

 public abstract CompInstrReplByLayout_L01 getByLayout() throws jxthrowable;

 public abstract void setByLayout(CompInstrReplByLayout_L01 value) throws jxthrowable;

}
