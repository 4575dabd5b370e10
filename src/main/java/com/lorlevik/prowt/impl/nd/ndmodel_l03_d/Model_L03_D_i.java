/*
 * Defines the L03_D model kind as a thin layer over Model_L03_P_i: it holds no fields of its own,
 * forwards all nine constructor arguments in their original order, and differs from its parent
 * only in the type name it reports.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03_d;

import com.lorlevik.prowt.impl.nd.ndmodel_l03_p.Model_L03_P_i;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l03.ModelDependencies_L03;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;
import com.lorlevik.prowt.nd.ndmodel_l03_d.Model_L03_D;

import java.io.Serializable;

public class Model_L03_D_i extends Model_L03_P_i implements Model_L03_D, Serializable
{
    /**
     * Leaves every inherited field as the superclass's no-argument constructor sets it; being
     * protected, it is reachable only from subclasses and this package.
     */
    protected Model_L03_D_i() {}
    
    public Model_L03_D_i( ModelDescriptor_J03 Descriptor, boolean Verified, ModelProperties_J03 Properties,
                          ModelDependencies_L03 Dependencies, ParamSet_K01 Parameters, FamilyTable_L03 FamTable,
                          UobjId_L03 VerKey, DesignateData_K01 DesignatedItems, BoundingBoxMatrix BoundingBox )
    {
        super( Descriptor, Verified, Properties, Dependencies, Parameters, FamTable,
                   VerKey, DesignatedItems, BoundingBox );
    }
    
    /**
     * Overrides the L03_P name from the superclass, so callers see this object as the L03_D type.
     */
    public String getCipTypeName() { return "ndmodel_l03_d::Model_L03_D"; }
}
