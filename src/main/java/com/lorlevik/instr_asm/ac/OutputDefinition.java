package com.lorlevik.instr_asm.ac;

/** 
 * A parameter coming from an analysis.
 */
public interface OutputDefinition extends ParameterDefinition{
}
