/*
 * Client-side proxy and incoming-call dispatch for the analysis cloud agent interface, built on
 * the granitex remote-object runtime. Each proxy method looks up a remote method by a fixed index
 * in its registry table's conversion table, packs its arguments into UsRemoteValue entries in
 * parameter order, and runs the call through executeMethod. getClassInterface describes the same
 * methods to the runtime, pairing each local name with a remote name and a static dispatcher that
 * unpacks the arguments in that same order and calls the target object. Conversion tables are
 * cached in one static list shared by all proxies, and getClassIndex returns -1 until
 * registerInterface has stored an id.
 */
package com.lorlevik.ac.ipc.aca;

import com.lorlevik.ac.ipc.base.IPCProcess;
import com.lorlevik.ac.ipc.base.IPCProcessInfo;
import com.lorlevik.ac.ipc.base.IPCProcess_rw;
import com.lorlevik.ac.ipc.base.IPCRegisterable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
import com.lorlevik.ac.ipc.cm.IPCNode;
import com.lorlevik.ac.ipc.cm.IPCNodeInfo;
import com.lorlevik.ac.ipc.cm.IPCNodeListener;
import com.lorlevik.ac.ipc.cm.IPCNode_rw;
import com.lorlevik.ac.ipc.svc.IPCServiceContainerListener;
import com.lorlevik.ac.ipc.svc.IPCServiceListener;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * Implements the agent, process and node interfaces at once, so one proxy serves callers holding
 * any of the three; the process and node methods use indices 0 to 5, getInstance uses 6, and the
 * agent's own methods use 7 to 16.
 */
public class IPCAnalysisCloudAgent_rw extends usxobject_rw implements IPCAnalysisCloudAgent, IPCProcess, IPCNode {

/**
 * Static entry point: no proxy exists yet, so the method table is found through the connector's
 * session id instead of getRegTableId, and executeMethod gets null as its target and null as its
 * argument list. The reply's object value is cast to the interface, so a value of another type
 * fails with ClassCastException.
 */
public static IPCAnalysisCloudAgent getInstance(GxRemoteConnector connector) throws  CommunicationException
	{
		UsGraniteMethod method = findStMethodByIndex(connector.getSessionId(), 6);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.getInstance");

		ArrayList<UsRemoteValue> args = null;
		try {
			UsRemoteValue result = usxobject_rw.executeMethod(connector,null, method, args);
			return (IPCAnalysisCloudAgent)result.getObjectValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Sends the listener as an object value, the single argument of index 7; the connect dispatcher
 * below reads it back from position 0.
 */
public void connect(IPCAnalysisCloudAgentListener agentListener) throws  CommunicationException
	{
		// findMethodByIndex yields null when the registry table, its conversion table or the
		// converted method is missing; each proxy method turns that null into
		// UsMethodNotFoundException naming the call, before any argument is built.
		UsGraniteMethod method = findMethodByIndex(7);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.connect");

		// Capacity equals the argument count; arguments are added in declaration order, which must
		// match the order the receiving side reads them.
		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
		args.add(UsRemoteValue.createObjectValue(agentListener));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * No parameters, so args stays null, as in every parameterless call in this class.
 */
public void disconnect() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(8);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.disconnect");

		ArrayList<UsRemoteValue> args = null;
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * The listener id travels as a string value; the reply's object value is cast to
 * IPCServiceContainerListener.
 */
public IPCServiceContainerListener getServiceContainerListener(String listenerId) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(9);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.getServiceContainerListener");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
		args.add(UsRemoteValue.createStringValue(listenerId));
		try {
			UsRemoteValue result = executeMethod(this, method, args);
			return (IPCServiceContainerListener)result.getObjectValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Parameterless call at index 10; the reply value is not read.
 */
public void terminateAllServices() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(10);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.terminateAllServices");

		ArrayList<UsRemoteValue> args = null;
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Index 11, with the reason string as the only argument.
 */
public void shutdown(String reason) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(11);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.shutdown");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
		args.add(UsRemoteValue.createStringValue(reason));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Worked layout for index 12: position 0 holds definitionUUID, position 1 the timestamp, position
 * 2 repositoryURI; the matching dispatcher reads getStringValue, getLongValue and getStringValue
 * at 0, 1 and 2, so reordering either side swaps the values.
 */
public void deployDigitalTwinDefinition(String definitionUUID, long definitionTimestamp,String repositoryURI) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(12);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.deployDigitalTwinDefinition");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(3);
		args.add(UsRemoteValue.createStringValue(definitionUUID));
		// createSimpleValue carries the primitive long; the receiving side reads it with
		// getLongValue.
		args.add(UsRemoteValue.createSimpleValue(definitionTimestamp));
		args.add(UsRemoteValue.createStringValue(repositoryURI));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Same three-slot layout as deployDigitalTwinDefinition, sent to index 13.
 */
public void deployAnalysisService(String analysisUUID, long analysisTimestamp,String repositoryURI) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(13);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.deployAnalysisService");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(3);
		args.add(UsRemoteValue.createStringValue(analysisUUID));
		args.add(UsRemoteValue.createSimpleValue(analysisTimestamp));
		args.add(UsRemoteValue.createStringValue(repositoryURI));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Same three-slot layout again, sent to index 14.
 */
public void deploySoftwareConfiguration(String configurationUUID, long configurationTimestamp,String repositoryURI) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(14);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.deploySoftwareConfiguration");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(3);
		args.add(UsRemoteValue.createStringValue(configurationUUID));
		args.add(UsRemoteValue.createSimpleValue(configurationTimestamp));
		args.add(UsRemoteValue.createStringValue(repositoryURI));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Two strings, then the listener passed as an object value rather than a string, at index 15.
 */
public void startService(String analysisUri, String swrRepositoryUri,IPCServiceListener listener) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(15);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.startService");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(3);
		args.add(UsRemoteValue.createStringValue(analysisUri));
		args.add(UsRemoteValue.createStringValue(swrRepositoryUri));
		args.add(UsRemoteValue.createObjectValue(listener));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
 * Index 16, the last entry of the method list built in getClassInterface.
 */
public void requestNodeLoad() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(16);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.requestNodeLoad");

		ArrayList<UsRemoteValue> args = null;
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 0 is the first method added in getClassInterface; the reply is read as a string.
	 */
	public String getUUID() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(0);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.getUUID");

		ArrayList<UsRemoteValue> args = null;
		try {
			UsRemoteValue result = executeMethod(this, method, args);
			return result.getStringValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 1; the reply's object value is cast to IPCProcessInfo.
	 */
	public IPCProcessInfo getProcessInfo() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(1);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.getProcessInfo");

		ArrayList<UsRemoteValue> args = null;
		try {
			UsRemoteValue result = executeMethod(this, method, args);
			return (IPCProcessInfo)result.getObjectValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 2, no arguments and no result.
	 */
	public void unregister() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(2);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.unregister");

		ArrayList<UsRemoteValue> args = null;
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 3, with the reason string at position 0.
	 */
	public void registrationFailed(String reason) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(3);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.registrationFailed");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
		args.add(UsRemoteValue.createStringValue(reason));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 4, with the node listener sent as an object value.
	 */
	public void registrationSucceeded(IPCNodeListener nodeListener) throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(4);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.registrationSucceeded");

		ArrayList<UsRemoteValue> args = new ArrayList<UsRemoteValue>(1);
		args.add(UsRemoteValue.createObjectValue(nodeListener));
		try {
			executeMethod(this, method, args);
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
	/**
	 * Index 5, the last of the inherited methods; the reply is cast to IPCNodeInfo.
	 */
	public IPCNodeInfo getNodeInfo() throws  CommunicationException
	{
		UsGraniteMethod method = findMethodByIndex(5);
					if (method == null)
					   	throw UsMethodNotFoundException.createError("IPCAnalysisCloudAgent.getNodeInfo");

		ArrayList<UsRemoteValue> args = null;
		try {
			UsRemoteValue result = executeMethod(this, method, args);
			return (IPCNodeInfo)result.getObjectValue();
		}
		catch (Throwable ex) {
			throw ex;
		}
	}
/**
	 * Get the name of the CIP type of the object.
	 */
	@Override
	public String getCipTypeName()
	{
		// Naming IPCAnalysisCloudAgent in the super call selects that interface's default body,
		// even though the class also implements IPCProcess and IPCNode.
		return IPCAnalysisCloudAgent.super.getCipTypeName();
	}

	// Class globals
	private static int ClassId = -1;
	/**
	 * Returns -1 until registerInterface stores the id assigned by the registry table.
	 */
	public static int getClassIndex() {
		return ClassId;
	}
	/**
	 * Called from registerInterface with the id from addInterface; a later call overwrites the
	 * earlier value for the whole class.
	 */
	public static void setClassId(int clsId) { 
		ClassId = clsId; 
	}

	/**
	 * Create remote IPCAnalysisCloudAgent representative.
	 */
	public IPCAnalysisCloudAgent_rw(RegistryTableId regTableId, int classId, long objId)
	{
		// The registry table id, class id and object id together identify the remote object; all
		// three go to usxobject_rw, and getRegTableId later selects the method table for each
		// call.
		super(regTableId, classId, objId);
	}
	/**
	 * Shared by all proxies of this class and read and replaced only through the synchronized
	 * getConversionTables.
	 */
	private static ArrayList<UsInterfaceConversionTable> ConversionTables = null;
	/**
	 * With a null table the current cache is returned unchanged, possibly still null; otherwise
	 * initConversionTable receives the existing list, the remote table, the class index and the
	 * interface name, and its result replaces the cache. Being static synchronized, concurrent
	 * callers run it one at a time.
	 */
	private static synchronized ArrayList<UsInterfaceConversionTable> getConversionTables(UsInterfaceRegistryTable remRegTable)
	{
			if (remRegTable == null)
			   return ConversionTables;

			ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, 
			IPCAnalysisCloudAgent.getClassIndex(), "IPCAnalysisCloudAgent");

			return ConversionTables;
	} 
	/**
	 * Picks the element whose position equals the remote table's id, for example table id 2 gives
	 * the third element; ArrayList.get throws IndexOutOfBoundsException if the list is shorter
	 * than that.
	 */
	private static UsInterfaceConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) 
	{
			if (remRegTable == null)
			   return null;
			 
			ArrayList<UsInterfaceConversionTable> convTables = getConversionTables(remRegTable);
			return convTables.get(remRegTable.getTableId()); 
	}

	/**
	 * Three lookups in a row, each of which can end in null: the remote table by id, its
	 * conversion table, then the converted method at methodInd. Callers treat null as method not
	 * found.
	 */
	private static UsGraniteMethod findStMethodByIndex(RegistryTableId remRegTableId, int methodInd) 
	{
		    UsInterfaceRegistryTable remTable = usxobject.getRemoteRegTableById(remRegTableId);
			if (remTable == null)
			   return null;

			UsInterfaceConversionTable convTable = getConversionTable(remTable);
			if (convTable == null)
			   return null;

			return convTable.getConvertedMethod(methodInd);		
	}

	/**
	 * Instance form, using the table id this proxy was created with.
	 */
	private UsGraniteMethod findMethodByIndex(int methodInd)
	{
		return findStMethodByIndex(this.getRegTableId(), methodInd);
	}

/**
 * Factory handed to the runtime by reflection in getClassInterface; its parameters must stay
 * (RegistryTableId, int, long), or getMethod there throws NoSuchMethodException.
 */
public static IPCAnalysisCloudAgent wrap(RegistryTableId tableId, int classId, long objId)
{
	return new IPCAnalysisCloudAgent_rw(tableId, classId, objId);
}

/**
 * Built on the first call to getClassInterface and reused afterwards.
 */
private static UsGraniteInterface IPCAnalysisCloudAgent_Interface = null;
/**
 * Builds the description once: local name, remote name and wrap as factory, then the parents, then
 * one addMethod per callable method, each pairing local and remote names with a static dispatcher
 * found by reflection with parameters (UsRemoteValue, UsRemoteValues). A dispatcher name that does
 * not resolve raises NoSuchMethodException from this call.
 */
public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
	if (IPCAnalysisCloudAgent_Interface == null) {

		IPCAnalysisCloudAgent_Interface = new UsGraniteInterface("IPCAnalysisCloudAgent", "aca::AnalysisCloudAgent", 
			IPCAnalysisCloudAgent_rw.class.getMethod("wrap", new Class<?>[] { RegistryTableId.class, int.class, long.class }));

	// Parent descriptions come from the process and node proxies, matching the interfaces this
	// class implements.
	IPCAnalysisCloudAgent_Interface.addParent(IPCProcess_rw.getClassInterface());
	IPCAnalysisCloudAgent_Interface.addParent(IPCNode_rw.getClassInterface());
	// Inherited methods come first and take dispatchers from the parent proxy classes; their
	// order, getUUID through getNodeInfo, matches indices 0 to 5 used by the proxy methods above,
	// and the agent's methods that follow match 6 to 16.
	IPCAnalysisCloudAgent_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", 
		IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("getProcessInfo", "Process__getProcessInfo", 
		IPCProcess_rw.class.getMethod("Process__getProcessInfo", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("unregister", "Registerable__unregister", 
		IPCRegisterable_rw.class.getMethod("Registerable__unregister", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("registrationFailed", "Registerable__registrationFailed_PO_1PS_PC", 
		IPCRegisterable_rw.class.getMethod("Registerable__registrationFailed_PO_1PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("registrationSucceeded", "Node__registrationSucceeded_PO_1RNodeListener_PC", 
		IPCNode_rw.class.getMethod("Node__registrationSucceeded_PO_1RNodeListener_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("getNodeInfo", "Node__getNodeInfo", 
		IPCNode_rw.class.getMethod("Node__getNodeInfo", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	// getInstance is dispatched through IPCAnalysisCloudAgent_statics, because the getInstance
	// declared here takes a connector rather than (UsRemoteValue, UsRemoteValues).
	IPCAnalysisCloudAgent_Interface.addMethod("getInstance", "AnalysisCloudAgent__getInstance", 
		IPCAnalysisCloudAgent_statics.class.getMethod("getInstance", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	// From here on each dispatcher is a static method of this class, defined below.
	IPCAnalysisCloudAgent_Interface.addMethod("connect", "AnalysisCloudAgent__connect_PO_1RAnalysisCloudAgentListener_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__connect_PO_1RAnalysisCloudAgentListener_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("disconnect", "AnalysisCloudAgent__disconnect", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__disconnect", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("getServiceContainerListener", "AnalysisCloudAgent__getServiceContainerListener_PO_1PS_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__getServiceContainerListener_PO_1PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("terminateAllServices", "AnalysisCloudAgent__terminateAllServices", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__terminateAllServices", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("shutdown", "AnalysisCloudAgent__shutdown_PO_1PS_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__shutdown_PO_1PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("deployDigitalTwinDefinition", "AnalysisCloudAgent__deployDigitalTwinDefinition_PO_1PS_2PL_3PS_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__deployDigitalTwinDefinition_PO_1PS_2PL_3PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("deployAnalysisService", "AnalysisCloudAgent__deployAnalysisService_PO_1PS_2PL_3PS_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__deployAnalysisService_PO_1PS_2PL_3PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("deploySoftwareConfiguration", "AnalysisCloudAgent__deploySoftwareConfiguration_PO_1PS_2PL_3PS_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__deploySoftwareConfiguration_PO_1PS_2PL_3PS_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("startService", "AnalysisCloudAgent__startService_PO_1PS_2PS_3RServiceListener_PC", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__startService_PO_1PS_2PS_3RServiceListener_PC", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
	IPCAnalysisCloudAgent_Interface.addMethod("requestNodeLoad", "AnalysisCloudAgent__requestNodeLoad", 
		IPCAnalysisCloudAgent_rw.class.getMethod("AnalysisCloudAgent__requestNodeLoad", new Class<?>[] { UsRemoteValue.class,
				UsRemoteValues.class }));
}
	return IPCAnalysisCloudAgent_Interface;
}

/**
 * Registers the description in the given table and stores the assigned id as ClassId; run it
 * before relying on getClassIndex, and note that registering in a second table replaces the first
 * id.
 */
public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {

	final UsGraniteInterface iface = IPCAnalysisCloudAgent_rw.getClassInterface();

	final int id = regTable.addInterface(iface);
	IPCAnalysisCloudAgent_rw.setClassId(id);
}

/**
 * Receiving side of connect: unwraps the target, rejects anything that is not an
 * IPCAnalysisCloudAgent with UsInvalidObjectTypeException, reads the listener from position 0 and
 * forwards the call, returning null because connect has no result.
 */
public static UsRemoteValue AnalysisCloudAgent__connect_PO_1RAnalysisCloudAgentListener_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	// Any implementer of the interface passes the check below, including a proxy of this class.
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__connect_PO_1RAnalysisCloudAgentListener_PC");
	}
	 // A position-0 value that is not an IPCAnalysisCloudAgentListener fails here with
	 // ClassCastException.
	 IPCAnalysisCloudAgentListener agentListener = (IPCAnalysisCloudAgentListener)args.get(0).getObjectValue();
	((IPCAnalysisCloudAgent)obj).connect(agentListener);
	return null;
}
/**
 * Same check; args is not read since disconnect takes none.
 */
public static UsRemoteValue AnalysisCloudAgent__disconnect(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__disconnect");
	}
	
	((IPCAnalysisCloudAgent)obj).disconnect();
	return null;
}
/**
 * The only agent dispatcher with a result: the returned listener is wrapped with createObjectValue
 * for the reply.
 */
public static UsRemoteValue AnalysisCloudAgent__getServiceContainerListener_PO_1PS_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__getServiceContainerListener_PO_1PS_PC");
	}
	 String listenerId = args.get(0).getStringValue();
	IPCServiceContainerListener result = ((IPCAnalysisCloudAgent)obj).getServiceContainerListener(listenerId);
	return UsRemoteValue.createObjectValue(result);
}
/**
 * No arguments are read; the call is forwarded and null returned.
 */
public static UsRemoteValue AnalysisCloudAgent__terminateAllServices(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__terminateAllServices");
	}
	
	((IPCAnalysisCloudAgent)obj).terminateAllServices();
	return null;
}
/**
 * Reads the reason string from position 0 before forwarding.
 */
public static UsRemoteValue AnalysisCloudAgent__shutdown_PO_1PS_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__shutdown_PO_1PS_PC");
	}
	 String reason = args.get(0).getStringValue();
	((IPCAnalysisCloudAgent)obj).shutdown(reason);
	return null;
}
/**
 * Reads the three slots in the order the proxy method writes them: string, long, string.
 */
public static UsRemoteValue AnalysisCloudAgent__deployDigitalTwinDefinition_PO_1PS_2PL_3PS_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__deployDigitalTwinDefinition_PO_1PS_2PL_3PS_PC");
	}
	 String definitionUUID = args.get(0).getStringValue();
	long definitionTimestamp = args.get(1).getLongValue();
	 String repositoryURI = args.get(2).getStringValue();
	((IPCAnalysisCloudAgent)obj).deployDigitalTwinDefinition(definitionUUID,definitionTimestamp,repositoryURI);
	return null;
}
/**
 * Same string, long, string layout as the previous dispatcher.
 */
public static UsRemoteValue AnalysisCloudAgent__deployAnalysisService_PO_1PS_2PL_3PS_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__deployAnalysisService_PO_1PS_2PL_3PS_PC");
	}
	 String analysisUUID = args.get(0).getStringValue();
	long analysisTimestamp = args.get(1).getLongValue();
	 String repositoryURI = args.get(2).getStringValue();
	((IPCAnalysisCloudAgent)obj).deployAnalysisService(analysisUUID,analysisTimestamp,repositoryURI);
	return null;
}
/**
 * Same layout, forwarded to deploySoftwareConfiguration.
 */
public static UsRemoteValue AnalysisCloudAgent__deploySoftwareConfiguration_PO_1PS_2PL_3PS_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__deploySoftwareConfiguration_PO_1PS_2PL_3PS_PC");
	}
	 String configurationUUID = args.get(0).getStringValue();
	long configurationTimestamp = args.get(1).getLongValue();
	 String repositoryURI = args.get(2).getStringValue();
	((IPCAnalysisCloudAgent)obj).deploySoftwareConfiguration(configurationUUID,configurationTimestamp,repositoryURI);
	return null;
}
/**
 * Positions 0 and 1 are read as strings and position 2 is cast to IPCServiceListener.
 */
public static UsRemoteValue AnalysisCloudAgent__startService_PO_1PS_2PS_3RServiceListener_PC(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__startService_PO_1PS_2PS_3RServiceListener_PC");
	}
	 String analysisUri = args.get(0).getStringValue();
	 String swrRepositoryUri = args.get(1).getStringValue();
	 IPCServiceListener listener = (IPCServiceListener)args.get(2).getObjectValue();
	((IPCAnalysisCloudAgent)obj).startService(analysisUri,swrRepositoryUri,listener);
	return null;
}
/**
 * Last dispatcher, matching index 16 on the proxy side.
 */
public static UsRemoteValue AnalysisCloudAgent__requestNodeLoad(UsRemoteValue remoteObj, UsRemoteValues args) 
		throws  CommunicationException
{
	Object obj = remoteObj.getObjectValue();
	if (!(obj instanceof IPCAnalysisCloudAgent)) {
		throw UsInvalidObjectTypeException.createError("IPCAnalysisCloudAgent_rw.AnalysisCloudAgent__requestNodeLoad");
	}
	
	((IPCAnalysisCloudAgent)obj).requestNodeLoad();
	return null;
}
}
