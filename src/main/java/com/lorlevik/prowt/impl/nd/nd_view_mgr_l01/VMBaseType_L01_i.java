/*
 * Serializable value holding an integer id, an integer type and a name, set by the three-argument
 * constructor and read back through plain getters. Subclasses such as VMCombState_L01_i and
 * VMBaseType_L05_i add slots on top of these and pass the first three values up through this
 * constructor.
 */
package com.lorlevik.prowt.impl.nd.nd_view_mgr_l01;

import com.lorlevik.prowt.nd.nd_view_mgr_l01.VMBaseType_L01;

import java.io.Serializable;

/**
 * Implementation of VMBaseType_L01.
 * This is a simple implementation class providing slots that mirror the 
 * fields of the type.
 */
public class VMBaseType_L01_i implements VMBaseType_L01, Serializable
{
	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getId
	--------------------------------------------------------------------------------
	*/
	public int getId()
	{
		return mId;
	}

	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getType
	--------------------------------------------------------------------------------
	*/
	public int getType()
	{
		return mType;
	}

	/*%
	--------------------------------------------------------------------------------
	Implementation for accessor getName
	--------------------------------------------------------------------------------
	*/
	public String getName()
	{
		return mName;
	}

	/**
	 * Leaves mId and mType at 0 and mName null. The protected setters fill them afterwards.
	 */
	protected VMBaseType_L01_i(){}
	
	/*%
	--------------------------------------------------------------------------------
	Implementation for constructor
	--------------------------------------------------------------------------------
	*/
	public VMBaseType_L01_i(
				int Id,
				int Type,
				String Name)
	{
		// Stores the values as given: Name may be null, and no range is enforced on Id or Type.
		mId = Id;		
		mType = Type;		
		mName = Name;		
	}

	/**
	 * Each subclass here overrides this with its own name.
	 */
	public String getCipTypeName()
	{
		return "nd_view_mgr_l01::VMBaseType_L01";
	}
	
	/*%
	--------------------------------------------------------------------------------
	Slots
	--------------------------------------------------------------------------------
	*/
	protected int mId;
	protected int mType;
	protected String mName;
		
	
	/*%
	--------------------------------------------------------------------------------
	Mutators for slots.
	--------------------------------------------------------------------------------
	*/
	protected void _s11n_setId(int value) { mId = value; }
	/**
	 * These protected setters each overwrite one slot, with no checks.
	 */
	protected void _s11n_setType(int value) { mType = value; }
	protected void _s11n_setName(String value) { mName = value; }
}
