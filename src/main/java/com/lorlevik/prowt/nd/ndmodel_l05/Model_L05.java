/*
 * Defines the read-only model view at the L05 level, keeping Model_L03's shape, including
 * getVerKey and FamilyTable_L03. It switches designated items to DesignateData_L05 and
 * dependencies to ModelDependencies_L05. It extends jxobject directly, so it is not a subtype of
 * Model_L03 even though the method names match.
 */
package com.lorlevik.prowt.nd.ndmodel_l05;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_l05.DesignateData_L05;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05.ModelDependencies_L05;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;

public interface Model_L05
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

    /**
     * Apart from designated items, this is the only return type that changes from Model_L03.
     */
    ModelDependencies_L05 getDependencies(
        )
        throws jxthrowable;

    ParamSet_K01 getParameters(
        )
        throws jxthrowable;

    FamilyTable_L03 getFamTable(
        )
        throws jxthrowable;

    UobjId_L03 getVerKey(
        )
        throws jxthrowable;

    DesignateData_L05 getDesignatedItems(
        )
        throws jxthrowable;

    BoundingBoxMatrix getBoundingBox(
        )
        throws jxthrowable;

}
