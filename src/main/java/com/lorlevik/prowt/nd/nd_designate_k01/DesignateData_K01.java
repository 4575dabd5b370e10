/*
 * Returns the designated items as one DsgntItemArray holding DsgntItem_K01 entries.
 */
package com.lorlevik.prowt.nd.nd_designate_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface DesignateData_K01 extends jxobject {
    DsgntItemArray getDesignatedItems () throws jxthrowable;
}
