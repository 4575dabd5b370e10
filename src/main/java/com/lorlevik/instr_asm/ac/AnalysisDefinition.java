package com.lorlevik.instr_asm.ac;

import com.lorlevik.cipjava.jxthrowable;

/** 
 * This is the base interface for any definition which contains inputs and outputs. 
 * It represents the shared properties of its derived interfaces.
 */
public interface AnalysisDefinition extends NamedDescribedIdentifiedModifiable{
/** 
 * Gets all input definitions within the analysis.
 */
InputDefinitionSeq getInputs() throws jxthrowable;
/** 
 * Gets all output definitions within the analysis.
 */
OutputDefinitionSeq getOutputs() throws jxthrowable;
}
