/*
 * Marker contract joining the replay service with the service-process contract, adding no calls of
 * its own. Its type name, class id and serialization type id come from its own ClassRegistrator,
 * named after the IPCReplayServiceProcess_rw wrapper. These override the values inherited from
 * both parents.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

@HtmlDocumented(modelInterfaceName="ReplayServiceProcess")
public interface IPCReplayServiceProcess extends IPCReplayService, IPCServiceProcess {
	
	@Override
	public default String getCipTypeName() {
		// Overrides the parents' names so remote peers see this combined type.
		return "IPCReplayServiceProcess";
	}

	@Override
	public default int getClassId() {
		return getClassIndex();
	}
	
	//static region Registrator
		public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayServiceProcess_rw");
		public static int getClassIndex() {
			return Registrator.getClassIndex();
		}

		static void setClassId(int clsId) {
			Registrator.setClassId(clsId);
		}
		@Override
		public default int getBinS11nTypeId() {
			// Ties the serialization type id to this interface's own registered index rather than
			// a parent's.
			return getClassId();
		}

		static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
			Registrator.registerInterface(regTable);
		}
		//end region
	
}
