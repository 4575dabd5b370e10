package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCRegisterable;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "Node")
public interface IPCNode extends IPCUniversallyUniquellyIdentifieable, IPCRegisterable {


	/**
	 * Notifies that the registration of the given listener succeeded.
	 */
	public void		registrationSucceeded(IPCNodeListener Listener) throws CommunicationException;

	/**
	 * Returns the info object describing this node.
	 */
	public IPCNodeInfo		getNodeInfo() throws CommunicationException;


	/**
	 * Returns connector type name which is required by Connector Runtime.
	 */
	@Override
	public default String getCipTypeName() {
		return "IPCNode";
	}

	/**
	 * returns the implementation java class ID which has been registered in GranIte Registration file
	 */
	@Override
	public default int	getClassId() {
		return IPCNode.getClassIndex();
	}

	/**
	 * Ties this interface to the IPCNode_rw implementation class by name; the class id used for
	 * dispatch comes from here.
	 */
	static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNode_rw");

	/**
	 * returns the implementation java class ID which has been registered in GranIte Registration file
	 */
	public static int	getClassIndex() {
		return Registrator.getClassIndex();
	};

	public static void	setClassId(int ClsId) {
		Registrator.setClassId(ClsId);
	};

	/**
	 * Serialization uses the registered class id as its type id, so that id has to be set before
	 * any object is serialized.
	 */
	@Override
	public default int	getBinS11nTypeId() {
		return getClassId();
	}


    /**
     * a method to be used by Connector Runtime to register the interface
     *
     * @param RegTable
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public static void registerInterface(UsInterfaceRegistryTable RegTable)  throws NoSuchMethodException, SecurityException {
    	// Registration is delegated to the registrator, which stores the id the table hands out;
    	// getClassIndex depends on this having run first.
    	Registrator.registerInterface(RegTable);
    }

}
