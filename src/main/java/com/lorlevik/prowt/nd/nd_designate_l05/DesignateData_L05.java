/*
 * Returns the designated items as one DsgntItemArray_L05 of DsgntItem_L05 entries.
 */
package com.lorlevik.prowt.nd.nd_designate_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface DesignateData_L05 extends jxobject {
    DsgntItemArray_L05 getDesignatedItems () throws jxthrowable;
}
