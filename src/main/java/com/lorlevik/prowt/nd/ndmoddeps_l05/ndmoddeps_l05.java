package com.lorlevik.prowt.nd.ndmoddeps_l05;

//PRGDOC: GlobalModule ndmoddeps_l05
public class ndmoddeps_l05
{

	//PRGDOC: CIPEnum CompInstrUpdType REFERENCES TypeRef
	//PRGDOC: StartEnum CompInstrUpdType

	//PRGDOC: CIPEnumElement PACKAGED = 1
	public static final int CIUT_PACKAGED = 1;

	//PRGDOC: CIPEnumElement MATCHING = 2
	public static final int CIUT_MATCHING = 2;


	//PRGDOC: EndEnum CompInstrUpdType
	//PRGDOC: CIPEnumOrder 1 2

	//PRGDOC: CIPEnumDiscriminantType CompInstrUpdType INTEGER

	//PRGDOC: StartEnumDict CompInstrUpdType

	//PRGDOC: StartEnumDict CompInstruction_L05

	//PRGDOC: CIPEnumElement Place_Update = 5
	public static final int CIT_Place_Update = 5;

} //PRGDOC: EndModule
