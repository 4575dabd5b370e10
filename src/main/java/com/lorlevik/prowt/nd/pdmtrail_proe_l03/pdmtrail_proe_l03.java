package com.lorlevik.prowt.nd.pdmtrail_proe_l03;

/**
 * Action codes start at 1000 and skip 1001; a record's getAction value is compared against these,
 * so existing numbers must not be reused or shifted.
 */
public class pdmtrail_proe_l03 
{
	/* Enumeration describing Windchill action */
	public static final int PDMProeAction_LastStored = 1000;					// Check in (retrieve last stored)
	public static final int PDMProeAction_ImportFull = 1002;				// Import (retrieve fresh all)
	public static final int PDMProeAction_ImportSimple = 1003;				// Simple Import Representation
	public static final int PDMProeAction_ExportFull = 1004;				// Export (retrieve all)
	public static final int PDMProeAction_ExportSimple = 1005;				// Simple Export Representation
	public static final int PDMProeAction_Rename = 1006;					// Rename file
	public static final int PDMProeAction_Copy = 1007;						// Copy file
}
