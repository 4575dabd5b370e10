/*
 * Declares the remote-callable contract for objects that report a UUID string, and ties the
 * interface to its registry identity. Registration, class index and serialization type id all go
 * through the shared Registrator, so getClassId and getBinS11nTypeId both return whatever index
 * that registrator holds.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName="UniversallyUniquellyIdentifieable")
public interface IPCUniversallyUniquellyIdentifieable extends usxobject {
	
	String getUUID () throws CommunicationException;

	
	default String getCipTypeName() {
		return "IPCUniversallyUniquellyIdentifieable";
	}

	@Override
	default int getClassId() {
		// getClassIndex here resolves to this interface's own static method, because static
		// interface methods are not inherited.
		return getClassIndex();
	}

	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw");

	static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	default int getBinS11nTypeId() {
		return getClassId();
	}

	static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException, SecurityException {
		Registrator.registerInterface(regTable);
	}
}
