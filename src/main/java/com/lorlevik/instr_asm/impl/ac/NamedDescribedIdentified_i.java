/*
 * Adds a string id to a named, described object; description and name go to NamedDescribed_i
 * first, and the id is stored without a check and is null after the protected constructor.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.NamedDescribedIdentified;

import java.io.Serializable;

public class NamedDescribedIdentified_i extends NamedDescribed_i implements NamedDescribedIdentified, Serializable
{
	protected String mId;
	public String getId() { return mId; }

	protected NamedDescribedIdentified_i() { }
	public NamedDescribedIdentified_i(String Description, String Name, String Id)
	{
		super(Description, Name);
		mId = Id;
	}
	public String getCipTypeName() { return "ac::NamedDescribedIdentified"; }
	protected void _s11n_setId(String value) { mId = value; }
}
