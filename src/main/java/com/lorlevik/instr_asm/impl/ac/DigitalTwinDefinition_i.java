/*
 * Definition of a digital twin: the inherited description, name, id and modification timestamp
 * plus one sequence of property definitions, set either through the public constructor or, after
 * the protected no-argument constructor, through the _s11n_ setters.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.DigitalTwinDefinition;
import com.lorlevik.instr_asm.ac.PropertyDefinitionSeq;

import java.io.Serializable;

public class DigitalTwinDefinition_i extends NamedDescribedIdentifiedModifiable_i implements DigitalTwinDefinition, Serializable
{
	protected PropertyDefinitionSeq mProperties;
	public PropertyDefinitionSeq getProperties() { return mProperties; }

	protected DigitalTwinDefinition_i() { }
	public DigitalTwinDefinition_i(String Description, String Name, String Id, long ModificationTimestamp, PropertyDefinitionSeq Properties)
	{
		super(Description, Name, Id, ModificationTimestamp);
		mProperties = Properties;
	}
	public String getCipTypeName() { return "ac::DigitalTwinDefinition"; }
	protected void _s11n_setProperties(PropertyDefinitionSeq value) { mProperties = value; }
}
