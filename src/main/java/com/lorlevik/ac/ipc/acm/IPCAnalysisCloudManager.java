/*
 * Declares the remote-callable analysis cloud manager contract: three operations plus the identity
 * and process methods it inherits, and static plumbing that ties the interface to a class index
 * held by a ClassRegistrator. getClassId and getBinS11nTypeId both resolve to that index.
 * registerInterface hands the registry table to the same registrator.
 */
package com.lorlevik.ac.ipc.acm;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable;
import com.lorlevik.ac.ipc.cm.IPCClusterManager;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "AnalysisCloudManager")
public interface IPCAnalysisCloudManager extends IPCUniversallyUniquellyIdentifieable, IPCProcess
{
    void registerCluster(String uuid, IPCClusterManager clusterManager) throws CommunicationException;
    
    String getRepositoryUrl(String definitionUuid) throws CommunicationException;
    
    void startService(String analysisURI) throws CommunicationException;
    
	//--- CIP TYPE NAME ---------------------------------------------------------------
	@Override
	default public String getCipTypeName() { return "IPCAnalysisCloudManager"; }	

	//--- CLASS IDENTIFICATION -------------------------------------------------------- 
	@Override
	default public int getClassId() { return getClassIndex(); }
    /**
     * There is one registrator per interface, named by the proxy class string, and every id
     * accessor below reads from it.
     */
    static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acm.IPCAnalysisCloudManager_rw");
	static public int getClassIndex() { return Registrator.getClassIndex(); }      
    static void setClassId(int clsId) { Registrator.setClassId(clsId); }	
    /**
     * The serialization type id is the class id, so both stay equal to the registrator's index.
     */
    @Override
    default public int getBinS11nTypeId() { return getClassId(); }

	static public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
	    Registrator.registerInterface(regTable);
	}
}
