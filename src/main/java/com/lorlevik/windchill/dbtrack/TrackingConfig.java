/*
 * Reads a map of properties naming tables or classes to track and turns it into a merged list of
 * TrackedTable objects. Keys containing a dot are treated as class names and resolved through
 * WTIntrospector to the base tables of the class and its concrete descendants; other keys are
 * table names whose columns are checked against the table info. Suffixed keys ([others],
 * [inserts], [deletes], [dataTypes]) set options for their base key, and keys starting with
 * [context] are set aside when loading from a file. The list is built on the first
 * getTrackedTables call, and configProblems collects each unmapped class, table or column found
 * during that build.
 */
package com.lorlevik.windchill.dbtrack;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.introspection.BaseTableInfo;
import wt.introspection.ClassInfo;
import wt.introspection.ColumnDescriptor;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.log4j.LogR;
import wt.util.WTException;

public class TrackingConfig {
	private static final Logger LOG = LogR.getLogger(TrackingConfig.class.getName());
	
	private static final String CONTEXT = "[context]";
	private static final String OTHERS = "[others]";
	private static final String INSERTS = "[inserts]";
	private static final String DELETES = "[deletes]";
	private static final String TYPES = "[dataTypes]";

	private TrackingContext trackingContext;
	/**
	 * Built lazily by getTrackedTables and null until then; addTrackedTable needs it non-null.
	 */
	private List<TrackedTable> trackedTables;
	/**
	 * Filled only while getTrackedTables builds the list, so read it after that call.
	 */
	private Set<String> configProblems;
	private HashMap<String, String> properties;
	/**
	 * Stays empty when the map constructor is used; only loadConfiguration fills it.
	 */
	private HashMap<String, String> contextProperties;
	
	/**
	 * @param dbtrackConfig
	 * @param trackingTable
	 * @throws WTException
	 */
	public TrackingConfig(File dbtrackConfig, String trackingTable) throws WTException {
		configProblems = new HashSet<String>();
		contextProperties = new HashMap<String, String>();
		properties = loadConfiguration(dbtrackConfig);
		trackingContext = new TrackingContext(trackingTable);
	}

	/**
	 * Constructor accepting configuration HashMap directly
	 * @param properties
	 * @param trackingTable
	 * @throws WTException
	 */
	public TrackingConfig(HashMap<String, String> properties, String trackingTable) throws WTException {
		configProblems = new HashSet<String>();
		contextProperties = new HashMap<String, String>();
		if (LOG.isDebugEnabled()) { LOG.debug("properties: " + properties); }
		// The map is used as given: [context] keys are not removed and no copy is made.
		this.properties = properties;
		trackingContext = new TrackingContext(trackingTable);
	}
	
	/**
	 * @param dbtrackPropertiesFile
	 * @return
	 * @throws WTException
	 */
	private HashMap<String, String> loadConfiguration(File dbtrackPropertiesFile) throws WTException {
		Properties properties = new Properties();
		if (!dbtrackPropertiesFile.exists() || !dbtrackPropertiesFile.canRead()) {
			throw new WTException(dbtrackPropertiesFile + " doesn't exist or cannot be read!");
		} else {
			try (FileReader reader = new FileReader(dbtrackPropertiesFile)) {
				properties.load(reader);
				// remove any context properties - leaving other properties to be used to identify tables and columns to track
				for (String propertyName : new HashMap<String, String>(new HashMap(properties)).keySet()) {
					if (propertyName.startsWith(CONTEXT)) {
						if (LOG.isDebugEnabled()) { LOG.debug("contextProperty: " + propertyName); }
						// The entry moves to contextProperties under its full key, so it is never
						// read as a table or class name.
						this.contextProperties.put(propertyName, (String) properties.remove(propertyName));
					}
				}
				if (LOG.isDebugEnabled()) { LOG.debug("Loaded " + properties.size() + " entries from " + dbtrackPropertiesFile.getPath()); }
			} catch (Exception e) {
				// Any failure while opening, loading or splitting is rethrown with the same
				// message as the missing-file case, wrapping the cause.
				throw new WTException(e, dbtrackPropertiesFile + " doesn't exist or cannot be read!");
			}
		}
		// Returns the remaining entries, without the [context] ones, as a new map.
		return new HashMap<String, String>(new HashMap(properties));
	}

	/**
	 * @return the configProblems
	 */
	public Set<String> getConfigProblems() {
		return configProblems;
	}

	/**
	 * Returns a HashMap of the context properties from the config file,
	 * i.e. the properties that begin with "[context]".
	 * @returns HashMap<String, String>
	 */
	public HashMap<String, String> getContextProperties() {
		return contextProperties;
	}
	
	/**
	 * @return the tables
	 */
	public List<TrackedTable> getTrackedTables() throws WTException {
		// The list is built on the first call only; later calls return the same list even if
		// properties changed.
		if (trackedTables == null) {
			trackedTables = new ArrayList<TrackedTable>();

			for (String tableOrClass : properties.keySet()) {
				String commaSeparatedColumns = "";
				
				// A suffix entry whose base key also exists is skipped, since the base entry reads
				// its options; if the base is missing, the suffix alone defines a table or class
				// with no columns.
				if (tableOrClass.endsWith(OTHERS)) {
					tableOrClass = tableOrClass.substring(0, tableOrClass.length() - OTHERS.length());
					if (properties.get(tableOrClass) != null) { continue; }	// processed with its base entry
				} else if (tableOrClass.endsWith(INSERTS)) {
					tableOrClass = tableOrClass.substring(0, tableOrClass.length() - INSERTS.length());
					if (properties.get(tableOrClass) != null) { continue; }	// processed with its base entry
				} else if (tableOrClass.endsWith(DELETES)) {
					tableOrClass = tableOrClass.substring(0, tableOrClass.length() - DELETES.length());
					if (properties.get(tableOrClass) != null) { continue; }	// processed with its base entry
				} else if (tableOrClass.endsWith(TYPES)) {
					// [dataTypes] entries never define a table on their own; they are read only
					// through their base key.
					continue;	// ignore entries for the specific dataTypes property...
				} else {
					commaSeparatedColumns = properties.get(tableOrClass);
				}

				List<String> columnsList = new ArrayList<String>();
				if (!"".equals(commaSeparatedColumns.trim())) {
					// Columns may be separated by commas or spaces; "NAME, NUMBER" splits into
					// NAME, an empty token that is dropped, and NUMBER.
					for (String columnName : commaSeparatedColumns.split("[, ]")) {
						if (columnName.trim().length() > 0) {
							columnsList.add(columnName);
						}
					}
				}
				
				// Others defaults to off and needs "true"; inserts and deletes default to on and
				// only "false" turns them off. Example: a lone "WTPART[inserts]=false" gives
				// WTPART with no columns, no others and no inserts, but deletes on, so it is still
				// added.
				boolean trackOthers = "true".equalsIgnoreCase(properties.get(tableOrClass + OTHERS));
				boolean trackInserts = !"false".equalsIgnoreCase(properties.get(tableOrClass + INSERTS));
				boolean trackDeletes = !"false".equalsIgnoreCase(properties.get(tableOrClass + DELETES));
				String commaSeparatedDataTypes = properties.get(tableOrClass + TYPES);
				HashSet<String> dataTypesSet = commaSeparatedDataTypes == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(commaSeparatedDataTypes.split("[,\\s]")));

				// A dot marks a class name such as wt.part.WTPart; anything else is a table name,
				// which is added only if the table itself is known.
				if (tableOrClass.contains(".")) {
					if (LOG.isDebugEnabled()) { LOG.debug(tableOrClass + " - types: " + commaSeparatedDataTypes); }
					addTrackedClass(tableOrClass, columnsList, trackOthers, trackInserts, trackDeletes, dataTypesSet);
				} else if (validColumnNames(tableOrClass, columnsList)) {
					addTrackedTable(tableOrClass, columnsList, trackOthers, trackInserts, trackDeletes);
				}
			}
		}
		
		return trackedTables;
	}

	/*
	 * Maps the configured property or column names of a class to the columns of its base table
	 * and adds that table and the tables of all concrete descendants of the matching data types.
	 */
	protected void addTrackedClass(String className, List<String> configColumnNames, boolean trackOthers, boolean trackInserts, boolean trackDeletes, HashSet<String> dataTypes) throws WTException {
		try {
			// When the class cannot be introspected, the outer catch records the problem and
			// nothing is added for this entry.
			ClassInfo info = WTIntrospector.getClassInfo(className);
			BaseTableInfo tableInfo = info.getDatabaseInfo().getBaseTableInfo();
			if (LOG.isDebugEnabled()) { LOG.debug("Adding: " + info.getClassname() + " / " + tableInfo.getTablename()); }

			List<String> trackedColumnNames = new ArrayList<String>();

			for (String configColumnName : configColumnNames) {
				if ("".equals(configColumnName.trim())) continue;

				PropertyDescriptor descriptor = null;
				try {
					descriptor = info.getPropertyDescriptor(configColumnName.trim());
					if (LOG.isTraceEnabled()) { LOG.trace("PropertyDescriptor found: " + info.getClassname() + "." + configColumnName + " = " + descriptor.getName()); }
				} catch (WTIntrospectionException e) {
					// just leave descriptor = null;
				}

				if (descriptor != null) {
					// Use the property's QueryName to look up its column
					String queryName = (String) descriptor.getValue("QueryName");
			    	if (queryName != null && !queryName.contains(">")) {	// not a joinName
			    		configColumnName = queryName;
			    	}
				}
				
				try {
					// Lookup order: first as a column descriptor by the (possibly replaced) name,
					// then by the raw column name; the column name found is what gets tracked. A
					// name matching neither is reported and dropped without stopping the other
					// names.
					ColumnDescriptor columnInfo = tableInfo.getColumnDescriptor(configColumnName);
					if (LOG.isTraceEnabled()) { LOG.trace("ColumnDescriptor found: " + info.getClassname() + "." + configColumnName + " = " + columnInfo.getColumnName()); }
					configColumnName = columnInfo.getColumnName();
					trackedColumnNames.add(configColumnName);
				} catch (WTIntrospectionException e) {
					try {
						ColumnDescriptor columnByColumn = tableInfo.getColumnDescriptorByColumn(configColumnName);
						if (LOG.isTraceEnabled()) { LOG.trace("Column found: " + info.getClassname() + "." + configColumnName + " = " + columnByColumn.getColumnName()); }
						configColumnName = columnByColumn.getColumnName();
						trackedColumnNames.add(configColumnName);
					} catch (WTIntrospectionException e2) {
						String message = className + "." + configColumnName + " cannot be mapped to a valid column.";
						LOG.warn(message);
						configProblems.add(message);
					}
				}
			}

				
			// The class's own table is added only for a concrete class that passes the dataTypes
			// filter; an abstract class contributes only through its descendants.
			if (info.isConcrete() && isDataType(info, dataTypes)) {
				addTrackedTable(tableInfo.getTablename(), trackedColumnNames, trackOthers, trackInserts, trackDeletes);
			}
			
			// Find all descendants...
			ClassInfo[] descendants = info.getDescendentInfos();
			// The set removes duplicate descendant entries; descendants sharing a base table are
			// merged into one TrackedTable by addTrackedTable.
			Set<ClassInfo> descendantsSet = new HashSet<ClassInfo>(Arrays.asList(descendants));
			for (ClassInfo descendantInfo : descendantsSet) {
				if (descendantInfo.isConcrete() && isDataType(descendantInfo, dataTypes)) {
					// Each descendant receives the same trackedColumnNames list object.
					addTrackedTable(descendantInfo.getDatabaseInfo().getBaseTableInfo().getTablename(), trackedColumnNames, trackOthers, trackInserts, trackDeletes);
				}
			}
		} catch (WTIntrospectionException e) {
			String message = "ClassInfo cannot be loaded: " + className + " " + e;
			LOG.warn(message);
			configProblems.add(message);
		}
	}
	
	
	/**
	 * Returns true if the info's dataType is contained or dataTypes is empty/null
	 * @param info
	 * @param dataTypes
	 * @return
	 */
	private boolean isDataType(ClassInfo info, HashSet<String> dataTypes) {
		try {
			// An empty or absent filter accepts every class; otherwise the data type's string form
			// must be listed exactly. A failure reading the data type counts as no match.
			boolean result = dataTypes == null || dataTypes.size() == 0 || dataTypes.contains(info.getDataType().toString());
			if (LOG.isDebugEnabled()) { LOG.debug(info.getClassname() + ".getDataType(): " + info.getDataType() + " is " + result); }
			return result;
		} catch (WTException e) {
			return false;
		}
	}
	
	/**
	 * @param tableName
	 * @param constrainedColumnNames
	 * @param trackOthers 
	 * @param trackInserts 
	 * @param trackDeletes 
	 * @throws WTException
	 */
	protected void addTrackedTable(String tableName, List<String> constrainedColumnNames, boolean trackOthers, boolean trackInserts, boolean trackDeletes) throws WTException {
		// don't add a TrackedTable that doesn't do anything!
		boolean addTrackedTable = constrainedColumnNames.size() <= 0 && !trackOthers && !trackInserts && !trackDeletes ? false : true;

		// An entry with no columns and every flag off is dropped with only a debug message.
		if (LOG.isDebugEnabled()) {
			LOG.debug((addTrackedTable ? "" : "Not ") + "Adding: " + tableName
					+ " / " + constrainedColumnNames + " / others=" + trackOthers
					+ " / inserts=" + trackInserts + " / deletes=" + trackDeletes);
		}

		if (addTrackedTable) {
			// A new object is built first so contains and indexOf can compare by table name; a
			// second entry for the same table is merged into the existing one, ORing flags and
			// adding new columns.
			TrackedTable trackedTable = TrackedTable.construct(trackingContext, tableName, constrainedColumnNames, trackOthers, trackInserts, trackDeletes);
			if (trackedTables.contains(trackedTable)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Merging: " + tableName + " / " + constrainedColumnNames + " / others=" + trackOthers + " / inserts=" + trackInserts + " / deletes=" + trackDeletes);
				}
				trackedTables.get(trackedTables.indexOf(trackedTable)).merge(trackedTable);
			} else {
				trackedTables.add(trackedTable);
			}
		}
	}


	/**
	 * @param tableOrClass
	 * @param columnNamesList
	 * @return
	 * @throws WTException
	 */
	protected boolean validColumnNames(String tableOrClass, List<String> columnNamesList) throws WTException {
		boolean result = true;
		try {
			BaseTableInfo tableInfo = WTIntrospector.getBaseTableInfo(tableOrClass);
			// Validate configured column names
			for (String columnName : new ArrayList<String>(columnNamesList)) {
				try {
					// Unlike the class path, names here are matched only as raw column names.
					tableInfo.getColumnDescriptorByColumn(columnName);
					if (LOG.isTraceEnabled()) { LOG.trace("Column found: " + tableOrClass + "." + columnName); }
				} catch (WTIntrospectionException e) {
					columnNamesList.remove(columnName);
					LOG.warn(columnName + " is not one of " + tableOrClass + "'s columns.");
					configProblems.add(columnName + " is not a column in " + tableOrClass);
				}
			}
		} catch (WTIntrospectionException e) {
			// Only an unknown table returns false; bad columns are removed and reported but the
			// table is still added.
			result = false;
			LOG.warn(e);
			configProblems.add(e.toString());
		}
		return result;
	}

}
