/*
 * Adds the L03_P model kind on top of Model_L03_i without new state: the public constructor passes
 * all nine values through in the same order, and the only override is the reported type name,
 * which Model_L03_D_i in turn replaces again.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l03_p;

import com.lorlevik.prowt.impl.nd.ndmodel_l03.Model_L03_i;
import com.lorlevik.prowt.nd.nd_designate_k01.DesignateData_K01;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l03.ModelDependencies_L03;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;
import com.lorlevik.prowt.nd.ndmodel_l03_p.Model_L03_P;

import java.io.Serializable;

public class Model_L03_P_i extends Model_L03_i implements Model_L03_P, Serializable
{
    /**
     * Leaves inherited fields however Model_L03_i's no-argument constructor sets them; protected,
     * so only subclasses and this package use it.
     */
    protected Model_L03_P_i() {}
    
    public Model_L03_P_i( ModelDescriptor_J03 Descriptor, boolean Verified, ModelProperties_J03 Properties,
                          ModelDependencies_L03 Dependencies, ParamSet_K01 Parameters, FamilyTable_L03 FamTable,
                          UobjId_L03 VerKey, DesignateData_K01 DesignatedItems, BoundingBoxMatrix BoundingBox )
    {
        super( Descriptor, Verified, Properties, Dependencies, Parameters, FamTable,
               VerKey, DesignatedItems, BoundingBox );
    }
    
    /**
     * Replaces the name from Model_L03_i; subclasses such as Model_L03_D_i supply their own.
     */
    public String getCipTypeName() { return "ndmodel_l03_p::Model_L03_P"; }
}
