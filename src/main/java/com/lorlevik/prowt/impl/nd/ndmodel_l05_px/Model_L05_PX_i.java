/*
 * Carries one model's descriptor, verification flag, properties, dependencies, parameters, family
 * table, version key, designated items and bounding box as a plain value object. Values arrive in
 * one of two ways: all at once through the public constructor, or one by one through the protected
 * _s11n setters after the protected no-argument constructor. Getters hand back the stored
 * references unchanged.
 */
package com.lorlevik.prowt.impl.nd.ndmodel_l05_px;

import com.lorlevik.prowt.nd.nd_designate_l05.DesignateData_L05;
import com.lorlevik.prowt.nd.nd_modelprop_j03.ModelProperties_J03;
import com.lorlevik.prowt.nd.nd_parameter_k01.ParamSet_K01;
import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;
import com.lorlevik.prowt.nd.ndmoddeps_l05_p.ModelDependencies_L05_P;
import com.lorlevik.prowt.nd.ndmodel_l01.BoundingBoxMatrix;
import com.lorlevik.prowt.nd.ndmodel_l03.FamilyTable_L03;
import com.lorlevik.prowt.nd.ndmodel_l03.UobjId_L03;
import com.lorlevik.prowt.nd.ndmodel_l05_px.Model_L05_PX;

/**
 * <p>Model with properties, dependencies, parameters, family members, versions, and designated items</p>
 */
public class Model_L05_PX_i implements Model_L05_PX, java.io.Serializable
{
    /**
     * Each getter returns its field directly, so null means the value was never supplied.
     */
    public ModelDescriptor_J03 getDescriptor()
    {
        return mDescriptor;
    }
    public boolean getVerified()
    {
        return mVerified;
    }
    public ModelProperties_J03 getProperties()
    {
        return mProperties;
    }
    public ModelDependencies_L05_P getDependencies_P()
    {
        return mDependencies_P;
    }
    public ParamSet_K01 getParameters()
    {
        return mParameters;
    }
    public FamilyTable_L03 getFamTable()
    {
        return mFamTable;
    }
    public UobjId_L03 getVerKey()
    {
        return mVerKey;
    }
    public DesignateData_L05 getDesignatedItems()
    {
        return mDesignatedItems;
    }
    public BoundingBoxMatrix getBoundingBox()
    {
        return mBoundingBox;
    }
    
    /**
     * Leaves every reference field null and mVerified false until the serialization setters run.
     * Being protected, it is reachable only from subclasses and this package, so other code goes
     * through the full constructor.
     */
    protected Model_L05_PX_i()
    {
    }
    /**
     * Stores each argument as given, with no copying or null checks, so this object shares those
     * instances with the caller.
     */
    public Model_L05_PX_i(ModelDescriptor_J03 Descriptor,
        boolean Verified,
        ModelProperties_J03 Properties,
        ModelDependencies_L05_P Dependencies_P,
        ParamSet_K01 Parameters,
        FamilyTable_L03 FamTable,
        UobjId_L03 VerKey,
        DesignateData_L05 DesignatedItems,
        BoundingBoxMatrix BoundingBox)
    {
        mDescriptor = Descriptor;
        mVerified = Verified;
        mProperties = Properties;
        mDependencies_P = Dependencies_P;
        mParameters = Parameters;
        mFamTable = FamTable;
        mVerKey = VerKey;
        mDesignatedItems = DesignatedItems;
        mBoundingBox = BoundingBox;
    }
    /**
     * Returns a fixed name string, identical for every instance and independent of any field.
     */
    public String getCipTypeName()
    {
        return "ndmodel_l05_px::Model_L05_PX";
    }
    
    /** Serialization setter */
    protected void _s11n_setDescriptor(ModelDescriptor_J03 value)
    {
        // Each _s11n setter overwrites one field without validation, so a value set here replaces
        // whatever the constructor stored.
        mDescriptor = value;
    }
    /** Serialization setter */
    protected void _s11n_setVerified(boolean value)
    {
        mVerified = value;
    }
    /** Serialization setter */
    protected void _s11n_setProperties(ModelProperties_J03 value)
    {
        mProperties = value;
    }
    /** Serialization setter */
    protected void _s11n_setDependencies_P(ModelDependencies_L05_P value)
    {
        mDependencies_P = value;
    }
    /** Serialization setter */
    protected void _s11n_setParameters(ParamSet_K01 value)
    {
        mParameters = value;
    }
    /** Serialization setter */
    protected void _s11n_setFamTable(FamilyTable_L03 value)
    {
        mFamTable = value;
    }
    /** Serialization setter */
    protected void _s11n_setVerKey(UobjId_L03 value)
    {
        mVerKey = value;
    }
    /** Serialization setter */
    protected void _s11n_setDesignatedItems(DesignateData_L05 value)
    {
        mDesignatedItems = value;
    }
    /** Serialization setter */
    protected void _s11n_setBoundingBox(BoundingBoxMatrix value)
    {
        mBoundingBox = value;
    }
    /**
     * The fields are protected, so subclasses can read and replace them directly without going
     * through the setters.
     */
    protected ModelDescriptor_J03 mDescriptor;
    /**
     * Being primitive, this defaults to false rather than null.
     */
    protected boolean mVerified;
    protected ModelProperties_J03 mProperties;
    protected ModelDependencies_L05_P mDependencies_P;
    protected ParamSet_K01 mParameters;
    protected FamilyTable_L03 mFamTable;
    protected UobjId_L03 mVerKey;
    protected DesignateData_L05 mDesignatedItems;
    protected BoundingBoxMatrix mBoundingBox;
}
