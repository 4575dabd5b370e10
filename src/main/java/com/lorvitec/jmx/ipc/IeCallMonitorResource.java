/*
 * Declares localizable labels for recent outgoing-call statistics using annotated constants: each
 * String constant holds a short key, and its @RBEntry annotation holds the English text. The keys
 * run from "0" for the data type description through "10", grouped as overall calls, IPC calls,
 * SOAP calls and a calls-per-second rate.
 */
package com.lorvitec.jmx.ipc;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

@RBUUID("com.lorvitec.jmx.ipc.IeCallMonitorResource")
public final class IeCallMonitorResource extends WTListResourceBundle
{
	@RBEntry("Statistics on outgoing Info*Engine calls")
	public static final String IECALL_STATS_DATA_TYPE_DESCR = "0";
	
	/**
	 * Keys 1 to 3 are count, total seconds and average seconds for all calls; keys 4 to 6 and 7 to
	 * 9 repeat that order for IPC and SOAP calls.
	 */
	@RBEntry("Number of calls which occurred during measurement interval")
	public static final String CALLS_ITEM_DESCR = "1";
	@RBEntry("Total Info*Engine call time during measurement interval (in seconds)")
	public static final String TOTAL_CALL_SECONDS_ITEM_DESCR = "2";
	@RBEntry("Average elapsed time of Info*Engine calls during measurement interval (in seconds)")
	public static final String AVE_CALL_SECONDS_ITEM_DESCR = "3";
	
	@RBEntry("Number of IPC calls which occurred during measurement interval")
	public static final String IPC_CALLS_ITEM_DESCR = "4";
	@RBEntry("Total Info*Engine IPC call time during measurement interval (in seconds)")
	public static final String TOTAL_IPC_CALL_SECONDS_ITEM_DESCR = "5";
	@RBEntry("Average elapsed time of Info*Engine IPC calls during measurement interval (in seconds)")
	public static final String AVE_IPC_CALL_SECONDS_ITEM_DESCR = "6";
	
	@RBEntry("Number of SOAP calls which occurred during measurement interval")
	public static final String SOAP_CALLS_ITEM_DESCR = "7";
	@RBEntry("Total Info*Engine SOAP call time during measurement interval (in seconds)")
	public static final String TOTAL_SOAP_CALL_SECONDS_ITEM_DESCR = "8";
	@RBEntry("Average elapsed time of Info*Engine SOAP calls during measurement interval (in seconds)")
	public static final String AVE_SOAP_CALL_SECONDS_ITEM_DESCR = "9";
	
	@RBEntry("Average calls per second during measurement interval")
	public static final String CALLS_PER_SECOND_ITEM_DESCR = "10";
	
}
