/*
 * Holds an analysis definition: the inherited description, name, id and modification timestamp
 * plus one sequence of input definitions and one of output definitions, filled either by the
 * public constructor or, after the protected no-argument constructor, by the _s11n_ setters.
 */
package com.lorlevik.instr_asm.impl.ac;

import com.lorlevik.instr_asm.ac.AnalysisDefinition;
import com.lorlevik.instr_asm.ac.InputDefinitionSeq;
import com.lorlevik.instr_asm.ac.OutputDefinitionSeq;

import java.io.Serializable;

public class AnalysisDefinition_i extends NamedDescribedIdentifiedModifiable_i implements AnalysisDefinition, Serializable
{
	protected InputDefinitionSeq mInputs;
	public InputDefinitionSeq getInputs() { return mInputs; }

	protected OutputDefinitionSeq mOutputs;
	public OutputDefinitionSeq getOutputs() { return mOutputs; }

	protected AnalysisDefinition_i() { }
	public AnalysisDefinition_i(String Description, String Name, String Id, long ModificationTimestamp, InputDefinitionSeq Inputs, OutputDefinitionSeq Outputs)
	{
		super(Description, Name, Id, ModificationTimestamp);
		// Both sequences are stored by reference, so later changes made through the caller's
		// objects show up through getInputs and getOutputs.
		mInputs = Inputs;
		mOutputs = Outputs;
	}
	public String getCipTypeName() { return "ac::AnalysisDefinition"; }
	protected void _s11n_setInputs(InputDefinitionSeq value) { mInputs = value; }
	protected void _s11n_setOutputs(OutputDefinitionSeq value) { mOutputs = value; }
}
