package com.lorlevik.granitex;

/**
 * Conversion table that maps an interface id to the interface with the same id in the destination
 * table, so ids in both tables must line up one to one.
 */
public class UsRegistryOneToOneConversionTable implements IUsRegistryConversionTable {
	
	protected UsInterfaceRegistryTable mTableFrom;
	protected UsInterfaceRegistryTable mTableTo;
	protected int mSize;
	
	protected UsRegistryOneToOneConversionTable(UsInterfaceRegistryTable tableFrom, UsInterfaceRegistryTable tableTo)
	{
		mTableFrom = tableFrom;
		mTableTo = tableTo;
		// The size is taken once from the source table; interfaces added to it later fall outside
		// the accepted range.
		mSize = tableFrom.getInterfacesCount();
	}
	
	protected UsRegistryOneToOneConversionTable(UsInterfaceRegistryTable table)
	{
		// Both tables are the same here, so conversion returns the table's own interface for each
		// id.
		this(table, table);
	}
	
	
	/**
	 * Returns the registry table this conversion table is coming from
	 * 
	 * @return The source registry table
	 */
	@Override
	public UsInterfaceRegistryTable getSourceTable()
	{
		return mTableFrom;
	}
	
	/**
	 * Returns the registry table the methods of this conversion table produce
	 * 
	 * @return The destination registry table
	 */
	@Override
	public UsInterfaceRegistryTable getDestinationTable()
	{
		return mTableTo;
	}
	
	
	public static boolean isEmpty(String str) {
		if(str == null || str.isEmpty())
			return true;
		return false;
	}
	
	@Override
	public synchronized UsGraniteInterface getConvertedInterface(final int fromIfaceId, final String derivedFromIfaceName)
	{
		// Ids below zero or at or past the size give null instead of a lookup; with a size of 10,
		// ids 0 to 9 are accepted. The name argument is not used.
		if(fromIfaceId < 0 || mSize <= fromIfaceId)
			return null;
		
		return mTableTo.getInterfaceById(fromIfaceId);			
	}
	
	/**
	 * Converts an interface specified by interface id to the related interface from the registry table that receives it
	 * 
	 * 
	 * @param fromIfaceId Id of the interface that should be converted
	 * @param derivedFromIfaceId Id of the interface that is the super interface of fromIfaceId or a related processarg interface
	 * @return The interface in this registry table or null if the interface could not be found. This method does not consider inheritance
	 */
	@Override
	public synchronized UsGraniteInterface getConvertedInterface(final int fromIfaceId, final int derivedFromIfaceId)
	{
		// Same range check as the name variant; the derived id is not used, so inheritance plays
		// no part.
		if(fromIfaceId < 0 || mSize <= fromIfaceId)
			return null;
		
		return mTableTo.getInterfaceById(fromIfaceId);
	}


}
