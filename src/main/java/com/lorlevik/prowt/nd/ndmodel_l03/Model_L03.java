/*
 * Defines the read-only model view at the L03 level. Compared with Model_L01, it takes parameters
 * as ParamSet_K01, the family table as FamilyTable_L03 and dependencies as ModelDependencies_L03,
 * and it adds getVerKey. It still reuses the L01 BoundingBoxMatrix and K01 designated items.
 */
package com.lorlevik.prowt.nd.ndmodel_l03;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l03.ModelDependencies_L03;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;

public interface Model_L03
    extends jxobject
{

    ModelDescriptor_J03 getDescriptor(
        )
        throws jxthrowable;

    boolean getVerified(
        )
        throws jxthrowable;

    ModelProperties_J03 getProperties(
        )
        throws jxthrowable;

    ModelDependencies_L03 getDependencies(
        )
        throws jxthrowable;

    ParamSet_K01 getParameters(
        )
        throws jxthrowable;

    FamilyTable_L03 getFamTable(
        )
        throws jxthrowable;

    /**
     * Returns an identifier split into three int parts rather than a single value, so comparing
     * keys means comparing all three.
     */
    UobjId_L03 getVerKey(
        )
        throws jxthrowable;

    DesignateData_K01 getDesignatedItems(
        )
        throws jxthrowable;

    BoundingBoxMatrix getBoundingBox(
        )
        throws jxthrowable;

}
