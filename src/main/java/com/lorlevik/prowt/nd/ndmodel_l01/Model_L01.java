/*
 * Defines a read-only view of a model that combines J03-level descriptor, property, parameter and
 * family-table types with K01 designated items, L01 dependencies and the shared BoundingBoxMatrix.
 * Every accessor can fail with jxthrowable.
 */
package com.lorlevik.prowt.nd.ndmodel_l01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_famtable_j03.FamilyTable_J03;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_j03.ParamSet_J03;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l01.ModelDependencies_L01;

public interface Model_L01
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

    ModelDependencies_L01 getDependencies(
        )
        throws jxthrowable;

    ParamSet_J03 getParameters(
        )
        throws jxthrowable;

    FamilyTable_J03 getFamTable(
        )
        throws jxthrowable;

    /**
     * Has the same signature as the method in Model_K01. This interface extends only jxobject, so
     * the type Model_L01 is not assignable to Model_K01 even though the method matches.
     */
    DesignateData_K01 getDesignatedItems(
        )
        throws jxthrowable;

    BoundingBoxMatrix getBoundingBox(
        )
        throws jxthrowable;

}
