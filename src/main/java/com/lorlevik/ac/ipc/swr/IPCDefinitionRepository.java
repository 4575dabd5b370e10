/*
 * Declares the remote contract of a definition repository process. Definitions travel as BLOBs or
 * definition lists: they are saved, loaded by id, deleted, and queried by ids, by one type, by
 * several types or all at once. Separate resources are uploaded and downloaded by id. The default
 * methods fix the type name and derive both the class id and the binary serialization id from the
 * shared static Registrator.
 */
package com.lorlevik.ac.ipc.swr;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.defs.IPCDefinitionType;
import com.lorlevik.ac.ipc.defs.IPCListOfDefinition;
import com.lorlevik.ac.ipc.defs.IPCListOfDefinitionType;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "DefinitionRepository")
public interface IPCDefinitionRepository extends IPCProcess {

	void saveDefinition(BLOB definition) throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException;

	BLOB loadDefinition(String definitionId) throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException;

	void deleteDefinitions(IPCListOfDefinition definitions)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException;

	IPCListOfDefinition queryDefinitions(stringseq definitionIds)
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException;

	IPCListOfDefinition queryAllDefinitions()
			throws com.lorlevik.granitex.connector.exceptions.CommunicationException,
			com.lorlevik.ac.ipc.swr.IPCSwrException;

	/**
	 * The proxy sends only the type's int value, and the server side rebuilds it with
	 * IPCDefinitionType.getByValue.
	 */
	IPCListOfDefinition queryDefinitionsByType(IPCDefinitionType type) throws CommunicationException, IPCSwrException;

	IPCListOfDefinition queryDefinitionsByTypes(IPCListOfDefinitionType types)
			throws CommunicationException, IPCSwrException;

	void uploadResource(String id, BLOB resource) throws CommunicationException, IPCSwrException;

	BLOB downloadResource(String id) throws CommunicationException, IPCSwrException;

	@Override
	default String getCipTypeName() {
		return "IPCDefinitionRepository";
	}

	@Override
	default int getClassId() {
		return getClassIndex();
	}

	/**
	 * One registrator for the whole interface, created with the fully qualified name of the proxy
	 * class.
	 */
	public static ClassRegistrator Registrator = new ClassRegistrator(
			"com.lorlevik.ac.ipc.swr.IPCDefinitionRepository_rw");

	public static int getClassIndex() {
		return Registrator.getClassIndex();
	}

	public static void setClassId(int clsId) {
		Registrator.setClassId(clsId);
	}

	@Override
	default int getBinS11nTypeId() {
		return getClassId();
	}

	public static void registerInterface(UsInterfaceRegistryTable regTable)
			throws NoSuchMethodException,
			SecurityException {
		Registrator.registerInterface(regTable);
	}
}
