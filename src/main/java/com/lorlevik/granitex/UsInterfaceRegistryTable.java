/*
 * Holds one session's registry of interfaces, indexed by id and looked up by name or RTTI name,
 * and produces a SHA-256 signature over them. addInterface puts each interface in the id-indexed
 * list, fills both maps and feeds "id:stringify()" into the running digest, so the signature
 * depends on the order in which interfaces are added. The table is written and read in a fixed
 * order: table id, signature, unique id, then the interface array. Reading re-adds each interface,
 * links parents once all are present, and recomputes the digest to check it against the stored
 * signature. findMatchingInterface and wrap map interfaces of a remote table to local ones through
 * the main register's conversion tables.
 */
package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.base.ByteArray;
import com.lorlevik.granitex.exceptions.UnexpectedDataTypeException;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class UsInterfaceRegistryTable extends Loggable implements IBinSerializable {
	/**
	 * Marker for an id not yet assigned, used both for interface ids and for the table's slot;
	 * getInterfaceIdByName also returns it for an unknown name.
	 */
	public static final int NOT_YET_KNOWN = -1;
	
	/**
	 * Type id that getBinS11nTypeId reports and that readTable requires after the object start
	 * tag.
	 */
	public final static int REGISTRY_TABLE_ID = 117; 

	private RegistryTableId mUniqueRegTableId; // unique registry table id
	
	private String mModelSignature;
	
	/**
	 * Null until it is first requested or read from a stream; once set, interfaces added later do
	 * not change it.
	 */
	private ByteArray mTableSignature; // digest of the registered interfaces
	
	private int mTableId; // registry table slot in main registry table
	
	private ArrayList<UsGraniteInterface> mInterfaces; // array of registry interfaces
	private HashMap<String, Integer> mNameIdMap; // map interface name => index in the mInterfaces array
	private HashMap<String, UsGraniteInterface> mRttiNameInterfacesMap; // map interface RTTI name => interface definition
	
	private MessageDigest mDigest; // table digest
	private PrintWriter mSignatureLogger;

	public UsInterfaceRegistryTable(FileLogger logger) {
		super(logger);
		try {
			// If the id cannot be generated, the table still works but carries UnknownId, which is
			// also what a stream without a UUID yields.
			mUniqueRegTableId = IdFactory.generateRegistryTableUniqueId(this);
		} catch (IOException ex) {
			mUniqueRegTableId = RegistryTableId.UnknownId;
			logError("failed to create unique registry table ID", ex);
		}

		mTableId = NOT_YET_KNOWN;
		mInterfaces = new ArrayList<UsGraniteInterface>();
		mNameIdMap = new HashMap<String, Integer>();
		mRttiNameInterfacesMap = new HashMap<String, UsGraniteInterface>();

		try {
			// When SHA-256 is unavailable mDigest stays null, and the signature methods then
			// return null instead of failing.
			mDigest = MessageDigest.getInstance("SHA-256");
			mSignatureLogger = null;
		} catch (NoSuchAlgorithmException e) {
			logError("failed to create MessageDigest", e);
		}
	}
	
	public UsInterfaceRegistryTable() {
		this(null);
	}
	
	/**
	 * Reads a full tagged object: '^', type id, attributes, '$'. Type id 31 is taken as an empty
	 * object and gives null after its end tag. Any other id except REGISTRY_TABLE_ID throws, after
	 * logging when a logger is given.
	 */
	public static UsInterfaceRegistryTable readTable(BinaryInputStream inp, FileLogger logger) throws Exception {
    	char tag = inp.nextTag();
    	if (tag != '^') {
    		if (logger != null)
    			logger.printError("Unexpected tag '" + tag + "' instead of OBJECT_START");
    		throw new UnexpectedTagException("create", tag, '^');
    	}
    	
    	int typeId = inp.readTypeId();
    	if (typeId == 31) {
        	tag = inp.nextTag();
        	if (tag != '$') {
        		if (logger != null) 
        			logger.printError("Unexpected tag '" + tag + "' instead of OBJECT_END");
        		throw new UnexpectedTagException("UsGraniteMethod.create", tag, '$');
        	}
    		return null;
    	}
    		
    	if (typeId != UsInterfaceRegistryTable.REGISTRY_TABLE_ID) {
    		if (logger != null) 
    			logger.printError("Unexpected data type '" + typeId + "' instead of REGISTRY_TABLE_ID");
    		throw new UnexpectedDataTypeException("UsInterfaceRegistryTable.readTable", typeId, UsInterfaceRegistryTable.REGISTRY_TABLE_ID);
    	}
    	
    	// Deserialize fills the new table through addInterface, so its digest is rebuilt from the
    	// interfaces read.
    	UsInterfaceRegistryTable tbl = new UsInterfaceRegistryTable(logger);
    	tbl.Deserialize(inp);
    	return tbl;
	}

	public int getTableId() {
		return mTableId;
	}
	
	public void setTableId(int tableId) {
		mTableId = tableId;
	}
	
	public String getModelSignature() {
		return mModelSignature;
	}

	public void setModelSignature(String modelSignature) {
		mModelSignature = modelSignature;
	}

	/**
	 * Returns the live list, which may hold null gaps at ids that were never filled.
	 */
	public ArrayList<UsGraniteInterface> getInterfaces() {
		return mInterfaces;
	}
	
	public int getInterfacesCount() {
		return mInterfaces.size();
	}
	
	/**
	 * Registers an interface and returns its id. If its RTTI name is already present, the existing
	 * id is returned and nothing changes. An interface with id NOT_YET_KNOWN gets the next slot at
	 * the end. One with an explicit id is placed at that id, and the list is padded with nulls or
	 * the entry already in that slot is replaced.
	 */
	public int addInterface(UsGraniteInterface iface) {
		// check iface is already exists
		UsGraniteInterface registeredIface = mRttiNameInterfacesMap.get(iface.getRttiName());
		if (registeredIface != null)
			return registeredIface.getId();
		
		int ind = iface.getId();
		int size = mInterfaces.size();
		
		if (ind == NOT_YET_KNOWN) {
			ind = size;
			iface.setId(ind);
		}
		
		// Sets how many slots to append. With 3 entries and id 5, this gives 5-3=2 and the loop
		// adds 3 nulls, so the size becomes 6 and index 5 exists. With id 3 it adds one; with an
		// id below the size it adds none.
		size = ind - size;
		for (int i = 0; i <= size; i++) {
			mInterfaces.add(null);
		}

		mInterfaces.set(ind, iface);
		
		mNameIdMap.put(iface.getName(), ind);
		mRttiNameInterfacesMap.put(iface.getRttiName(), iface);
		
		// The digest input includes the index, so the same interfaces at other ids give a
		// different signature.
		updateTableDigest(ind, iface);
		return ind;
	}
	
	private void updateTableDigest(int ind, UsGraniteInterface iface) {
		String msg = ind + ":" + iface.stringify();
		
		if (mDigest != null) {
			mDigest.update(msg.getBytes());
			
			if (mSignatureLogger != null) {
				mSignatureLogger.println(msg);
			}
		}
	}
	
	/**
	 * digest() finishes and resets the running hash, so a second call would hash only what was
	 * added since. getRegistryTableSignature keeps the first result.
	 */
	protected ByteArray computeRegistryTableSignature() {
		if (mDigest != null) 
			return new ByteArray(mDigest.digest());
		return null;
	}

	public RegistryTableId getRegistryTableUniqueId() {
		return mUniqueRegTableId;
	}
	
	public ByteArray getRegistryTableSignature() {
		if (mTableSignature == null) {
			mTableSignature = computeRegistryTableSignature();
		}
		return mTableSignature;
	}

	/**
	 * Returns the signature as lower-case hex prefixed with "JAVA-", or null when there is no
	 * signature.
	 */
	public String getRegistryTableSignatureString() {
		ByteArray arr = getRegistryTableSignature();
		if (arr != null) {
			byte[] data = arr.getData();
			StringBuffer sb = new StringBuffer();

		    for (int i = 0; i < data.length; i++) {
		        // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
		        // 0x0A gives 266, then "10a", then "0a".
		        sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
		    }
			
			return "JAVA-" + sb.toString();
		}
		return null;
	}
	
	/**
	 * Returns null for out-of-range ids and also for gap slots inside the range.
	 */
	public UsGraniteInterface getInterfaceById(int id) {
		if (id >= 0 && id < mInterfaces.size())
			return mInterfaces.get(id);
		return null;
	}
	
	public UsGraniteInterface getInterfaceByName(String ifaceName) {
		Integer ind = mNameIdMap.get(ifaceName);
		if (ind != null)
			return getInterfaceById(ind);
		return null;
	}
	
	public int getInterfaceIdByName(String ifaceName) {
		Integer ind = mNameIdMap.get(ifaceName);
		if (ind != null)
			return ind;
		return NOT_YET_KNOWN;
	}
	
	public UsGraniteInterface getInterfaceByRttiName(String rttiName) {
		return mRttiNameInterfacesMap.get(rttiName);
	}
	
	/**
	 * Returns the id of the interface with the same name in this table if there is one. Otherwise
	 * it scans the interface's parents. With no derivedFromIface it takes the parent with the most
	 * methods, and the first one wins a tie. With one, it takes the first parent derived from it.
	 * The id is read from the parent object itself. NOT_YET_KNOWN is returned when no parent
	 * qualifies.
	 */
	public int findClosestInterfaceId(UsGraniteInterface iface, UsGraniteInterface derivedFromIface) {
		String ifaceName = iface.getName();
		int toIfaceId = getInterfaceIdByName(ifaceName);
		
		if (toIfaceId == NOT_YET_KNOWN) {
			// find closest parent iterface
			UsGraniteInterface ifaceTo = null;
			ArrayList<UsGraniteInterface> parents = iface.getParents();
			int methodNum = 0;
			int parentsNum = iface.getParentsNum();
			for (int i = 0; i < parentsNum; i++) {
				UsGraniteInterface parentIface = parents.get(i);
				if (parentIface == null)
					continue;
				
				if (derivedFromIface == null) {
					int mcnt = parentIface.getMethodsCount();
					if (ifaceTo == null || methodNum < mcnt) {
						ifaceTo = parentIface;
						toIfaceId = ifaceTo.getId();
						methodNum = mcnt;
					}
				} else if (parentIface.isDerivedFrom(derivedFromIface)) {
					toIfaceId = parentIface.getId();
					break;					
				}
			}
		}
		
		return toIfaceId;
	}
	
	public int findClosestInterfaceId(UsGraniteInterface iface) {
		return findClosestInterfaceId(iface, null);
	}
	
	/**
	 * Gets the conversion table from remRegTable to this table through the main register
	 * singleton, registering the remote table first if needed. If the singleton does not exist
	 * yet, it is created with this table as the local one.
	 */
	UsGraniteInterface findMatchingInterface(UsInterfaceRegistryTable remRegTable, UsGraniteInterface iface, int derivedFromIfaceInd) {
		UsMainRegisterTable mainReg = UsMainRegisterTable.getInstance(this);
		IUsRegistryConversionTable conversionTable = mainReg.getConversionTable(remRegTable);
		return conversionTable.getConvertedInterface(iface, derivedFromIfaceInd);
	}
	
	UsGraniteInterface findMatchingInterface(UsInterfaceRegistryTable remRegTable, UsGraniteInterface iface) {
		return findMatchingInterface(remRegTable, iface, NOT_YET_KNOWN);
	}
	
	/**
	 * Builds a local wrapper for a remote object. The requested interface of the remote table is
	 * mapped to a local interface, and that interface's static remote wrapper method is invoked
	 * with the table id, interface index and object id. An object id of 0 gives null, and any
	 * failure in the call is printed and gives null.
	 */
	public static usxobject wrap(RegistryTableId remoteRegTableId, int wantedIfaceInd, long objId) {
		if (objId == 0L) // do not create wrapper for NULL
			return null;
		
		UsInterfaceRegistryTable remRegTable = usxobject.getRemoteRegTableById(remoteRegTableId);
		
		UsInterfaceRegistryTable localRegTable = usxobject.getRegistryTable();
		UsGraniteInterface iface = remRegTable.getInterfaceById(wantedIfaceInd);
		UsGraniteInterface locIface = localRegTable.findMatchingInterface(remRegTable, iface, wantedIfaceInd);
		if (locIface != null) {
			Method wrapper = locIface.getRemoteWrapper();
			
			try {
				Object res = wrapper.invoke(null, remoteRegTableId, wantedIfaceInd, objId);
				return (usxobject)res;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return null;
	}
	
	@Override
	public int getBinS11nTypeId() {
		return REGISTRY_TABLE_ID;
	}

	@Override
	public long getUniqueObjectId() {
		return 0;
	}

	@Override
	public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
		// Field order must match readAttribute: table id, signature, UUID, then the interface
		// array.
		out.writeInt(getTableId());
		// Writing the signature computes and caches it if that has not happened yet.
		BinSerializationHelper.SerializeByteArray(getRegistryTableSignature(), out);
		RegistryTableId rid = getRegistryTableUniqueId();
		if (rid == null)
			BinSerializationHelper.SerializeUUID(null, out);
		else
			BinSerializationHelper.SerializeUUID(rid.getUUID(), out);

		// write array of interfaces
		out.writeBasicTypeId(59);

		int len = mInterfaces.size();
		out.writeInt(len);

		for (int i = 0; i < len; i++) {
			UsGraniteInterface iface = mInterfaces.get(i);
			
			if (iface == null) {
				// Null gaps are written as empty objects so that each element keeps its index when
				// read back.
				BinSerializationHelper.SerializeEmptyObject(out);
			} else {
				iface.Serialize(out);
			}
		}
		
		return 0;
	}

	@Override
	public void Deserialize(BinaryInputStream inp) throws Exception {
		// All fields are read as one attribute, and the closing '$' tag must follow.
		readAttribute(inp, 0);
    	char tag = inp.nextTag();
    	if (tag != '$') {
    		throw new UnexpectedTagException("UsInterfaceRegistryTable.Deserialize", tag, '$');
    	}
	}
	
	@Override
	public void readAttribute(BinaryInputStream inp, int attrId) throws Exception {
		// Overwrites state set by the constructor, including the unique id generated there.
		mTableId = inp.readInt();
		mTableSignature = BinDeserializationHelper.DeserializeByteArray(inp);
		UUID id = BinDeserializationHelper.DeserializeUUID(inp);
		if (id == null)
			mUniqueRegTableId = RegistryTableId.UnknownId;
		else
			mUniqueRegTableId = new RegistryTableId(id);
		
		// read array of interfaces
		BinDeserializationHelper.checkType(inp, 0, 59);
		int len = inp.readInt();
		
		for (int i = 0; i < len; i++) {
			
			// Empty entries come back as null and are skipped, leaving a gap that addInterface
			// pads when a later id is added.
			UsGraniteInterface iface = UsGraniteInterface.readInterface(inp);
			if (iface != null) {
				int ifaceId = iface.getId();
				// Id -1 is accepted and gets the next slot at the end; ids at or beyond the array
				// length are rejected.
				if (ifaceId < NOT_YET_KNOWN || ifaceId >= len) {
					throw new IOException("UsInterfaceRegistryTable.readAttribute - interface id " + ifaceId + " is out of range [0, " + len + ")");
				}
				logDebug("Read interface #" + i + ": " + iface.getName());
				addInterface(iface);
			}
		}

		if (mSignatureLogger != null) {
			mSignatureLogger.close();
		}
		
		// once all the interface were added - make all the links between "parent" interfaces properly
		for (int i = 0; i < len; i++) {
			UsGraniteInterface iface = getInterfaceById(i);
			if (iface != null) {
				iface.buildParentsByParentsIds(this);
			}
		}
		
		if (mSignatureLogger != null) {
			mSignatureLogger.close();
		}

		// validate table digest
		if (mTableSignature != null) {
			// The digest now covers only the interfaces just read. It matches only when they have
			// the same ids and stringify output and were added in the same order as on the writing
			// side. A mismatch is only logged, and the stored signature is kept.
			ByteArray sign = computeRegistryTableSignature();
			
			if (sign == null || !sign.equals(mTableSignature)) {
				logWarning("UsInterfaceRegistryTable.readAttribute - failed properly deserialize registry table - table signature mismatches: " + sign + " vs " + mTableSignature);
			}
		}
		
	}
	
	
}
