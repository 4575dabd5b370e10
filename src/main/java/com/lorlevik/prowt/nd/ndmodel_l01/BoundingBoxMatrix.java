/*
 * Exposes six double values through read-only getters, and each getter can fail with jxthrowable.
 * Model_L01, Model_L03, Model_L05 and Model_L05_PX all return this type from getBoundingBox, so a
 * change here reaches all four model views.
 */
package com.lorlevik.prowt.nd.ndmodel_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

public interface BoundingBoxMatrix
    extends jxobject
{

    double getB_00(
        )
        throws jxthrowable;

    double getB_01(
        )
        throws jxthrowable;

    double getB_02(
        )
        throws jxthrowable;

    double getB_10(
        )
        throws jxthrowable;

    double getB_11(
        )
        throws jxthrowable;

    double getB_12(
        )
        throws jxthrowable;

}
