/*
 * Holds the nine values that make up an L05 model and returns each unchanged through its getter.
 * Unlike the L03 classes it has no superclass and uses the L05 dependency and designation types,
 * while its other parts share the J03, K01, L01 and L03 types. Values arrive either all at once
 * through the public constructor, or one by one through the protected _s11n_ setters after the
 * no-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l05;

import com.lorlevik.prowt.nd.nd_designate_l05.DesignateData_L05;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05.ModelDependencies_L05;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;
import com.lorlevik.prowt.nd.ndmodel_l05.Model_L05;

import java.io.Serializable;

public class Model_L05_i implements Model_L05, Serializable
{
    ///
    //  From com.lorlevik.prowt.nd.ndmodel_l05.Model_L05
    public ModelDescriptor_J03 getDescriptor() {return mDescriptor;}

    public boolean getVerified() {return mVerified;}

    public ModelProperties_J03 getProperties() {return mProperties;}

    public ModelDependencies_L05 getDependencies() {return mDependencies;}

    public ParamSet_K01 getParameters() {return mParameters;}

    public FamilyTable_L03 getFamTable() {return mFamTable;}

    public UobjId_L03 getVerKey() {return mVerKey;}

    public DesignateData_L05 getDesignatedItems() {return mDesignatedItems;}

    public BoundingBoxMatrix getBoundingBox() {return mBoundingBox;}
    
    ///
    //  Data
    protected ModelDescriptor_J03           mDescriptor = null;
    protected boolean                       mVerified = false;
    protected ModelProperties_J03           mProperties = null;
    protected ModelDependencies_L05         mDependencies = null;
    protected ParamSet_K01                  mParameters = null;
    protected FamilyTable_L03               mFamTable = null;
    protected UobjId_L03                    mVerKey = null;
    protected DesignateData_L05             mDesignatedItems = null;
    protected BoundingBoxMatrix             mBoundingBox = null;
     
    /**
     * Leaves every field at its null or false initial value; each must then be filled through the
     * matching _s11n_ setter, or its getter keeps returning null.
     */
    protected Model_L05_i() {}
    
    /**
     * Stores each argument reference as given, with no copy and no null check, so if a passed
     * object is mutable, later changes to it show through the getters.
     */
    public Model_L05_i( ModelDescriptor_J03 Descriptor, boolean Verified, ModelProperties_J03 Properties,
                        ModelDependencies_L05 Dependencies, ParamSet_K01 Parameters, FamilyTable_L03 FamTable,
                        UobjId_L03 VerKey, DesignateData_L05 DesignatedItems, BoundingBoxMatrix BoundingBox )
    {
        mDescriptor = Descriptor;
        mVerified = Verified;
        mProperties = Properties;
        mDependencies = Dependencies;
        mParameters = Parameters;
        mFamTable = FamTable;
        mVerKey = VerKey;
        mDesignatedItems = DesignatedItems;
        mBoundingBox = BoundingBox;
    }

    /**
     * Type name for L05 models; unlike the L03 classes it overrides no superclass name.
     */
    public String getCipTypeName() { return "ndmodel_l05::Model_L05"; }
    
    /**
     * Each setter overwrites one field without checks; being protected, they let only subclasses
     * and same-package code change a model after construction.
     */
    protected void _s11n_setDescriptor( ModelDescriptor_J03 value ) { mDescriptor = value; }
    protected void _s11n_setVerified( boolean value ) { mVerified = value; }
    protected void _s11n_setProperties( ModelProperties_J03 value ) { mProperties = value; }
    protected void _s11n_setDependencies( ModelDependencies_L05 value ) { mDependencies = value; }
    protected void _s11n_setParameters( ParamSet_K01 value ) { mParameters = value; }
    protected void _s11n_setFamTable( FamilyTable_L03 value ) { mFamTable = value; }
    protected void _s11n_setVerKey( UobjId_L03 value ) { mVerKey = value; }
    protected void _s11n_setDesignatedItems( DesignateData_L05 value ) { mDesignatedItems = value; }
    protected void _s11n_setBoundingBox( BoundingBoxMatrix value ) { mBoundingBox = value; }
}
