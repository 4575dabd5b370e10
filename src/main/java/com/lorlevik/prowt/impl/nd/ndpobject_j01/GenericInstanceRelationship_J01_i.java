/*
 * Holds an instance name, that name as stored, and the instance model for one relationship record.
 * The public constructor sets all three at once, without copying or checks. Alternatively, the
 * protected no-argument constructor followed by the _s11n setters fills the record field by field.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.GenericInstanceRelationship_J01;
import com.lorlevik.prowt.nd.ndpobject_j01.Model_J01;

/**
 * <p>Generic-instance relationship</p>
 */
public class GenericInstanceRelationship_J01_i implements GenericInstanceRelationship_J01, java.io.Serializable
{
    public String getInstanceName()
    {
        return mInstanceName;
    }
    public String getInstanceNameAsStored()
    {
        return mInstanceNameAsStored;
    }
    public Model_J01 getInstance()
    {
        return mInstance;
    }
    
    protected GenericInstanceRelationship_J01_i()
    {
    }
    public GenericInstanceRelationship_J01_i(String InstanceName,
        String InstanceNameAsStored,
        Model_J01 Instance)
    {
        mInstanceName = InstanceName;
        mInstanceNameAsStored = InstanceNameAsStored;
        mInstance = Instance;
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::GenericInstanceRelationship_J01";
    }
    
    /** Serialization setter */
    protected void _s11n_setInstanceName(String value)
    {
        // The serialization setters overwrite their field without validation, replacing any value
        // the constructor stored.
        mInstanceName = value;
    }
    /** Serialization setter */
    protected void _s11n_setInstanceNameAsStored(String value)
    {
        mInstanceNameAsStored = value;
    }
    /** Serialization setter */
    protected void _s11n_setInstance(Model_J01 value)
    {
        mInstance = value;
    }
    protected String mInstanceName;
    protected String mInstanceNameAsStored;
    protected Model_J01 mInstance;
}
