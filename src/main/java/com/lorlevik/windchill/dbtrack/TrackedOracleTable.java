/*
 * Generates Oracle SQL text for auditing changes to one table. A static method gives the statement
 * that creates the tracking table, and instance methods give the statements that create, enable,
 * disable and drop a row-level trigger, which copies each tracked change into that table. The
 * trigger body is assembled from colUpdates, otherUpdates, rowInserts and rowDeletes. These read
 * the inherited table name, column list and tracking flags and are chained into one IF/ELSIF
 * block. Context names are embedded as string literals with their single quotes doubled.
 */
package com.lorlevik.windchill.dbtrack;

import java.sql.Types;
import java.util.Iterator;

import org.apache.log4j.Logger;

import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.log4j.LogR;
import wt.util.WTException;

public class TrackedOracleTable extends TrackedTable {
	private static final Logger LOG = LogR.getLogger(TrackedOracleTable.class.getName());
	 protected TrackedOracleTable() {
	 }

	 /**
	 * returns String containing SQL for Creating Tracking Table
	 */
	public static String  getCreateTrackingTable(String trackingTable){
		// Stores old and new values as varchar2(4000) text; IDA2A2 holds the id of the changed
		// row.
		return "CREATE TABLE " +  trackingTable +
			"(" +
			  "CONTEXT      varchar2(200), " +
			  "MODIFICATION varchar2(10), " +
			  "CREATESTAMP  date, " +
			  "TABLE_NAME   varchar2(32) NOT NULL, " +
			  "IDA2A2       number NOT NULL, " +
			  "COL_NAME     varchar2(32), " +
			  "old_VALUE    varchar2(4000), " +
			  "new_VALUE    varchar2(4000))";
	 }

	 /**
	 * returns String containing SQL for Creating Trigger for Tracking changes
	 */
	@Override
	public String  getCreateTrigger(String contextName){
		// A null context becomes empty text, so the replace calls in the helpers do not throw and
		// the stored literal is ''.
		if (contextName == null) {
			contextName = "" ;
		}
		// Only the update branch opens with IF; the insert and delete branches prepend ELS to
		// become ELSIF, and the final END IF closes the chain. For this reason the update branch
		// has to come first.
		return "CREATE OR REPLACE TRIGGER " + getTriggerName(contextName) + " " +
			"BEFORE DELETE OR INSERT OR UPDATE ON " + tableName + " " +
			"FOR EACH ROW " +
			"BEGIN " +
			  (trackUpdates()?("IF UPDATING THEN " + colUpdates(contextName) + " " + otherUpdates(contextName) + " "):"") +
			  rowInserts(contextName) + " " +
			  rowDeletes(contextName) + " " +
			"END IF; " +
			"END; ";
	 }

	 private String colUpdates(String contextName) {
		String sql = "" ;
		Iterator it = columnNames.iterator();
		while (it.hasNext()) {
			String columnName = (String) it.next() ;
			  // Adds one IF UPDATING(column) block per tracked column, each writing the column's
			  // old and new value keyed by :OLD.IDA2A2. An update that touches two tracked columns
			  // therefore writes two rows.
			  sql += "IF UPDATING('" + columnName + "') THEN " +
				 "INSERT INTO " + context.getTrackingTableName() +
				 " VALUES('" + contextName.replace("'", "''") + "', 'Update', SYSDATE, '" +
				 tableName + "', :OLD.IDA2A2, '" + columnName + "', " +
				 oldNewValue(columnName,1) + ", " + oldNewValue(columnName,2) + "); " +
			  "END IF; ";
		}
		return sql ;
	}

	 // which == 1 selects the old value, anything else the new value
	 private String oldNewValue(String columnName, int which) {
		try {
			// BLOB columns are read through dbms_lob.substr and cast to varchar2, and other types
			// go through to_char. If the column lookup fails, a warning is logged and the to_char
			// form is used.
			if (WTIntrospector.getBaseTableInfo(tableName).getColumnDescriptorByColumn(columnName).getSQLType() == Types.BLOB) {
				if (which == 1) {
					return  "utl_raw.cast_to_varchar2(dbms_lob.substr(:OLD." + columnName + "))";
				} else {
					return  "utl_raw.cast_to_varchar2(dbms_lob.substr(:NEW." + columnName + "))";
				}
			}
		} catch (WTIntrospectionException e) {
			LOG.warn(e.getMessage()) ;
		}
		if (which == 1) {
			return  "to_char(:OLD." + columnName + ")";
		}
		return "to_char(:NEW." + columnName + ")" ;
	}

	 private String otherUpdates(String contextName) {
		String sql = "" ;
		// Logs one 'Other(s)' row for updates that touch none of the tracked columns.
		if (trackOthers) {
			sql = "INSERT INTO " + context.getTrackingTableName() + " VALUES('" + contextName.replace("'", "''") + "', 'Update', SYSDATE, '" +
				tableName + "', :OLD.IDA2A2, 'Other(s)', '', '');" ;
			if (columnNames.size() > 0) {
				StringBuilder strBldr = new StringBuilder("IF ");
				Iterator it = columnNames.iterator();
				while (it.hasNext()) {
					String columnName = (String) it.next() ;
					strBldr.append("NOT UPDATING('" + columnName + "') AND ");
				}
				// Turns the trailing AND into THEN: columns A and B give IF NOT UPDATING('A') AND
				// NOT UPDATING('B') THEN INSERT ... END IF;. With no tracked columns, the insert
				// runs on every update.
				int index = strBldr.lastIndexOf("AND");
				sql = strBldr.replace(index,index+"AND".length(),"THEN") + sql + " END IF;" ;
			}
		}
		return sql;
	}

	private String rowInserts(String contextName) {
		String sql = "" ;
		if (trackInserts) {
			// Prepends ELS when an update branch precedes it, making this ELSIF INSERTING.
			sql = (trackUpdates() ? "ELS" : "") + "IF INSERTING THEN " +
				"INSERT INTO " + context.getTrackingTableName() + " VALUES('" + contextName.replace("'", "''") + "', 'Insert', SYSDATE, '" +
				tableName + "', :NEW.IDA2A2, 'N/A', '', ''); ";
		}
		return sql;
	}

	private String rowDeletes(String contextName) {
		String sql = "" ;
		if (trackDeletes) {
			// Prepends ELS when any earlier branch exists, so this continues the chain as ELSIF
			// DELETING.
			sql = (trackUpdates() || trackInserts ? "ELS" : "") + "IF DELETING THEN "+
				"INSERT INTO " + context.getTrackingTableName() + " VALUES('" + contextName.replace("'", "''") + "', 'Delete', SYSDATE, '" +
				tableName + "', :OLD.IDA2A2, 'N/A', '', ''); ";
		}
		return sql;
	}

	/**
	 * returns String containing SQL for Disabling Trigger
	 */
	@Override
	public String getDisableTrigger(String contextName) {
		return "ALTER TRIGGER " + getTriggerName(contextName) + " DISABLE";
	}

	/**
	 * returns String containing SQL for Enabling Trigger
	 */
	@Override
	public String  getEnableTrigger(String contextName) {
		return "ALTER TRIGGER " + getTriggerName(contextName) + " ENABLE";
	}

	/**
	 * returns String containing SQL for dropping Trigger - Oracle has build in loop
	 */
	@Override
	public String  getDropTrigger(String contextName) {
		// Drops the trigger only if user_triggers lists it under a case-insensitive name match, so
		// the statement succeeds when the trigger is absent.
		return "BEGIN FOR i in (select trigger_name, table_owner from user_triggers where upper(trigger_name) = '" + getTriggerName(contextName).toUpperCase() + "') LOOP " +
			"EXECUTE IMMEDIATE 'DROP TRIGGER '||i.trigger_name; " +
			"END LOOP; " +
			"END; ";
	}

	/**
	 * Returns a SQL String to clean up all Oracle Triggers with a given prefix
	 */
	public static String getDropAllTriggers(String prefix) throws WTException {
		// Drops every trigger of the current user whose upper-cased name starts with the
		// upper-cased prefix; any _ or % in the prefix acts as a LIKE wildcard.
		return "BEGIN FOR i in (select trigger_name, table_owner from user_triggers where upper(trigger_name) like '" + prefix.toUpperCase() + "%') LOOP " +
			"EXECUTE IMMEDIATE 'DROP TRIGGER '||i.trigger_name; " +
			"END LOOP; " +
			"END; ";
	}

}
