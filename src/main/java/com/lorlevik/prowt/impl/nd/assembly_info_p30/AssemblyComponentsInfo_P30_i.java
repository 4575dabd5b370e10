/*
 * Wraps a single AssemblyComponentInfoSeq_P30 of component entries, set by the public constructor
 * or by the serialization setter.
 */
package com.lorlevik.prowt.impl.nd.assembly_info_p30;

import com.lorlevik.prowt.nd.assembly_info_p30.AssemblyComponentInfoSeq_P30;
import com.lorlevik.prowt.nd.assembly_info_p30.AssemblyComponentsInfo_P30;

/**
 * Characteristics of all assembly components.
 */
public class AssemblyComponentsInfo_P30_i
        implements AssemblyComponentsInfo_P30, java.io.Serializable {

	/**
	 * Component information sequence.
	 */
	public AssemblyComponentInfoSeq_P30 getComponents(){
		return mComponents;
	}


	/**
	 * Stays null after the protected no-argument constructor until _s11n_setComponents supplies a
	 * sequence.
	 */
	protected AssemblyComponentInfoSeq_P30 mComponents;

	protected AssemblyComponentsInfo_P30_i(){
	}

	/**
	 * @param Components Component information sequence.
	 */
	public AssemblyComponentsInfo_P30_i(AssemblyComponentInfoSeq_P30  Components)
	{
		mComponents = Components;
	}




	public String getCipTypeName()
	{
		return "assembly_info_p30::AssemblyComponentsInfo_P30";
	}

	protected void _s11n_setComponents( AssemblyComponentInfoSeq_P30 value){
		mComponents = value;
	}
}
