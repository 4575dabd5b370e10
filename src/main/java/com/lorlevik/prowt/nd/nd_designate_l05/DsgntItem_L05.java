/*
 * Pairs a DsgntItemDescriptor_ProE_L05 with a ParamSet_K01 symbol set, so the item's id, type and
 * names are read through the descriptor.
 */
package com.lorlevik.prowt.nd.nd_designate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;

public interface DsgntItem_L05 extends jxobject {        
    /**
     * @return DsgntItemDescriptor_ProE object
     */
    DsgntItemDescriptor_ProE_L05 getDescriptor () throws jxthrowable;

    /**
     * @return symbol reference set
     */
    ParamSet_K01 getSymbols () throws jxthrowable;
}
