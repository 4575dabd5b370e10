/*
 * Definition of an instrumented assembly: the inherited description, name, id and modification
 * timestamp plus a sequence of sensor definitions. The sensor sequence is stored by reference, so
 * changes made through it later are visible from getSensors.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.InstrumentedAssemblyDefinition;
import com.lorlevik.instr_asm.ac.SensorDefinitionSeq;

import java.io.Serializable;

public class InstrumentedAssemblyDefinition_i extends NamedDescribedIdentifiedModifiable_i implements InstrumentedAssemblyDefinition, Serializable
{
	protected SensorDefinitionSeq mSensors;
	public SensorDefinitionSeq getSensors() { return mSensors; }

	protected InstrumentedAssemblyDefinition_i() { }
	public InstrumentedAssemblyDefinition_i(String Description, String Name, String Id, long ModificationTimestamp, SensorDefinitionSeq Sensors)
	{
		super(Description, Name, Id, ModificationTimestamp);
		mSensors = Sensors;
	}
	public String getCipTypeName() { return "ac::InstrumentedAssemblyDefinition"; }
	protected void _s11n_setSensors(SensorDefinitionSeq value) { mSensors = value; }
}
