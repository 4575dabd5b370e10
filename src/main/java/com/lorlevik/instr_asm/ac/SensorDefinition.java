package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * This interface directly contains parameter definitions.
 */
public interface SensorDefinition extends NamedDescribedIdentified{
/** 
 * Gets all parameter definitions assigned to this sensor.
 */
ParameterDefinitionSeq getParameters() throws jxthrowable;
}
