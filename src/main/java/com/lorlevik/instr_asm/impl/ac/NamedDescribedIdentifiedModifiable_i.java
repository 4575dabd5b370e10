/*
 * Adds a modification timestamp to a named, described, identified object and is the parent of the
 * analysis, digital twin and instrumented assembly definitions in this package. The timestamp is a
 * plain long with no unit or check in this code and is 0 after the protected constructor.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.NamedDescribedIdentifiedModifiable;

import java.io.Serializable;

public class NamedDescribedIdentifiedModifiable_i extends NamedDescribedIdentified_i implements NamedDescribedIdentifiedModifiable, Serializable
{
	protected long mModificationTimestamp;
	public long getModificationTimestamp() { return mModificationTimestamp; }

	protected NamedDescribedIdentifiedModifiable_i() { }
	public NamedDescribedIdentifiedModifiable_i(String Description, String Name, String Id, long ModificationTimestamp)
	{
		super(Description, Name, Id);
		mModificationTimestamp = ModificationTimestamp;
	}
	public String getCipTypeName() { return "ac::NamedDescribedIdentifiedModifiable"; }
	protected void _s11n_setModificationTimestamp(long value) { mModificationTimestamp = value; }
}
