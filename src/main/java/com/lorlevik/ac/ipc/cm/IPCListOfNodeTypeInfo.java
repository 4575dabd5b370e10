package com.lorlevik.ac.ipc.cm;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ListOfNodeTypeInfo")
public interface IPCListOfNodeTypeInfo extends IPCListOf {

    /**
     * Returns a node-type-info object for the given position in the list.
     */
    public IPCNodeTypeInfo	get(int Index) throws CommunicationException;

	/**
	 * Returns connector type name which is required by Connector Runtime.
	 */
	@Override
	public default String getCipTypeName() {
		return "IPCListOfNodeTypeInfo";
	}

	/**
	 * returns the implementation java class ID which has been registered in GranIte Registration file
	 */
	@Override
	public default int	getClassId() {
		return IPCListOfNodeTypeInfo.getClassIndex();
	}

	/**
	 * Holds the class id for the IPCListOfNodeTypeInfo_rw implementation, named by its fully
	 * qualified class name; getClassIndex and setClassId delegate to it.
	 */
	static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCListOfNodeTypeInfo_rw");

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
	 * The binary serialization type id is the registered class id, so it is only meaningful after
	 * registerInterface has run.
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
    	Registrator.registerInterface(RegTable);
    }

}
