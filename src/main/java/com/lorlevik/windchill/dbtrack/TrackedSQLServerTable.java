/*
 * Generates SQL Server T-SQL text for the same change-tracking scheme. It covers a static
 * statement for the tracking table and instance statements that create, enable, disable and drop a
 * statement-level AFTER trigger. The trigger tells operations apart through the inserted and
 * deleted pseudo-tables: rows in both mean an update, rows only in inserted mean an insert, and
 * rows only in deleted mean a delete. colUpdates, otherUpdates, rowInserts and rowDeletes read the
 * inherited table name, column list and tracking flags. They emit set-based INSERT ... SELECT
 * statements, so one firing can log many rows.
 */
package com.lorlevik.windchill.dbtrack;

import java.sql.Types;
import java.util.Iterator;

import org.apache.log4j.Logger;

import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.log4j.LogR;
import wt.util.WTException;

public class TrackedSQLServerTable extends TrackedTable {
	private static final Logger LOG = LogR.getLogger(TrackedSQLServerTable.class.getName());
	protected TrackedSQLServerTable() {
	}

	/**
	 * returns String containing SQL for Creating Tracking Table
	 */
	public static String  getCreateTrackingTable(String trackingTable) {
		// Unlike the Oracle table, names here allow 128 characters, values allow 8000, and IDA2A2
		// is a bigint.
		return "CREATE TABLE " + trackingTable +
			"(" +
			  "CONTEXT      varchar(200), " +
			  "MODIFICATION varchar(10), " +
			  "CREATESTAMP  datetime, " +
			  "TABLE_NAME   varchar(128) NOT NULL, " +
			  "IDA2A2       bigint NOT NULL, " +
			  "COL_NAME     varchar(128), " +
			  "old_VALUE    varchar(8000), " +
			  "new_VALUE    varchar(8000))";
	}

	/**
	 * returns String containing SQL for Creating Trigger for Tracking changes
	 */
	@Override
	public String getCreateTrigger(String contextName) {
		// A null context becomes empty text, so the replace calls in the helpers do not throw.
		if (contextName == null) {
			contextName = "";
		}
		// Returns early when the statement affected no rows. The update and insert part runs only
		// when inserted has rows, and the update branch inside it also needs rows in deleted. The
		// ELSE from rowInserts pairs with IF EXISTS(deleted). The ELSE from rowDeletes pairs with
		// IF EXISTS(inserted), so deletes are logged only when inserted is empty.
		return "CREATE TRIGGER " + getTriggerName(contextName) + " " +
			"ON " + tableName + " AFTER UPDATE, INSERT, DELETE AS " +
			"BEGIN " +
			"IF @@ROWCOUNT = 0 " +
			"RETURN; " +
			((trackUpdates() || trackInserts) ? "IF EXISTS(SELECT * FROM inserted) BEGIN " +
			(trackUpdates() ? ("IF EXISTS(SELECT * FROM deleted) BEGIN " + colUpdates(contextName) + " " + otherUpdates(contextName) + " " + "END ") : "") +
			rowInserts(contextName) + " " + "END " : "") +
			rowDeletes(contextName) + " " +
			"END";
	}

	private String colUpdates(String contextName) {
		String sql = "" ;
		Iterator it = columnNames.iterator();
		while (it.hasNext()) {
			String columnName = (String) it.next();
			// Joins inserted and deleted on idA2A2 to pair each row's new and old values. IF
			// UPDATE(column) is true when the statement sets that column, even to an unchanged
			// value, which yields one row per updated row per set column.
			sql += "IF UPDATE(" + columnName + ") " +
				"INSERT INTO " + context.getTrackingTableName() +
				" (CONTEXT, MODIFICATION, CREATESTAMP, TABLE_NAME, IDA2A2, COL_NAME, old_VALUE, new_VALUE) " +
				"SELECT '" + contextName.replace("'", "''") + "', 'Update', CURRENT_TIMESTAMP, '" + tableName + "', OLD.idA2A2, '" + columnName + "', " +
				oldNewValue(columnName, 1) + ", " + oldNewValue(columnName, 2) +
				"FROM inserted NEW, deleted OLD WHERE NEW.idA2A2 = OLD.idA2A2 " ;
		}
		return sql ;
	}

	// which == 1 selects the old value, anything else the new value
	private String oldNewValue(String columnName, int which) {
		try {
			// BLOB columns log fixed placeholder text instead of their content, and other types
			// are converted to varchar(8000). A failed lookup is logged and falls back to the
			// conversion.
			if (WTIntrospector.getBaseTableInfo(tableName).getColumnDescriptorByColumn(columnName).getSQLType() == Types.BLOB) {
				if (which == 1) {
					return "'old BLOB value ignored'";
				}
				return "'new BLOB value ignored'" ;
			}
		} catch (WTIntrospectionException e) {
			LOG.warn(e.getMessage());
		}
		if (which == 1) {
			return "CONVERT(varchar(8000),OLD." + columnName + ")";
		}
		return "CONVERT(varchar(8000),NEW." + columnName + ")";
	}

	private String otherUpdates(String contextName) {
		StringBuilder sb = new StringBuilder("");
		if (trackOthers) {
			sb.append("INSERT INTO " + context.getTrackingTableName() +
				" (CONTEXT, MODIFICATION, CREATESTAMP, TABLE_NAME, IDA2A2, COL_NAME, old_VALUE, new_VALUE) " +
				"SELECT '" + contextName.replace("'", "''") + "', 'Update', CURRENT_TIMESTAMP, '" + tableName + "', OLD.idA2A2, 'Other(s)', '', '' " +
				"FROM inserted NEW, deleted OLD WHERE NEW.idA2A2 = OLD.idA2A2");
			// Puts a guard in front of the insert. Columns A and B give IF NOT UPDATE(A) AND NOT
			// UPDATE(B) INSERT ...; the trailing AND is removed because a T-SQL IF takes no THEN.
			if (columnNames.size() > 0) {
				StringBuilder strBldr = new StringBuilder("IF ") ;
				Iterator it = columnNames.iterator();
				while (it.hasNext()) {
					String columnName = (String) it.next();
					strBldr.append("NOT UPDATE(" + columnName + ") AND ");
				}
				int index = strBldr.lastIndexOf("AND") ;
				sb.insert(0, strBldr.replace(index, index+"AND".length(),""));
			}
		}
		return sb.toString();
	}

	private String rowInserts(String contextName) {
		String sql = "";
		if (trackInserts) {
			// With updates tracked, this ELSE pairs with IF EXISTS(deleted) in the trigger body;
			// otherwise the NOT EXISTS guard alone excludes updates.
			sql = (trackUpdates() ? "ELSE " : "IF NOT EXISTS(SELECT * FROM deleted) ") +
				"INSERT INTO " + context.getTrackingTableName() +
				" (CONTEXT, MODIFICATION, CREATESTAMP, TABLE_NAME, IDA2A2, COL_NAME, old_VALUE, new_VALUE) " +
				"SELECT '" + contextName.replace("'", "''") + "', 'Insert', CURRENT_TIMESTAMP, '" +
				tableName + "', idA2A2, 'N/A', '', '' FROM inserted";
			}
		return sql;
	}

	private String rowDeletes(String contextName) {
		String sql = "";
		if (trackDeletes) {
			// With updates or inserts tracked, this ELSE pairs with IF EXISTS(inserted); otherwise
			// the guard alone keeps deletes apart.
			sql = (trackUpdates() || trackInserts ? "ELSE " : "IF NOT EXISTS(SELECT * FROM inserted) ") +
				"INSERT INTO " + context.getTrackingTableName() +
				" (CONTEXT, MODIFICATION, CREATESTAMP, TABLE_NAME, IDA2A2, COL_NAME, old_VALUE, new_VALUE) " +
				"SELECT '" + contextName.replace("'", "''") + "', 'Delete', CURRENT_TIMESTAMP, '" +
				tableName + "', idA2A2, 'N/A', '', '' FROM deleted";
		}
		return sql;
	}

	/**
	 * returns String containing SQL for Disabling Trigger
	 */
	@Override
	public String getDisableTrigger(String contextName) {
		// Disabling and enabling are done with ALTER TABLE on the tracked table itself.
		return "ALTER TABLE " + tableName + " DISABLE TRIGGER " + getTriggerName(contextName) + ";";
		}

	/**
	 * returns String containing SQL for Enabling Trigger
	 */
	@Override
	public String getEnableTrigger(String contextName) {
		return "ALTER TABLE " + tableName + " ENABLE TRIGGER " + getTriggerName(contextName) + ";";
	}

	/**
	 * returns String containing SQL for dropping Trigger
	 */
	@Override
	public String getDropTrigger(String contextName) {
		// Checks sys.triggers by exact name first, so a missing trigger causes no error.
		return "BEGIN IF EXISTS(SELECT name FROM sys.triggers WHERE name = '" + getTriggerName(contextName) + "') " +
			"DROP TRIGGER " + getTriggerName(contextName) + " " +
			"END";
	}

	/**
	 * Returns a SQL String to clean up all SQL Server Triggers with a given prefix
	 */
	public static String getDropAllTriggers(String prefix) throws WTException {
		// Builds one DROP TRIGGER command for each trigger whose name starts with the prefix and
		// runs each command in turn through a cursor, which is then closed and deallocated. No
		// case conversion is applied to the prefix here.
		return "DECLARE commands CURSOR FOR SELECT 'DROP TRIGGER ' + name FROM sys.triggers WHERE name LIKE '" + prefix + "%' " +
			"DECLARE @cmd varchar(600) " +
			"OPEN commands " +
			"FETCH NEXT FROM commands INTO @cmd " +
			"while @@FETCH_STATUS=0 " +
			"BEGIN " +
			"  EXEC(@cmd) " +
			"  FETCH NEXT FROM commands INTO @cmd " +
			"END " +
			"CLOSE commands " +
			"DEALLOCATE commands";
	}

}
