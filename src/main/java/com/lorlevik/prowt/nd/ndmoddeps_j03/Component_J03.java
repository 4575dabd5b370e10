/*
 * Describes a component through getters only: three ints, a reference-control object, a name, a
 * CompMatrix of twelve doubles, and boxed Changed and LayerIdx values.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ReferenceControl_J03;

public interface Component_J03 extends jxobject {
    // methods
    int getId() throws jxthrowable;
    int getNumber() throws jxthrowable;
    int getRevNum() throws jxthrowable;
    ReferenceControl_J03 getReferenceControl() throws jxthrowable;
    String getName() throws jxthrowable;
    CompMatrix getMatrix() throws jxthrowable;
    /**
     * Boolean and Integer here are boxed types, so unboxing them directly throws
     * NullPointerException if an implementation returns null.
     */
    Boolean getChanged() throws jxthrowable;
    Integer getLayerIdx() throws jxthrowable;

}
