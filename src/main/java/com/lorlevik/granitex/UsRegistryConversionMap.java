/*
 * Keeps a square grid of conversion tables indexed by the ids of the source and target tables, so
 * each ordered pair of tables shares one converter. Requesting a pair creates converters for both
 * directions at once, and removing a pair clears both.
 */
package com.lorlevik.granitex;

public class UsRegistryConversionMap {

	protected static final int DefaultConvArraySize = 15;

	private int mSize; // size of the conversion table
	private UsRegistryConversionTable[][] mMap; // convertion map

	public UsRegistryConversionMap(int N) {
		mSize = N;
		mMap = new UsRegistryConversionTable[N][N];
		for (int i = 0; i < N; i++)
			for (int j = 0; j < N; j++)
				mMap[i][j] = null;
	}
	
	public UsRegistryConversionMap() {
		this(DefaultConvArraySize);
	}

	public int getConvMapSize() {
		return mSize;
	}

	/**
	 * A table id outside [0, mSize), such as NOT_YET_KNOWN, is never stored, so such pairs get a
	 * new converter on every call.
	 */
	synchronized public UsRegistryConversionTable getConversionTable(UsInterfaceRegistryTable tableFrom, UsInterfaceRegistryTable tableTo) {
		
		UsRegistryConversionTable convTable = getConversionTable(tableFrom.getTableId(), tableTo.getTableId());
		if (convTable == null) {
			convTable = new UsRegistryConversionTable(tableFrom, tableTo);
			setConverstionTable(tableFrom.getTableId(), tableTo.getTableId(), convTable);
			
			setConverstionTable(tableTo.getTableId(), tableFrom.getTableId(),
					new UsRegistryConversionTable(tableTo, tableFrom));
		}
		
		return convTable;
	}
	
	synchronized public void removeConversionTable(UsInterfaceRegistryTable tableFrom, UsInterfaceRegistryTable tableTo) {
		setConverstionTable(tableFrom.getTableId(), tableTo.getTableId(), null);
		
		setConverstionTable(tableTo.getTableId(), tableFrom.getTableId(), null);
	}

	/**
	 * Out-of-range indices are ignored rather than reported.
	 */
	protected void setConverstionTable(int fromInd, int toInd, UsRegistryConversionTable ct) {
		if (fromInd >= 0 && fromInd < mSize && toInd >= 0 && toInd < mSize) {
			mMap[fromInd][toInd] = ct;
		}
	}

	protected UsRegistryConversionTable getConversionTable(int fromInd, int toInd) {
		if (fromInd >= 0 && fromInd < mSize && toInd >= 0 && toInd < mSize) {
			return mMap[fromInd][toInd];
		}
		return null;
	}


}
