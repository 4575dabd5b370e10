package com.lorlevik.instr_asm.ac;

/** 
 * A parameter being input into an analysis.
 */
public interface InputDefinition extends ParameterDefinition{
}
