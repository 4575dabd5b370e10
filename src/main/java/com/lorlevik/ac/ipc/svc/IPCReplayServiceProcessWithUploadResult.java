/*
 * Combines the replay service process with the upload-result replay service and declares no calls
 * of its own. Type name, class id and serialization type id come from a ClassRegistrator tied to
 * the IPCReplayServiceProcessWithUploadResult_rw wrapper. Its index is only usable after
 * registerInterface has given it an id.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

@HtmlDocumented(modelInterfaceName="ReplayServiceProcessWithUploadResult")
public interface IPCReplayServiceProcessWithUploadResult extends IPCReplayServiceProcess,IPCReplayServiceWithUploadResult{
	
	@Override
	public default String getCipTypeName() {
		return "IPCReplayServiceProcessWithUploadResult";
	}

	@Override
	public default int getClassId() {
		// Resolves to this interface's static getClassIndex, not a parent's.
		return getClassIndex();
	}
	
	//static region Registrator
		public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayServiceProcessWithUploadResult_rw");
		public static int getClassIndex() {
			return Registrator.getClassIndex();
		}

		static void setClassId(int clsId) {
			Registrator.setClassId(clsId);
		}
		@Override
		public default int getBinS11nTypeId() {
			return getClassId();
		}

		/**
		 * Delegates to the registrator, which is expected to set the index that getClassIndex
		 * returns.
		 */
		static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
			Registrator.registerInterface(regTable);
		}
		//end region
	
}
