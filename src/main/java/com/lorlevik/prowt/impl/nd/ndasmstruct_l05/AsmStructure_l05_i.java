package com.lorlevik.prowt.impl.nd.ndasmstruct_l05;

import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmModelSet_L05;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructNode_L05;
import com.lorlevik.prowt.nd.ndasmstruct_l05.AsmStructure_l05;

import java.io.Serializable;

/**
 * <font class="intf">AsmStructure_l05</font> Struct for assembly structure.
 */

public class AsmStructure_l05_i implements AsmStructure_l05, Serializable{

	/**
	 * top assembly node.
	 */

protected AsmStructNode_L05 mTopAsm;
	/**
	 * explicit member function version of TopAsm.
	 */

	public AsmStructNode_L05 getTopAsm() {
		return mTopAsm;
	}

	/**
	 * list of  unique assembly models in the structure.
	 */

protected AsmModelSet_L05 mAsmModelList;
	/**
	 * explicit member function version of AsmModelList.
	 */

	public AsmModelSet_L05 getAsmModelList() {
		return mAsmModelList;
	}

	/**
	 * Leaves both fields null for serialization code to fill through the _s11n setters.
	 */
	protected AsmStructure_l05_i() {
	}

	/**
	 * The top node and the model list are stored as given, and nothing here checks that node keys
	 * exist in the list.
	 */
	public AsmStructure_l05_i(AsmStructNode_L05 TopAsm, AsmModelSet_L05 AsmModelList) {
		mTopAsm = TopAsm;
		mAsmModelList = AsmModelList;
	}

	public String getCipTypeName() {
		return "ndasmstruct_l05::AsmStructure_l05";
	}

	protected void _s11n_setTopAsm(AsmStructNode_L05 value) {
		mTopAsm = value;
	}

	protected void _s11n_setAsmModelList(AsmModelSet_L05 value) {
		mAsmModelList = value;
	}

}
