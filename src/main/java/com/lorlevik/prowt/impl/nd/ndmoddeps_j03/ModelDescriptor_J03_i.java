/*
 * Identifies a model by name, library name, type, subtype and revision number. Values come from
 * the public constructor or from the _s11n_ setters after the protected empty constructor, and the
 * getters return them as stored.
 */
package com.lorlevik.prowt.impl.nd.ndmoddeps_j03;

import com.lorlevik.prowt.nd.ndmoddeps_j03.ModelDescriptor_J03;

import java.io.Serializable;

public class ModelDescriptor_J03_i implements ModelDescriptor_J03, Serializable
{
	public String getName()
	{
		return mName;
	}

	protected String mName;

	public String getLibraryName()
	{
		return mLibraryName;
	}

	protected String mLibraryName;

	public String getType()
	{
		return mType;
	}

	protected String mType;

	public String getSubType()
	{
		return mSubType;
	}

	protected String mSubType;

	public int getRevNum()
	{
		return mRevNum;
	}

	protected int mRevNum;
    /**
     * Leaves the strings null and the revision at 0 until the setters fill them.
     */
    protected ModelDescriptor_J03_i()
    { }
    public ModelDescriptor_J03_i(String Name, String LibraryName, String Type, String SubType, int RevNum)
    {
	    mName = Name;
	    mLibraryName = LibraryName;
	    mType = Type;
	    mSubType = SubType;
	    mRevNum = RevNum;
    }
	public String getCipTypeName()
	{
		return "ndmoddeps_j03::ModelDescriptor_J03";
	}

	protected void _s11n_setName(String value)
	{
		mName = value;
	}

	protected void _s11n_setLibraryName(String value)
	{
		mLibraryName = value;
	}

	protected void _s11n_setType(String value)
	{
		mType = value;
	}

	protected void _s11n_setSubType(String value)
	{
		mSubType = value;
	}

	/**
	 * Like the other setters, this overwrites one field without any check, so a negative revision
	 * is stored as given.
	 */
	protected void _s11n_setRevNum(int value)
	{
		mRevNum = value;
	}

}
