package com.lorlevik.granitex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide singleton. Slot 0 holds the local table. Remote tables occupy slots 1 and up, and
 * mConversionTables is kept the same length as mRegisterTables, one entry per slot.
 */
public class UsMainRegisterTable {
	// Here we create a main registrty table which consists of list of interface registry tables of all the remote session
	// for each interface registry table we create a conversion table which could be used to find matching interface by its index in other session
	
	public static final int InitialListCapacity = 7;
	public static final int NOT_YET_REGISTERED = UsInterfaceRegistryTable.NOT_YET_KNOWN;
	

	private static UsMainRegisterTable MainRegister = null;
	
	private UsInterfaceRegistryTable mLocalRegTable; // registry table of current session
	private ArrayList<UsInterfaceRegistryTable> mRegisterTables;
	private HashMap<String, Integer> mRemoteTableIdsMap;
	private ArrayList<IUsRegistryConversionTable> mConversionTables; 
	
	private UsMainRegisterTable(UsInterfaceRegistryTable localRegTable) {
		mLocalRegTable = localRegTable;
		
		// add local table to index 0
		mRegisterTables = new ArrayList<UsInterfaceRegistryTable>();
		mRegisterTables.add(localRegTable);

		// list of unique remote IDs and indexes in the mRegisterTables
		mRemoteTableIdsMap = new HashMap<String, Integer>();
		// Tables are keyed by the string form of their unique id.
		mRemoteTableIdsMap.put(mLocalRegTable.getRegistryTableUniqueId().toString(), 0);
		
		// conversion tables
		mConversionTables = new ArrayList<IUsRegistryConversionTable>(InitialListCapacity);
		// Slot 0 gets a one-to-one conversion, since the local table maps onto itself.
		mConversionTables.add(UsRegistryConversionTable.create(mLocalRegTable));
		localRegTable.setTableId(0);
	}
	
	/**
	 * The argument matters only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static UsMainRegisterTable getInstance(UsInterfaceRegistryTable localRegTable) {
		if (MainRegister == null)
			MainRegister = new UsMainRegisterTable(localRegTable);
			
		return MainRegister;
	}
	
	public UsInterfaceRegistryTable getLocalRegTable() {
		return mLocalRegTable;
	}

	/**
	 * Reuses the first freed slot from 1 upward, otherwise appends. Appending also adds a null
	 * conversion entry so that the set below stays in bounds.
	 */
	private int findRegisteredIndex(UsInterfaceRegistryTable regTable) {
		int id = 1;
		int size = mRegisterTables.size();

		// skip all the occupied slots
		while (id < size && mRegisterTables.get(id) != null) 
				id++;
		
		if (id < size) {
			mRegisterTables.set(id, regTable);
		} else {
			id = size;
			mRegisterTables.add(regTable);
			mConversionTables.add(null);	// reserve new place for the table later			
		}
		
		regTable.setTableId(id);
		
		// create may return a cached table shared with other pairs whose signature key matches.
		IUsRegistryConversionTable convTable = UsRegistryConversionTable.create(regTable, mLocalRegTable);
		mConversionTables.set(id, convTable); // create conversion table from remote to local table
		
		return id;
	}

	/**
	 * Tables with a unique id are deduplicated through the id map. Tables without one are matched
	 * only by their current table id and are never entered in the map.
	 */
	public synchronized int registerTable(UsInterfaceRegistryTable regTable) {
		RegistryTableId regTableId = regTable.getRegistryTableUniqueId();
		if (regTableId != null) {
			Integer ind = mRemoteTableIdsMap.get(regTableId.toString());
			if (ind != null) { // if table is already registered - just return its place in the main registry table
				return ind;
			}
			 		
			ind = findRegisteredIndex(regTable);
			mRemoteTableIdsMap.put(regTableId.toString(), ind);
			regTable.setTableId(ind);
			return ind;
		} else {	// registry tables is not deserialized
			int ind = getRegisteredIndex(regTable);
			if (ind == UsMainRegisterTable.NOT_YET_REGISTERED)
				ind = findRegisteredIndex(regTable);
			
			return ind;
		}
	}
	
	public synchronized void removeRegisteredTable(int sessionId) {
		// Slot 0, the local table, is never removed. Freed slots are reused by
		// findRegisteredIndex.
		if (sessionId > 0 && sessionId < mRegisterTables.size()) {
			UsInterfaceRegistryTable regTable = mRegisterTables.get(sessionId);
			if (regTable != null) {
				mRegisterTables.set(sessionId, null);
				mConversionTables.set(sessionId, null);
				RegistryTableId regTableId = regTable.getRegistryTableUniqueId();
				if (regTableId != null)
					mRemoteTableIdsMap.remove(regTableId.toString());
				regTable.setTableId(NOT_YET_REGISTERED);
			}
		}
	}

	public synchronized void removeRegisteredTable(RegistryTableId regTableId) {
		Integer ind = mRemoteTableIdsMap.get(regTableId.toString());
		if (ind != null) {
			mRemoteTableIdsMap.remove(regTableId.toString());
			removeRegisteredTable(ind);
		}
	}

	
	private int getRegisteredIndex(UsInterfaceRegistryTable regTable) {
		return regTable.getTableId();
	}
	
	/**
	 * Only finds tables registered under a unique id.
	 */
	public boolean isRegistered(UsInterfaceRegistryTable regTable) {
		if (mRemoteTableIdsMap.get(regTable.getRegistryTableUniqueId().toString()) != null)
			return true;
		return false;
	}
	
	public UsInterfaceRegistryTable getRemoteRegTableByIndex(int tableInd) {
		if (tableInd >= 0 && tableInd < mRegisterTables.size()) {
			return mRegisterTables.get(tableInd);
		}

		return null;
	}

	public IUsRegistryConversionTable getConversionTableByIndex(int tableInd) {
		if (tableInd >= 0 && mRegisterTables.size() > tableInd) {
			return mConversionTables.get(tableInd);
		}
		
		return null;
	}

	public IUsRegistryConversionTable getConversionTableById(RegistryTableId remRegTableId) {
		Integer ind = mRemoteTableIdsMap.get(remRegTableId.toString());
		if (ind != null) {
			return getConversionTableByIndex(ind);
		}
		
		return null;
	}
	
	public UsInterfaceRegistryTable getRemoteRegTableById(RegistryTableId remRegTableId) {
		Integer ind = mRemoteTableIdsMap.get(remRegTableId.toString());
		if (ind != null) {
			return getRemoteRegTableByIndex(ind);
		}

		return null;
	}
	
	public IUsRegistryConversionTable getConversionTable(UsInterfaceRegistryTable remRegTable) {
		int tabId = remRegTable.getTableId();

		// A table seen for the first time is registered here as a side effect of the lookup.
		if (tabId == NOT_YET_REGISTERED) {
			tabId = registerTable(remRegTable);
		}
		return getConversionTableByIndex(tabId);
	}
	
}
