/*
 * Maps interface ids of a source registry table to ids in a target table, resolving each id on
 * first use and caching the result. Converters are shared through a static map keyed by the two
 * tables' signatures. Two tables with equal signatures get a one-to-one table instead.
 */
package com.lorlevik.granitex;

import com.lorlevik.granitex.base.ByteArray;

import java.util.ArrayList;
import java.util.HashMap;

public class UsRegistryConversionTable extends UsRegistryOneToOneConversionTable {

	private static HashMap<String, IUsRegistryConversionTable> ConversionTablesMap = new HashMap<String, IUsRegistryConversionTable>();
	
	/**
	 * Indexed by source interface id; -1 means the id is not resolved yet.
	 */
	protected ArrayList<Integer> mConversionTable; // conversion table
	
	@Override
	public synchronized UsGraniteInterface getConvertedInterface(int fromIfaceId, String derivedFromIfaceName) {
		if (fromIfaceId >= 0 && mSize > fromIfaceId) {
			
			int toIfaceId = mConversionTable.get(fromIfaceId);
			UsGraniteInterface derivedFromIface = null;
			if (!isEmpty(derivedFromIfaceName)) {
				derivedFromIface = mTableTo.getInterfaceByName(derivedFromIfaceName);
			}
			
			if (toIfaceId == -1) {
				UsGraniteInterface ifaceFrom = mTableFrom.getInterfaceById(fromIfaceId);
				toIfaceId = mTableTo.findClosestInterfaceId(ifaceFrom, derivedFromIface);
				if (toIfaceId == -1)
					return null;
				
				mConversionTable.set(fromIfaceId, toIfaceId);
			} else if (derivedFromIface != null) {
				
				// check that interface toIfaceId is derived from derivedFromIface
				UsGraniteInterface ifaceTo = mTableTo.getInterfaceById(toIfaceId);
				if (!ifaceTo.isDerivedFrom(derivedFromIface)) {
					UsGraniteInterface ifaceFrom = mTableFrom.getInterfaceById(fromIfaceId);
					toIfaceId = mTableTo.findClosestInterfaceId(ifaceFrom, derivedFromIface);
				}
			}
			
			return mTableTo.getInterfaceById(toIfaceId);
		}
		
		return null;
	}
	
	@Override
	public synchronized UsGraniteInterface getConvertedInterface(int fromIfaceId, int derivedFromIfaceId) {
		if (fromIfaceId >= 0 && mSize > fromIfaceId) {
			
			int toIfaceId = mConversionTable.get(fromIfaceId);
			UsGraniteInterface derivedFromIface = null;
			if (derivedFromIfaceId != -1) {
				derivedFromIface = mTableTo.getInterfaceById(derivedFromIfaceId);
			}
			
			if (toIfaceId == -1) {
				UsGraniteInterface ifaceFrom = mTableFrom.getInterfaceById(fromIfaceId);
				toIfaceId = mTableTo.findClosestInterfaceId(ifaceFrom, derivedFromIface);
				if (toIfaceId == -1)
					return null;
				
				mConversionTable.set(fromIfaceId, toIfaceId);
			} else if (toIfaceId != derivedFromIfaceId && derivedFromIface != null) {
				
				// check that interface toIfaceId is derived from derivedFromIface
				UsGraniteInterface ifaceTo = mTableTo.getInterfaceById(toIfaceId);
				if (!ifaceTo.isDerivedFrom(derivedFromIface)) {
					UsGraniteInterface ifaceFrom = mTableFrom.getInterfaceById(fromIfaceId);
					toIfaceId = mTableTo.findClosestInterfaceId(ifaceFrom, derivedFromIface);
				}
			}
			
			return mTableTo.getInterfaceById(toIfaceId);
		}
		
		return null;
	}

	protected UsRegistryConversionTable(UsInterfaceRegistryTable tableFrom, UsInterfaceRegistryTable tableTo) {
		super(tableFrom, tableTo);
		
		mConversionTable = new ArrayList<Integer>();
		// Each entry starts at -1 so that every id is resolved lazily.
		for (int i = 0; i < mSize; i++) {
			mConversionTable.add(-1);
		}
	}

	public static IUsRegistryConversionTable create(UsInterfaceRegistryTable tableFrom, UsInterfaceRegistryTable tableTo) {
		ByteArray tableFromSign = tableFrom.getRegistryTableSignature();
		ByteArray tableToSign = tableTo.getRegistryTableSignature();
		
		IUsRegistryConversionTable convTable = null;

		synchronized(ConversionTablesMap) {
			// The key depends on the signatures rather than the table objects, so tables with the
			// same content reuse one converter.
			String key = tableFromSign.toString() + "->" + tableToSign.toString();
			
			convTable = ConversionTablesMap.get(key);
			if (convTable == null) {
				// Equal signatures mean the same interfaces at the same ids, so each id maps to
				// itself.
				if (tableFromSign != null && tableToSign != null && tableToSign.equals(tableFromSign)) {
					convTable = UsRegistryConversionTable.create(tableTo);
				} else {
					convTable = new UsRegistryConversionTable(tableFrom, tableTo);
				}
				
				ConversionTablesMap.put(key, convTable);
			}
		}		
		return convTable;
	} 
	
	public static IUsRegistryConversionTable create(UsInterfaceRegistryTable table) {
		return new UsRegistryOneToOneConversionTable(table);
	} 
	

}
