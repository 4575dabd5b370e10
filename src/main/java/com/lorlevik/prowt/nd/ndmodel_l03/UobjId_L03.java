/*
 * Holds an identifier as three separate int components read through getters; callers who need the
 * whole identifier must read all three.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface UobjId_L03
    extends jxobject
{

    int gettime(
        )
        throws jxthrowable;

    int getrandom_num(
        )
        throws jxthrowable;

    int gethostid(
        )
        throws jxthrowable;

}
