package com.lorlevik.granitex;

import com.lorlevik.granitex.base.ByteArray;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.lorlevik.granitex.connector.IConnectorOwner;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.RemoteAgentTerminatedException;

import java.util.ArrayList;

/**
 * usxobject_rw denotes an object coming from an agent task.
 */
public class usxobject_rw implements usxobject, IWrappedObject, IConnectorOwner {
	/**
	 * regTableId uniquely identifies a remote registry table
	 */
	private RegistryTableId mRegTableId;

	/**
	 * classId identifies a class in a registry table
	 */
	private int mClassId;

	/**
	 * objId identifies an object being instantiated of the class with classId in
	 * a registry table
	 */
	private long mObjId;

	/**
	 * Connector used for remote calls on this wrapper; while null, the instance executeMethod
	 * looks one up by the registry table id of the target object.
	 */
	private GxRemoteConnector mConnector = null;

	/**
	 * Leaves all ids at their defaults, so subclasses using this constructor must set up identity
	 * themselves.
	 */
	protected usxobject_rw() {
	}

	/**
	 * create a usxobject_rw with explicitly given registry table UUID and clsId
	 * 
	 * @param regTableId registry table UUID
	 * @param clsId      id of a remote class
	 * @param objId      id of the remote object
	 */
	public usxobject_rw(RegistryTableId regTableId,
			int clsId, long objId) {
		mRegTableId = regTableId;
		mClassId = clsId;
		mObjId = objId;
	}

	@Override
	public RegistryTableId getRegTableId() {
		return mRegTableId;
	}

	@Override
	public int getClassId() {
		return mClassId;
	}

	@Override
	public long getObjId() {
		return mObjId;
	}

	@Override
	public ByteArray getRegTableSignature() {
		UsInterfaceRegistryTable regTable = usxobject.getRemoteRegTableById(mRegTableId);
		if (regTable == null) {
			return null;
		}
		return regTable.getRegistryTableSignature();
	}

	/**
	 * Runs on garbage collection: the wrapper is unregistered first, then the session manager is
	 * told the remote object can be released, keyed by registry table id and object id.
	 */
	@Override
	protected void finalize() throws Throwable {

		IWrappedObject.deleteWrappedObject(this);
		GxRemoteSessionManager sessionManager = GxRemoteSessionManager.getSessionManager();
		sessionManager.reportDeletedObject(mRegTableId, mObjId);
		
		super.finalize();
	}

	/**
	 * returns Granite object id with type {@code long} of this object
	 * <p>
	 * this method is not related object cloning - each wrapper representing an
	 * injected object normally has a new instantiated wrapper object
	 * 
	 * @return granite object id
	 */
	@Override
	public long getUniqueObjectId() {
		return getObjId();
	}

	/**
	 * ask Granite-X runtime whether this is a remote wrapper (for an object
	 * coming from an agent task via injection) or not
	 * 
	 * @return true for a remote wrapper (usxobject_rw)
	 */
	@Override
	public boolean isRemoteWrapper() {
		return true;
	}

	
	/**
	 * The registry table id doubles as the session key for finding the connector of the agent that
	 * owns the table.
	 */
	public static GxRemoteConnector getConnectorById(RegistryTableId sessionId) {
		GxRemoteSessionManager sessionManager = GxRemoteSessionManager.getSessionManager();
		return sessionManager.getRemoteConnector(sessionId);
	}
	
	/**
	 * Fails fast with RemoteAgentTerminatedException when no connector exists or it has been
	 * terminated, so nothing is sent over a dead link.
	 */
	public static UsRemoteValue executeMethod(GxRemoteConnector connector, usxobject_rw obj, UsGraniteMethod mth,
			ArrayList<UsRemoteValue> args)
			throws CommunicationException {

		if (connector == null || connector.isTerminated()) {
			throw new RemoteAgentTerminatedException("remote connector is not valid");
		}
		return connector.executeMethod(obj, mth, args);
	}

	/**
	 * This method executes a static remote method (when Object instance is null) or
	 * normal method, implicitly stubbed or of base grfx classes have inheritance from
	 * usxobject. The target process is identifed implicitly
	 * 
	 * @param connector connector to the remote agent
	 * @param mth       a wrapper method defined in the interface of <i>null</i> object instance
	 * @param args      list of method arguments
	 * @return a return value of the method
	 * @throws Throwable
	 */
	public static UsRemoteValue executeMethod(GxRemoteConnector connector, UsGraniteMethod mth,
			ArrayList<UsRemoteValue> args) throws Throwable {
		// A null object makes the call static; the caller supplies the connector, since there is
		// no object to identify the target process.
		return executeMethod(connector, null, mth, args);
	}

	/**
	 * This method executes a normal remote method (when Object instance is not
	 * null). The target process is identified by object instance
	 * 
	 * @param obj  the object instance
	 * @param mth  a wrapper method defined in the interface of the object
	 *             instance
	 * @param args list of method arguments
	 * @return a return value of the method
	 * @throws CommunicationException
	 */

	public UsRemoteValue executeMethod(usxobject_rw obj,
			UsGraniteMethod mth,
			ArrayList<UsRemoteValue> args)
			throws CommunicationException {
		// An explicitly set connector wins over the lookup by registry table id.
		GxRemoteConnector connector = getConnector();
		
		if (connector == null) {
			// Uses the argument's registry table id, not this wrapper's, so obj must be non-null
			// whenever no connector was set.
			RegistryTableId remRegTabId = obj.getRegTableId();
			connector = getConnectorById(remRegTabId);
		}
		
		return executeMethod(connector, obj, mth, args);
	}

	@Override
	public void setConnector(GxRemoteConnector connector) {
		mConnector = connector;
	}
	
	@Override
	public GxRemoteConnector getConnector() {
		return mConnector;
	}
}
