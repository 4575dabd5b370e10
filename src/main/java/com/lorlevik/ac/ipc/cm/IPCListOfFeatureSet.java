/*
 * Declares a remote list whose items are anydict values and ties it into class registration
 * through a ClassRegistrator named after the IPCListOfFeatureSet_rw class.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ListOfFeatureSet")
public interface IPCListOfFeatureSet extends IPCListOf {

	anydict get(int i) throws CommunicationException;

	@Override
	default String getCipTypeName() {
		return "IPCListOfFeatureSet";
	}

	@Override
	default int getClassId() {
		return getClassIndex();
	}

	/**
	 * A constant shared by every implementation: setting the class id and registering with a
	 * registry table both go through it.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCListOfFeatureSet_rw");

	static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	default int getBinS11nTypeId() {
		// The registered class id doubles as the binary serialization type id, so the two always
		// match.
		return getClassId();
	}

	static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
		Registrator.registerInterface(regTable);
	}
}
