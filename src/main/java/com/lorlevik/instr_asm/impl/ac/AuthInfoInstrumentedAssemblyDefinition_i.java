/*
 * Describes an instrumented assembly that also carries a URL and authentication details, which go
 * to the superclass constructor. Description, name, id, modification timestamp and the sensor
 * sequence sit in fields declared here. The protected no-argument constructor leaves each of these
 * at its default, null or 0, until the _s11n_ setters fill them.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.AuthInfoInstrumentedAssemblyDefinition;
import com.lorlevik.instr_asm.ac.AuthenticationDetails;
import com.lorlevik.instr_asm.ac.SensorDefinitionSeq;

import java.io.Serializable;

public class AuthInfoInstrumentedAssemblyDefinition_i extends RemoteDescribedDefinition_i implements AuthInfoInstrumentedAssemblyDefinition, Serializable
{
	protected String mDescription;
	public String getDescription() { return mDescription; }

	protected String mName;
	public String getName() { return mName; }

	protected String mId;
	public String getId() { return mId; }

	protected long mModificationTimestamp;
	public long getModificationTimestamp() { return mModificationTimestamp; }

	protected SensorDefinitionSeq mSensors;
	public SensorDefinitionSeq getSensors() { return mSensors; }

	protected AuthInfoInstrumentedAssemblyDefinition_i() { }
	public AuthInfoInstrumentedAssemblyDefinition_i(String Url, AuthenticationDetails AuthDetails, String Description, String Name, String Id, long ModificationTimestamp, SensorDefinitionSeq Sensors)
	{
		// The super call must come first, so Url and AuthDetails are handed up before the
		// remaining arguments are stored unchanged; no argument is checked here.
		super(Url, AuthDetails);
		mDescription = Description;
		mName = Name;
		mId = Id;
		mModificationTimestamp = ModificationTimestamp;
		mSensors = Sensors;
	}
	public String getCipTypeName() { return "ac::AuthInfoInstrumentedAssemblyDefinition"; }
	protected void _s11n_setDescription(String value) { mDescription = value; }
	protected void _s11n_setName(String value) { mName = value; }
	protected void _s11n_setId(String value) { mId = value; }
	protected void _s11n_setModificationTimestamp(long value) { mModificationTimestamp = value; }
	protected void _s11n_setSensors(SensorDefinitionSeq value) { mSensors = value; }
}
