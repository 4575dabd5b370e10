package com.brilabex.types;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.collections.ValueCollectionList;
import com.brilabex.types.primitives.IPrimitiveType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ConfigurationTable represents a table, optionally with a single default row.
 */
public final class ConfigurationTable extends InfoTable implements INamedObject, Cloneable {

	private static int DEFAULT_ORDINAL = 0;
	private String _name = "";
	private String _description = "";
	private boolean _isMultiRow;
	private int _ordinal = DEFAULT_ORDINAL;

	/**
	 * Gets the name
	 *
	 * @return the name
	 */
	public String getName() {
		return this._name;
	}

	/**
	 * Sets the name
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * Gets the description
	 *
	 * @return the description
	 */
	public String getDescription() {
		return this._description;
	}

	/**
	 * Sets the description
	 *
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this._description = description;
	}

	/**
	 * Gets whether or not the table supports multiple rows
	 *
	 * @return the isMultiRow
	 */
	public boolean isMultiRow() {
		return this._isMultiRow;
	}

	/**
	 * Sets whether or not the table supports multiple rows
	 *
	 * @param isMultiRow
	 *            the isMultiRow to set
	 */
	public void setMultiRow(boolean isMultiRow) {
		this._isMultiRow = isMultiRow;
	}

	/**
	 * Gets the ordinal for the table
	 *
	 * @return the ordinal
	 */
	public int getOrdinal() {
		return this._ordinal;
	}

	/**
	 * Sets the ordinal for the table
	 *
	 * @param ordinal
	 *            the ordinal to set
	 */
	public void setOrdinal(int ordinal) {
		this._ordinal = ordinal;
	}

	@Override
	public ConfigurationTable cloneStructure() {
		ConfigurationTable newTable = new ConfigurationTable();
		newTable.setName(this.getName());
		newTable.setDescription(this.getDescription());
		newTable.setMultiRow(this.isMultiRow());
		newTable.setOrdinal(this.getOrdinal());
		// The data shape is cloned so that field edits on the copy do not reach this table; a data
		// shape must already be set.
		newTable.setDataShape(this.getDataShape().clone());
		return newTable;
	}

	@Override
	public ConfigurationTable clone() {
		ConfigurationTable newTable = this.cloneStructure();
		for (ValueCollection row : this.getRows()) {
			// Each row is cloned, so value changes in the copy stay out of the original.
			newTable.addRow(row.clone());
		}
		return newTable;
	}

	/**
	 * Creates a new Config Table from the specified Definition and Data
	 *
	 * @param Name
	 *            the name representing the configuration table
	 * @param Def
	 *            the definition to be used
	 * @param multirow
	 *            true if the table supports multiple rows
	 * @param ordinal
	 *            the ordinal for the table
	 * @return ConfigurationTable
	 */public static ConfigurationTable createFromDataShape(String Name, DataShapeDefinition Def, Boolean multirow,
			int ordinal) {
		ConfigurationTable thisTable = new ConfigurationTable();

		// set the definition and data
		try {
			// Any exception in this block is swallowed and the table is returned as far as it got.
			// For example, a null multirow fails on unboxing, leaving only the name and data shape
			// set and no default row.
			thisTable.setName(Name);
			thisTable.setDataShape(Def);
			thisTable.setMultiRow(multirow);
			thisTable.setOrdinal(ordinal);

			// for single row, we need to add a default row
			if (!multirow) {
				ValueCollection newRow = new ValueCollection();
				for (FieldDefinition field : thisTable.getDataShape().getFields().values()) {
					// A field's default value wins; non-nullable fields without one get their base
					// type's default. Nullable fields without a default are left out of the row.
					IPrimitiveType value = field.getDefaultValue();
					if (value != null) {
						newRow.put(field.getName(), value);
					} else if (!(field).isNullable()) {
						// fill with default
						newRow.put(field.getName(), BaseTypes.GetDefault(field.getBaseType()));
					}
				}

				// Single-row tables always start with exactly this one row, even when it has no
				// values.
				thisTable.addRow(newRow);
			}

		} catch (Exception ex) {
			// ignore the exception
		}

		return thisTable;
	}

	/**
	 * Converts from XML to a configuration table
	 *
	 * @param xmlElement
	 * @return new ConfigurationTable with values from XML
	 * @throws Exception
	 */
	public static ConfigurationTable fromXML(Element xmlElement) throws Exception {
		ConfigurationTable configurationTable = new ConfigurationTable();
		configurationTable.setName(xmlElement.getAttribute("name"));
		configurationTable.setDescription(xmlElement.getAttribute("description"));
		configurationTable.setMultiRow(StringUtilities.parseBoolean(xmlElement.getAttribute("isMultiRow")));
		configurationTable.setOrdinal(StringUtilities.parseInt(xmlElement.getAttribute("ordinal")));

		// get the definition and set it in the new table
		Element eDataShape = XMLUtilities.getChildElementByTagName(xmlElement,
				RelationshipTypes.BrilabexRelationshipTypes.DataShape.name());
		// Without a DataShape child the table keeps its initial data shape, and the rows below are
		// typed against that.
		if (eDataShape != null)
			configurationTable.setDataShape(DataShapeDefinition.fromXML(eDataShape));

		// get the values
		Element eValues = XMLUtilities.getChildElementByTagName(xmlElement, "Rows");
		ValueCollectionList rows = new ValueCollectionList();
		// Rows must be parsed after the data shape is set, because typed parsing reads field types
		// from it.
		if (eValues != null)
			rows = ValueCollectionList.fromXMLTyped(eValues, configurationTable.getDataShape());

		// Rows are replaced even when no Rows element exists, leaving an empty list.
		configurationTable.setRows(rows);

		return configurationTable;
	}

	/**
	 * Converts a configuration table to XML. Serializes class data members
	 *
	 * @param doc
	 * @param name
	 * @return configuration table as an XML Element
	 * @throws Exception
	 */
	public Element toXML(Document doc, String name) throws Exception {
		Element eType = doc.createElement(name);

		// set the name/description/isMultiRow/ordinal values
		eType.setAttribute("name", this.getName()); 
		eType.setAttribute("description", this.getDescription());
		eType.setAttribute("isMultiRow",Boolean.toString(this.isMultiRow()));
		eType.setAttribute("ordinal", Integer.toString(this.getOrdinal()));
		
		// include the data shape
		Element eDataShape = this.getDataShape().toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.DataShape.name());
		eType.appendChild(eDataShape);
		
		// include the row data
		Element eValues = this.getRows().toXMLTyped(doc, this.getDataShape(), "Rows");
		eType.appendChild(eValues);

		return eType;
	}
	
	public static ConfigurationTable fromJSON(JSONObject js) throws Exception {
		ConfigurationTable configurationTable = new ConfigurationTable();
		// name and dataShape are required and throw JSONException when absent; description
		// defaults to an empty string, isMultiRow to false and ordinal to 0.
		configurationTable.setName(js.getString("name"));
		configurationTable.setDescription(js.optString("description"));
		configurationTable.setMultiRow(js.optBoolean("isMultiRow", false));
		configurationTable.setOrdinal(js.optInt("ordinal", 0));

		// get the definition and set it in the new table
		JSONObject jsonDataShape = js.getJSONObject("dataShape");
		configurationTable.setDataShape(DataShapeDefinition.fromJSON(jsonDataShape));

		// get the values
		JSONArray jsonRows = js.optJSONArray("rows");
		// When rows is absent, the new table keeps its initial rows.
		if (jsonRows != null) {
			configurationTable.setRows(ValueCollectionList.fromJSONTyped(jsonRows, configurationTable.getDataShape()));
		}

		return configurationTable;
	}

	public JSONObject toJSON() throws Exception {
		JSONObject js = JSONUtilities.createJSON();
		js.put("name", this.getName());
		js.put("description", this.getDescription());
		js.put("isMultiRow", this.isMultiRow());
		js.put("ordinal", this.getOrdinal());

		// include the data shape
		JSONObject jsonDataShape = this.getDataShape().toJSON();
		js.put("dataShape", jsonDataShape);

		// rows are always included, empty when there are none
		if (this.getRowCount() > 0) {
			JSONArray jsonRows = this.getRows().toJSONTyped(this.getDataShape());
			js.put("rows", jsonRows);
		} else {
			// An empty array is written so that the rows key is always present for readers.
			js.put("rows", new Object[] {});
		}

		return js;
	}

	/**
	 * Serializes all Configuration Table properties
	 *
	 * @return JSONObject
	 * @throws Exception
	 *
	 **/

	public JSONObject toJSONDefinition() throws Exception {
		// Produces the same output as toJSON.
		JSONObject js = JSONUtilities.createJSON();
		js.put("name", this.getName());
		js.put("description", this.getDescription());
		js.put("isMultiRow", this.isMultiRow());
		js.put("ordinal", this.getOrdinal());

		// include the data shape
		JSONObject jsonDataShape = this.getDataShape().toJSON();
		js.put("dataShape", jsonDataShape);

		// rows are always included, empty when there are none
		if (this.getRowCount() > 0) {
			JSONArray jsonRows = this.getRows().toJSONTyped(this.getDataShape());
			js.put("rows", jsonRows);
		} else {
			js.put("rows", new Object[] {});
		}

		return js;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject iOther) {
		DifferenceCollection difference = super.getDifferences(iOther);
		// The difference set is labelled with this table's name and the class name, whatever type
		// the other object is.
		difference.setName(this.getName());
		difference.setDescription(this.getClass().getSimpleName());

		// Field comparisons run only against another ConfigurationTable; any other type gets just
		// the base-class differences.
		if (iOther instanceof ConfigurationTable) {
			ConfigurationTable otherConfigTable = (ConfigurationTable) iOther;
			difference.checkStringDifference(getName(), otherConfigTable.getName(), "name", this);
			difference.checkStringDifference(getDescription(), otherConfigTable.getDescription(),
					"description", this);
			difference.checkDifference(Boolean.valueOf(isMultiRow()), Boolean.valueOf(otherConfigTable.isMultiRow()),
					"isMultiRow", this);
			difference.checkDifference(Integer.valueOf(getOrdinal()), Integer.valueOf(otherConfigTable.getOrdinal()),
					"ordinal", this);
		}
		return difference;
	}
}
