package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.ParameterDefinitionSeq;
import com.lorlevik.instr_asm.ac.SensorDefinition;

/**
 * Definition of a sensor with its parameters.
 */
public class SensorDefinition_i extends NamedDescribedIdentified_i implements SensorDefinition, java.io.Serializable {

	/**
	 * List of the parameters of the sensor
	 */
	public ParameterDefinitionSeq getParameters(){
		return mParameters;
	}


	/**
	 * Stored by reference as passed, and may be null.
	 */
	protected ParameterDefinitionSeq mParameters;

	/**
	 * Deserialization entry point. The fields are filled afterwards by the _s11n_ setters.
	 */
	protected SensorDefinition_i(){
	}

	/**
	 * @param Description Short description supplementing the name
	 * @param Name Name of the sensor
	 * @param Id Identifier of the sensor
	 * @param Parameters List of the parameters of the sensor
	 */
	public SensorDefinition_i(String  Description, String  Name, String  Id, ParameterDefinitionSeq  Parameters)
	{
		super(Description, Name, Id);
		mParameters = Parameters;
	}




	public String getCipTypeName()
	{
		return "ac::SensorDefinition";
	}

	protected void _s11n_setParameters( ParameterDefinitionSeq value){
		mParameters = value;
	}
}
