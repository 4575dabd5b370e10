/*
 * Remote replay service contract, adding to IPCService calls that start a replay over a time range
 * and report replay data and progress. Its registry block gives the interface to a
 * ClassRegistrator named after the wrapper class. The class id, the serialization type id and
 * registration all come from that registrator.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ReplayService")
public interface IPCReplayService extends IPCService {
	
	
	/**
	 * The inputs are a string dictionary and the settings an any-valued dictionary.
	 */
	void startReplay(long startTime,long endTime,stringdict inputs,anydict settings)throws CommunicationException;
	/**
	 * The replayId ties each data batch to the replay that produced it.
	 */
	void replayDataAvailable(String replayId,long timestamp,anydict outputs)throws CommunicationException;
	void reportReplayProgress(String replayId,int progress)throws CommunicationException;
	@Override
	public default String getCipTypeName() {
		return "IPCReplayService";
	}

	@Override
	public default int getClassId() {
		// Reads the index held by Registrator, which is only set after registration.
		return getClassIndex();
	}
	
	//static region Registrator
		public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayService_rw");
		public static int getClassIndex() {
			return Registrator.getClassIndex();
		}

		static void setClassId(int clsId) {
			Registrator.setClassId(clsId);
		}
		@Override
		public default int getBinS11nTypeId() {
			// The binary serialization type id is the same number as the registered class id.
			return getClassId();
		}

		static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
			Registrator.registerInterface(regTable);
		}
		//end region
	
}
