package com.lorlevik.instr_asm.ac;

/** 
 * Represents an instrumented assembly definition which contains authentication information used for
 * accessing resources in the underlying sources.
 */
public interface AuthInfoInstrumentedAssemblyDefinition extends RemoteDescribedDefinition, InstrumentedAssemblyDefinition{
}
