/*
 * Exposes twelve double entries, named by row 0 to 3 and column 0 to 2 and read one at a time;
 * each read can throw jxthrowable.
 */
package com.lorlevik.prowt.nd.ndmoddeps_j03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface CompMatrix extends jxobject {
    // methods
    double getE_00() throws jxthrowable;
    double getE_01() throws jxthrowable;
    double getE_02() throws jxthrowable;
    double getE_10() throws jxthrowable;
    double getE_11() throws jxthrowable;
    double getE_12() throws jxthrowable;
    double getE_20() throws jxthrowable;
    double getE_21() throws jxthrowable;
    double getE_22() throws jxthrowable;
    double getE_30() throws jxthrowable;
    double getE_31() throws jxthrowable;
    double getE_32() throws jxthrowable;

}
