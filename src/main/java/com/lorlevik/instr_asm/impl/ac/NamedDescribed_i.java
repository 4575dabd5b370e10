/*
 * Base holding a description and a name as plain strings. ParameterDefinition_i and
 * NamedDescribedIdentified_i build on it, each overriding getCipTypeName with its own "ac::" name
 * and adding _s11n_ setters for just the fields it declares.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.NamedDescribed;

import java.io.Serializable;

public class NamedDescribed_i implements NamedDescribed, Serializable
{
	protected String mDescription;
	public String getDescription() { return mDescription; }

	protected String mName;
	public String getName() { return mName; }

	protected NamedDescribed_i() { }
	public NamedDescribed_i(String Description, String Name)
	{
		mDescription = Description;
		mName = Name;
	}
	public String getCipTypeName() { return "ac::NamedDescribed"; }
	protected void _s11n_setDescription(String value) { mDescription = value; }
	protected void _s11n_setName(String value) { mName = value; }
}
