package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * Contains sensor definitions. This interface is the basic one possible for an instrumented assembly definition.
 */
public interface InstrumentedAssemblyDefinition extends NamedDescribedIdentifiedModifiable{
/** 
 * Gets all sensor definitions assigned to this instrumented assembly definition. 
 */
SensorDefinitionSeq getSensors() throws jxthrowable;
}
