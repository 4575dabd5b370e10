/*
 * Holds a model's name, library name, type and subtype as four strings. The public constructor
 * sets them together, or the protected _s11n setters fill them one at a time after the protected
 * no-argument constructor.
 */
package com.lorlevik.prowt.impl.nd.ndpobject_j01;

import com.lorlevik.prowt.nd.ndpobject_j01.ModelDescriptor_J01;

/**
 * <p>Descriptor for a model object</p>
 */
public class ModelDescriptor_J01_i implements ModelDescriptor_J01, java.io.Serializable
{
    public String getName()
    {
        return mName;
    }
    public String getLibraryName()
    {
        return mLibraryName;
    }
    public String getType()
    {
        return mType;
    }
    public String getSubType()
    {
        return mSubType;
    }
    
    /**
     * Leaves all four strings null until the setters run. Only subclasses and this package can
     * call it.
     */
    protected ModelDescriptor_J01_i()
    {
    }
    public ModelDescriptor_J01_i(String Name,
        String LibraryName,
        String Type,
        String SubType)
    {
        // Stores the references exactly as passed, with no trimming, null checks or validation.
        mName = Name;
        mLibraryName = LibraryName;
        mType = Type;
        mSubType = SubType;
    }
    public String getCipTypeName()
    {
        return "ndpobject_j01::ModelDescriptor_J01";
    }
    
    /** Serialization setter */
    protected void _s11n_setName(String value)
    {
        mName = value;
    }
    /** Serialization setter */
    protected void _s11n_setLibraryName(String value)
    {
        mLibraryName = value;
    }
    /** Serialization setter */
    protected void _s11n_setType(String value)
    {
        mType = value;
    }
    /** Serialization setter */
    protected void _s11n_setSubType(String value)
    {
        mSubType = value;
    }
    protected String mName;
    protected String mLibraryName;
    protected String mType;
    protected String mSubType;
}
