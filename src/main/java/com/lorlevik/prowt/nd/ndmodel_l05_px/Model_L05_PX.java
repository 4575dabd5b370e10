/*
 * Mirrors Model_L05's accessors but extends only jxobject and returns dependencies through a
 * differently named method. The remaining accessors use the same types as Model_L05, including
 * FamilyTable_L03, UobjId_L03, DesignateData_L05 and BoundingBoxMatrix.
 */
package com.lorlevik.prowt.nd.ndmodel_l05_px;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_l05.DesignateData_L05;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.ModelDependencies_L05_P;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;

public interface Model_L05_PX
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
     * Named getDependencies_P rather than getDependencies, so code that calls getDependencies on
     * the other model views will not compile against this type; the result is
     * ModelDependencies_L05_P.
     */
    ModelDependencies_L05_P getDependencies_P(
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
