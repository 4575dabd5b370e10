/*
 * Represents a table as a data shape (its fields) plus a list of rows. When rows are written or
 * read as JSON or XML, their values are typed through the current data shape, so the shape must be
 * set before the rows are parsed. clone copies the structure through cloneStructure and then
 * clones each row. sortRows reorders the row list in place. getDifferences compares rows only.
 */
package com.brilabex.types;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.collections.ValueCollectionList;
import com.brilabex.types.data.sorters.SortCollection;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A table of typed values: a data shape (the fields) and a list of rows.
 * Its JSON form is {"dataShape": {"fieldDefinitions": {...}}, "rows": [...]}.
 */
public class InfoTable implements IDiffableObject, Cloneable {

	private DataShapeDefinition _dataShape = new DataShapeDefinition();
	private ValueCollectionList _rows = new ValueCollectionList();

	public InfoTable() {
	}

	/**
	 * The shape is stored as given, not copied.
	 */
	public InfoTable(DataShapeDefinition dataShape) {
		_dataShape = dataShape;
	}

	public DataShapeDefinition getDataShape() {
		return _dataShape;
	}

	public void setDataShape(DataShapeDefinition value) {
		_dataShape = value;
	}

	public ValueCollectionList getRows() {
		return _rows;
	}

	public void setRows(ValueCollectionList value) {
		_rows = value;
	}

	public void addField(FieldDefinition field) {
		_dataShape.addFieldDefinition(field);
	}

	public void addRow(ValueCollection row) {
		_rows.add(row);
	}

	public Integer getRowCount() {
		return _rows.size();
	}

	/**
	 * Same result as getRowCount.
	 */
	public Integer getLength() {
		return _rows.size();
	}

	public IPrimitiveType getRowValue(String name) {
		return _rows.getRowValue(name);
	}

	public ValueCollection getFirstRow() {
		return _rows.getFirstRow();
	}

	public ValueCollection getRow(int index) {
		return _rows.getRow(index);
	}

	/**
	 * A table with a copy of this data shape and no rows.
	 */
	public InfoTable cloneStructure() {
		return new InfoTable(_dataShape.clone());
	}

	@Override
	public InfoTable clone() {
		// Built from cloneStructure, so the copy gets its own copy of the shape; each row is then
		// cloned before it is added.
		InfoTable copy = cloneStructure();
		for (ValueCollection row : _rows) {
			copy.addRow(row.clone());
		}
		return copy;
	}

	/**
	 * Sorts the rows in place by the sorters, the first sorter deciding first.
	 */
	public void sortRows(SortCollection sorters) {
		// Collections.sort is stable, so rows that every sorter holds equal keep their previous
		// order.
		Collections.sort(_rows, sorters);
	}

	public JSONObject toJSON() throws Exception {
		JSONObject json = JSONUtilities.createJSON();
		json.put("dataShape", _dataShape.toJSON());
		// Rows are written typed by the current data shape, so the shape has to describe their
		// fields.
		json.put("rows", _rows.toJSONTyped(_dataShape));
		return json;
	}

	/**
	 * Reads a table from its JSON form. Without a "dataShape" the fields are taken from the
	 * members of the first row (or of the object itself when there are no "rows"), typed by
	 * their JSON values.
	 */
	public static InfoTable fromJSON(JSONObject json) throws Exception {
		InfoTable table = new InfoTable();
		JSONObject jsonDataShape = json.optJSONObject("dataShape");
		// optJSONArray returns null when rows is missing or not an array.
		JSONArray jsonRows = json.optJSONArray("rows");
		if (jsonDataShape != null) {
			table.setDataShape(DataShapeDefinition.fromJSON(jsonDataShape));
		} else {
			// With neither dataShape nor rows, the object itself is taken as the only row:
			// {"a":1,"b":"x"} gives fields a (INTEGER) and b (STRING) and one row.
			if (jsonRows == null) {
				jsonRows = new JSONArray();
				jsonRows.put(json);
			}
			// An empty rows array gives a table with no fields.
			if (jsonRows.length() > 0) {
				JSONObject first = jsonRows.getJSONObject(0);
				// Fields come from the first row only; a key that appears only in later rows gets
				// no field.
				for (String key : first.keySet()) {
					table.addField(new FieldDefinition(key, baseTypeOf(first.get(key))));
				}
			}
		}
		// jsonRows is still null only when a dataShape was given without rows, which leaves a
		// table with that shape and no rows.
		if (jsonRows != null) {
			table.setRows(ValueCollectionList.fromJSONTyped(jsonRows, table.getDataShape()));
		}
		return table;
	}

	private static BaseTypes baseTypeOf(Object value) {
		// The order of checks matters: Integer and Long are tested before the general Number, so 3
		// gives INTEGER and 3.5 falls through to NUMBER.
		if (value instanceof Boolean) {
			return BaseTypes.BOOLEAN;
		} else if (value instanceof Integer) {
			return BaseTypes.INTEGER;
		} else if (value instanceof Long) {
			return BaseTypes.LONG;
		} else if (value instanceof Number) {
			return BaseTypes.NUMBER;
		} else if (value instanceof JSONObject) {
			// A nested object counts as a table only if it has a dataShape member; any other
			// object is JSON.
			return ((JSONObject) value).has("dataShape") ? BaseTypes.INFOTABLE : BaseTypes.JSON;
		}
		// Strings, arrays, JSONObject.NULL and any other value give STRING.
		return BaseTypes.STRING;
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element element = doc.createElement(name);
		element.appendChild(_dataShape.toXML(doc, "DataShape"));
		element.appendChild(_rows.toXMLTyped(doc, _dataShape, "Rows"));
		return element;
	}

	public static InfoTable fromXML(Element element) throws Exception {
		InfoTable table = new InfoTable();
		Element eDataShape = XMLUtilities.getChildElementByTagName(element, "DataShape");
		if (eDataShape != null) {
			// Without a DataShape element the empty default shape stays, and rows are then parsed
			// against it.
			table.setDataShape(DataShapeDefinition.fromXML(eDataShape));
		}
		Element eRows = XMLUtilities.getChildElementByTagName(element, "Rows");
		if (eRows != null) {
			table.setRows(ValueCollectionList.fromXMLTyped(eRows, table.getDataShape()));
		}
		return table;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		// Only the rows are compared; a change in the data shape alone is not reported.
		DifferenceCollection difference = new DifferenceCollection();
		if (other instanceof InfoTable) {
			InfoTable otherTable = (InfoTable) other;
			difference.checkCollectionDifference(_rows, otherTable.getRows(), "rows", "", this.getClass().getSimpleName());
		}
		return difference;
	}
}
