/*
 * Describes one database table whose changes are recorded by triggers into a tracking table, and
 * builds the SQL text for those triggers, for creating and clearing that tracking table and for
 * querying its rows. construct picks the Oracle or SQL Server subclass from the configured
 * datastore and fills the shared fields; the subclasses supply the create, disable and enable
 * trigger statements. Trigger names come from static maps shared by every instance, so a name
 * handed out once for a tracking table, process and table stays the same for the life of the
 * class.
 */
package com.lorlevik.windchill.dbtrack;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import wt.dataservice.DSProperties;
import wt.log4j.LogR;
import wt.util.WTException;

public abstract class TrackedTable {
	private static final Logger LOG = LogR.getLogger(TrackedTable.class.getName());
	
	protected TrackingContext context;
	protected String tableName;
	protected List<String> columnNames;
	protected boolean trackOthers;
	protected boolean trackInserts;
	protected boolean trackDeletes;
	protected static int triggerCounter = 1;
	/**
	 * Cache from "trackingTable.process.table" keys to trigger names already issued, so repeated
	 * calls for the same key yield the same name.
	 */
	private static HashMap<String, String> triggerNames = new HashMap<String, String>();
	/**
	 * Last number used per process, counted across all tracking tables and tables that share that
	 * process name.
	 */
	private static HashMap<String, Integer> triggerCounters = new HashMap<String, Integer>();

	protected TrackedTable() { }
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return tableName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		// Two tables are equal when their names match or both names are null; TrackingConfig
		// relies on this through List.contains and indexOf to find the entry to merge into.
		return ((this.toString() == null && other.toString() == null)
				|| (this.toString() != null && this.toString().equals(other.toString())));
	}

	/**
	 * @param context
	 * @param tableName
	 * @param columnNames
	 * @param trackOthers 
	 * @param trackInserts 
	 * @param trackDeletes 
	 * @throws WTException
	 */
	public static TrackedTable construct(TrackingContext context, String tableName, List<String> columnNames, boolean trackOthers, boolean trackInserts, boolean trackDeletes) throws WTException {
		TrackedTable trackedTable;
		// The datastore name is matched case-insensitively; any other value makes this throw
		// before an instance is created.
		if ("Oracle".equalsIgnoreCase(DSProperties.DATASTORE)) {
			trackedTable = new TrackedOracleTable();
		} else if ("SQLServer".equalsIgnoreCase(DSProperties.DATASTORE)) {
			trackedTable = new TrackedSQLServerTable();
		} else {
			throw new WTException("Unsupported Datastore: " + DSProperties.DATASTORE);
		}

		trackedTable.context = context;
		trackedTable.tableName = tableName;
		// The caller's list is kept, not copied, so later merges add to that same list object.
		trackedTable.columnNames = columnNames;
		trackedTable.trackOthers = trackOthers;
		trackedTable.trackInserts = trackInserts;
		trackedTable.trackDeletes = trackDeletes;

		return trackedTable;
	}

	/*
	 * Merge columns (and tracking flags) of corresponding TrackedTables
	 */
	public void merge(List<String> columnNames, boolean trackOthers, boolean trackInserts, boolean trackDeletes) {
		for (String columnName : columnNames) {
			// Blank names and names already present are skipped, so merging the same columns twice
			// leaves the list unchanged; the comparison is exact, so "NAME" and "name" would both
			// stay.
			if (columnName.trim().length() > 0 && !this.columnNames.contains(columnName)) {
				this.columnNames.add(columnName);
			}
		}
		
		// Flags only ever turn on when merging: a table that tracks inserts keeps doing so even if
		// the merged entry does not.
		this.trackOthers = this.trackOthers || trackOthers;
		this.trackInserts = this.trackInserts || trackInserts;
		this.trackDeletes = this.trackDeletes || trackDeletes;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Merged: " + tableName + " / " + this.columnNames + " / others=" + this.trackOthers + " / inserts=" + this.trackInserts + " / deletes=" + this.trackDeletes);
		}
	}
	
	/*
	 * Merge another TrackedTable
	 */
	public void merge(TrackedTable other) {
		merge(other.columnNames, other.trackOthers, other.trackInserts, other.trackDeletes);
	}
	
	/**
	 * @param table
	 * @return
	 */
	public static String getDropAllTriggers(String table) throws WTException {
		if ("Oracle".equalsIgnoreCase(DSProperties.DATASTORE)) {
			return TrackedOracleTable.getDropAllTriggers(table);
		} else if ("SQLServer".equalsIgnoreCase(DSProperties.DATASTORE)) {
			return TrackedSQLServerTable.getDropAllTriggers(table);
		} else {
			throw new WTException("Unsupported Datastore: " + DSProperties.DATASTORE);
		}
	}
	
	/**
	 * @param table
	 * @return
	 */
	public static String getCreateTrackingTable(String table) throws WTException {
		if ("Oracle".equalsIgnoreCase(DSProperties.DATASTORE)) {
			return TrackedOracleTable.getCreateTrackingTable(table);
		} else if ("SQLServer".equalsIgnoreCase(DSProperties.DATASTORE)) {
			return TrackedSQLServerTable.getCreateTrackingTable(table);
		} else {
			throw new WTException("Unsupported Datastore: " + DSProperties.DATASTORE);
		}
	}

	/**
	 * @return
	 */
	protected boolean trackUpdates() {
		// Updates are tracked when at least one column is listed or changes to other columns are
		// wanted; inserts and deletes alone do not count.
		return (columnNames != null && columnNames.size() > 0) || (trackOthers);
	}
	
	/**
	 * @return
	 */
	public String getCreateTrackingTable() throws WTException {
		// Uses the tracking table of the shared context, so every table built from one
		// configuration targets the same tracking table.
		return getCreateTrackingTable(context.getTrackingTableName());
	}

	/**
	 * @param process
	 * @return
	 */
	public abstract String getCreateTrigger(String process);
	
	/**
	 * @param process
	 * @return
	 */
	public String getDropTrigger(String process) {
		// Goes through getTriggerName, so calling this before the create statement for the same
		// process still reserves a number for this table.
		return "DROP TRIGGER " + getTriggerName(process);
	}

	/**
	 * @param process
	 * @return
	 */
	public abstract String getDisableTrigger(String process);

	/**
	 * @param process
	 * @return
	 */
	public abstract String getEnableTrigger(String process);
	
	/**
	 * @param process
	 * @return
	 */
	protected String getTriggerName(String process) {
		// Key example: tracking table DBTRACK, process p and table WTPART give "DBTRACK.p.WTPART".
		String triggerName = triggerNames.get(context.getTrackingTableName() + '.' + process + '.' + tableName);
		if (triggerName == null) {
			Integer nextCounter = triggerCounters.get(process);
			if (nextCounter == null) {
				nextCounter = 0;
			}
			// The counter is per process, so with DBTRACK and process p the first table asked for
			// gets DBTRACK1, the next DBTRACK2, and asking for the first again returns the cached
			// DBTRACK1.
			triggerCounters.put(process, ++nextCounter);
			triggerName = computeTriggerName(context.getTrackingTableName(), nextCounter);
			triggerNames.put(context.getTrackingTableName() + '.' + process + '.' + tableName, triggerName);
		}
		return triggerName;
	}
	
	/**
	 * @param table
	 * @param triggerCounter
	 * @return
	 */
	private static String computeTriggerName(String table, int triggerCounter) {
		// Names longer than 26 characters are cut to their first 25 before the counter is
		// appended, so a 30-character name with counter 3 becomes those 25 characters plus "3"; a
		// name of exactly 26 characters is kept whole.
		if (table.length() > 26) {
			table = table.substring(0, 25);
		}
		return table + triggerCounter;
	}
	
	/**
	 * @param table
	 * @return
	 */
	public static String getClearTrackingTable(String table) throws WTException {
		// Removes every row, whatever its context.
		return "DELETE FROM " + table;
	}

	/**
	 * @param table
	 * @return
	 */
	public static String getQuerySummaryResults(String table) throws WTException {
		// Don't display UPDATES where insignificant columns (undateable or other columns) were changed.
		return "SELECT TABLE_NAME, COL_NAME, MODIFICATION, COUNT(*) AS CNT FROM "
			+ table + " WHERE MODIFICATION != 'Update' OR (COL_NAME = 'Other(s)' OR coalesce(old_VALUE,' ') != coalesce(new_VALUE,' ')) GROUP BY TABLE_NAME, COL_NAME, MODIFICATION ORDER BY TABLE_NAME, COL_NAME, MODIFICATION";
	}


	/**
	 * @param table
	 * @param context
	 * @return
	 */
	public static String getQuerySummaryResults(String table, String context) throws WTException {
		// A null or blank context falls back to the unfiltered summary; otherwise the row filter
		// is wrapped in parentheses so the CONTEXT condition applies to all of it, and single
		// quotes in the context are doubled for the SQL literal.
		if (context == null || context.trim().length() == 0) {
			return getQuerySummaryResults(table);
		} else {
			// Don't display UPDATES where insignificant columns (undateable or other columns) were changed.
			return "SELECT TABLE_NAME, COL_NAME, MODIFICATION, COUNT(*) AS CNT FROM "
				+ table + " WHERE (MODIFICATION != 'Update' OR (COL_NAME = 'Other(s)' OR coalesce(old_VALUE,' ') != coalesce(new_VALUE,' '))) AND CONTEXT = '"
				+ context.replace("'", "''") + "' GROUP BY TABLE_NAME, COL_NAME, MODIFICATION ORDER BY TABLE_NAME, COL_NAME, MODIFICATION";
		}
	}


	/**
	 * @param table
	 * @return
	 */
	public static String getQueryUpdateDetailResults(String table) {
		// Display every MODIFICATION = 'UPDATE' except where *this* UPDATE represents the insignificant columns (COL_NAME = 'Other(s)').
		return "SELECT * FROM " + table + " WHERE COL_NAME <> 'Other(s)' AND MODIFICATION = 'Update'";
	}


	/**
	 * @param table
	 * @return
	 */
	public static String getQueryDetailResults(String table) {
		return "SELECT * FROM " + table;
	}


	/**
	 * @param table
	 * @param context
	 * @return
	 */
	public static String getQueryDetailResults(String table, String context) {
		// Same fallback as the summary query: no context means every row of the tracking table.
		if (context == null || context.trim().length() == 0) {
			return getQueryDetailResults(table);
		} else {
			// A context of it's is sent as 'it''s', since single quotes are doubled.
			return "SELECT * FROM " + table + " WHERE CONTEXT = '" + context.replace("'", "''") + "'";
		}
	}


	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return the trackOthers
	 */
	public boolean isTrackOthers() {
		return trackOthers;
	}

	/**
	 * @return the trackInserts
	 */
	public boolean isTrackInserts() {
		return trackInserts;
	}

	/**
	 * @return the trackDeletes
	 */
	public boolean isTrackDeletes() {
		return trackDeletes;
	}

}
