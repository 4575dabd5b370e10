/*
 * Holds configuration tables keyed by name and gives single-record access to their settings. The
 * read and write helpers all work on row 0 of the named table, and the reads fall back to a
 * field's default value when the table has no rows. The collection converts to XML (tables in name
 * order), to a JSON object keyed by table name, and to an InfoTable with one name/data row per
 * table. getDifferences adds per-table comparison on top of the base name and description
 * comparison.
 */
package com.brilabex.types.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.ConfigurationTable;
import com.brilabex.types.InfoTable;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.InfoTablePrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ConfigurationTableCollection extends NamedObjectCollection<ConfigurationTable> {


	public ConfigurationTable getConfigurationTable(String tableName) {
		// An unknown name gives null, as HashMap.get does.
		return get(tableName);
	}
	
	/**
	 * With no rows, the field's default value is returned when it has one. In every other case row
	 * 0 is read. A missing table or field, or no rows, gives null.
	 */
	public Object getValue(String tableName, String PropertyName) {
		InfoTable table = getConfigurationTable(tableName);
		if(table == null)
			return null;
		if(table.getDataShape().getFieldDefinition(PropertyName) == null)
			return null;
		
		// An empty table with a field default returns the default's value. If rows exist, row 0 is
		// returned even when that value is null; the default is not consulted then.
		if(table.getRowCount().intValue() <= 0 && table.getDataShape().getFieldDefinition(PropertyName).getDefaultValue() != null)
			return table.getDataShape().getFieldDefinition(PropertyName).getDefaultValue().getValue();
		else
			return table.getRowCount().intValue() > 0 ? table.getRow(0).getValue(PropertyName) : null;			
	}
	
	/**
	 * Unlike getValue, a null read from row 0 is replaced by defaultValue. For a two-row table
	 * whose row 0 field is null, defaultValue is returned. An empty table whose field has no
	 * default also gives defaultValue.
	 */
	public Object getValueWithDefault(String tableName, String PropertyName, Object defaultValue) {
		InfoTable table = getConfigurationTable(tableName);
		if(table == null)
			return defaultValue;
		if(table.getDataShape().getFieldDefinition(PropertyName) == null)
			return defaultValue;
		
		if(table.getRowCount().intValue() <= 0 && table.getDataShape().getFieldDefinition(PropertyName).hasDefaultValue()) {
			return table.getDataShape().getFieldDefinition(PropertyName).getDefaultValue().getValue();
		} else {
			Object value = table.getRowCount().intValue() > 0 ? table.getRow(0).getValue(PropertyName) : null;
			if(value == null)
				value = defaultValue;
			return value;
		}
	}
	
	public Boolean isMultiRow(String tableName) {
		ConfigurationTable table = getConfigurationTable(tableName);
		// A missing table counts as not multi-row.
		if(table == null)
			return false;
		else 
			return table.isMultiRow();
	}
	
	public IPrimitiveType getPrimitive(String tableName, String PropertyName) {
		// There is no field-definition check and no default fallback here; the result is whatever
		// row 0 gives for the name, and null for a missing or empty table.
		InfoTable table = getConfigurationTable(tableName);
		if(table == null)
			return null;
		if(table.getRowCount().intValue() <= 0)
			return null;
		return table.getRow(0).getPrimitive(PropertyName);		
	}
	
	/**
	 * Converts the value to the field's base type and writes it into row 0's existing primitive in
	 * place. Checks run in this order: missing table, then no rows, then missing field, each
	 * throwing an Exception with a message.
	 */
	public void setValue(String tableName, String PropertyName, Object value) throws Exception {
		InfoTable table = getConfigurationTable(tableName);
		if(table != null) {
			if(table.getRowCount().intValue() > 0) {
			IPrimitiveType rawValue = table.getRow(0).getPrimitive(PropertyName);
				if(rawValue != null) {
					rawValue.setValue(BaseTypes.ConvertToPrimitive(value, table.getDataShape().getFieldDefinition(PropertyName).getBaseType()).getValue());						
				} else {
					throw new Exception("Table [" + tableName + "] does not have a field named [" + PropertyName + "]");
				}				
			} else {
				throw new Exception("Table [" + tableName + "] does not have any data");
			}
		} else {
			throw new Exception("Table [" + tableName + "] does not exist");
		}
	}
	
	@Override
	public ConfigurationTableCollection clone() {
		// Each table is cloned, but the key in the copy is the table's own name, which may differ
		// from the key it had here (fromXML keys by the element's name attribute).
		ConfigurationTableCollection copy = new ConfigurationTableCollection();
		copy.setName(getName());
		copy.setDescription(getDescription());
		
		for(ConfigurationTable table : this.values()) {
			copy.put(table.getName(), table.clone());
		}
		
		return copy;
	}
	
	public InfoTable toInfoTable() {
		// Any exception during the build makes this return null instead of throwing, so callers
		// must handle null.
		try{
			InfoTable it = new InfoTable();
			it.addField(new FieldDefinition("name", BaseTypes.STRING));
			it.addField(new FieldDefinition("configurationData", BaseTypes.INFOTABLE));
			for (ConfigurationTable infoTable : this.values()) {
				ValueCollection values = new ValueCollection();
				values.put("name", new StringPrimitive(infoTable.getName()));
				values.put("configurationData", new InfoTablePrimitive(infoTable));
				it.addRow(values);
			}
			return it;
		}
		catch(Exception ex){
			return null;
		}
		
	}

	public static ConfigurationTableCollection fromXML(Element element) throws Exception {
		ConfigurationTableCollection configurationData = new ConfigurationTableCollection();
		
		ArrayList<Element> alConfigurationTables	= XMLUtilities.getChildElementsByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.ConfigurationTable.name());
		// Each table is keyed by its element's name attribute; tables that parse to null are
		// skipped, and a later table with the same name replaces an earlier one.
		for(Element eTable : alConfigurationTables) {	
			
			String tableName = eTable.getAttribute("name");
			ConfigurationTable table = ConfigurationTable.fromXML(eTable);
			if(table != null){
				configurationData.put(tableName, table);
			}
		}
		return configurationData;
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element eInfoTables =	doc.createElement(name);

		// Sorting by name, ignoring case, keeps the XML order stable whatever the map's iteration
		// order.
		ArrayList<ConfigurationTable> configurationItems = getOrderedList();
		Iterator<ConfigurationTable> iter = configurationItems.iterator();
		while(iter.hasNext()) {
			ConfigurationTable item = iter.next();
			Element eInfoTable = item.toXML(doc,RelationshipTypes.BrilabexRelationshipTypes.ConfigurationTable.name());
			eInfoTables.appendChild(eInfoTable);
		}
		
		return eInfoTables;
	}
	
	public static ConfigurationTableCollection fromJSON(JSONObject jsonObject) throws Exception
	{
		ConfigurationTableCollection configurationData = new ConfigurationTableCollection();
		if (jsonObject == null)
		{
			return configurationData;
		}
			
		// org.json getNames returns null for an empty object, hence the check. Each value must be
		// a JSON object, and the table is keyed by its own name, not by the JSON key.
		String[] keyNames = JSONObject.getNames(jsonObject);
		if(keyNames != null)
		{
			for(String key : keyNames)
			{
				JSONObject jsonTable = jsonObject.getJSONObject(key);
				
				ConfigurationTable table = ConfigurationTable.fromJSON(jsonTable);
				if(table != null){
					configurationData.put(table.getName(), table);
				}
			}
		}
	
		return configurationData;
	}
	
	public JSONObject toJSON() throws Exception
	{
		JSONObject jsonTables = JSONUtilities.createJSON();
		
		Iterator<ConfigurationTable> iter = this.values().iterator();
		while(iter.hasNext()) {
			ConfigurationTable table = iter.next();
			JSONObject jsonTable = table.toJSON();
			
			// Keys are table names, which matches the keying that fromJSON uses.
			jsonTables.put(table.getName(), jsonTable);
		}
	
		return jsonTables;
	}
	
	public JSONObject toJSONDefinition() throws Exception
	{
		JSONObject jsonTables = JSONUtilities.createJSON();
		
		Iterator<ConfigurationTable> iter = this.values().iterator();
		while(iter.hasNext()) {
			ConfigurationTable table = iter.next();
			JSONObject jsonTable = table.toJSONDefinition();
			
			jsonTables.put(table.getName(), jsonTable);
		}
	
		return jsonTables;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
        // The base call compares name and description; per-table adds, removes and changes are
        // added only when other is also a ConfigurationTableCollection.
        DifferenceCollection difference = super.getDifferences(other);
        if (other instanceof ConfigurationTableCollection) {
        	difference.addAll(getCollectionDifferences((ConfigurationTableCollection) other));
        }
		return difference;
	}
}
