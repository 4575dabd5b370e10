package com.brilabex.types.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.types.InfoTable;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is an array of ValueCollections
 * @see ValueCollection
 *
 */
public final class ValueCollectionList extends ArrayList<ValueCollection> implements IDiffableObject {
	public static final String ROW_ELEMENT_NAME = "Row";

	public int getLength() {
		return this.size();
	}

	public int getRowCount() {
		return this.size();
	}

	/**
	 * Row pointer; -1 means no current row. Only moveToFirst and nextRow set it, and it is not
	 * adjusted when rows are added or removed.
	 */
	private int _currentRow = -1;

	/**
	 * This is used to retrieve the current row as determined by the position of the pointer maintained by this collection
	 * The current row is determined based on the last use of nextRow() or moveToFirst() calls
	 * @return the current row or null if the pointer is not on a valid row
	 */
	public ValueCollection currentRow() {
		if(_currentRow >= 0 && _currentRow < this.size()) return this.get(_currentRow);
		else return null;
	}

	/**
	 * This method is used to move to the next row in the collection based on the position of the pointer maintained by this collection
	 * @return the next row in the collection or null if this is the last row.
	 */
	public ValueCollection nextRow() {
		// nextRow never starts iteration from -1; moveToFirst must be called first, otherwise it
		// always returns null.
		if(_currentRow >= 0 && _currentRow < this.size()) {
			if(_currentRow+1 < this.size()) {
				_currentRow++;
				return this.get(_currentRow);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * This method is used to retrieve a row from a collection based on its index
	 * @param index - the index to check
	 * @return the row at the specified index, null if the index is not below the size of the collection
	 */
	public ValueCollection getRow(int index) {
		// A negative index is not caught here and reaches ArrayList.get, which throws.
		if(index < this.size()) {
			return this.get(index);
		}
		else return null;
	}

	/**
	 * This method will return the last row in the collection
	 * @return the last collection if it exists, null otherwise
	 */
	public ValueCollection getLastRow() {
		if(this.size()>0) {
			return this.get(this.size()-1);
		} else {
			return null;
		}
	}

	/**
	 * This is a convenience function. It returns the named value from the first row in the collection.
	 * @param name - the name of the value
	 * @return the primitive value from the row
	 */	
	public IPrimitiveType getRowValue(String name) {
		ValueCollection values = this.getFirstRow();
		if(values != null)	return values.get(name); 
		else return null;
	}

	/**
	 * This convenience function simply returns a reference to the first collection in the list
	 * @return reference to the first row in the collection. Null if the collection is empty
	 */
	public ValueCollection getFirstRow() {
		if(this.size()>0)
			return this.get(0);
		else
			return null;
	}


	/**
	 * This function sets the current row pointer to the first row in the collection
	 */
	public void moveToFirst() {
		if(this.size()>0) _currentRow = 0;
		else _currentRow = -1;
	}

	/**
	 * This method finds the first row that matches the supplied value collection. A row matches
	 * when every value in the supplied collection compares equal to the row's value of the same name.
	 * The function will perform a case sensitive match.
	 * @see ValueCollection
	 * @param values of values to match
	 * @return either the matching ValueCollection from this list, or null if a match could not be found
	 */
	public ValueCollection find(ValueCollection values) {

		for(ValueCollection row : this) {
			// The supplied values are matched against each row, so only fields named in values are
			// compared and extra row fields are ignored. The first matching row in list order
			// wins.
			if(values.matches(row)) return row;
		}
		return null;
	}
	
	public int findIndex(ValueCollection values) {
		int nRows = this.size();
		for(int nRow=0;nRow<nRows;nRow++) {
			ValueCollection row = this.get(nRow);
			if(values.matches(row)) return nRow;
		}
		return -1;
	}
	
	/**
	 * When finding a row in a value collection you may want to match only specific values in the other valuecollection.
	 * to do this supply the names of the fields you wish to match on in the columns array. This routine will return the row in this list
	 * where the named fields match those in the values supplied. 
	 * @see ValueCollection
	 * @param values
	 * @param columns - an array of values providing the names of the columns to match fields upon
	 * @return the matching row, or null if none matches
	 */
	public ValueCollection find(ValueCollection values, String[] columns) {

		// Only the named columns are compared. A column null or missing on both sides counts as
		// matching. An empty columns array matches the first row.
		for(ValueCollection row : this) {
			boolean bMatched = true;
			for(String key: columns) {
				IPrimitiveType myValue = row.getPrimitive(key);
				IPrimitiveType otherValue = values.getPrimitive(key);
				if (myValue == null) {
					if (otherValue == null) {
						continue;
					} else {
						bMatched = false;
						break;
					}
				}

				// If we are here, myValue is not null so proceed with compare 
				if (otherValue == null) {
					bMatched = false;
					break;
				} else {
					// Unlike ValueCollection.matches, an exception from compare propagates out of
					// this method.
					if (myValue.compare(myValue, otherValue) == 0) {
						continue;
					} else {
						bMatched = false;
						break;
					}
				}				
			}
			if(bMatched) return row;
		}
		return null;
	}

	
	/**
	 * This method allows creation of a ValueCollectionList instance from an XML Element which
	 * contains ValueCollection instances
	 * @param element - the parent of a collection of value collection elements.
	 * @param td
	 * @return a ValueCollectionList instance
	 * @see ValueCollection
	 */
	public static ValueCollectionList fromXMLTyped(Element element, DataShapeDefinition td) throws Exception {
		
		ValueCollectionList rows = new ValueCollectionList();
		// Only direct child elements named Row are read; each becomes one collection in document
		// order.
		ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(element, ROW_ELEMENT_NAME);
		
		// step through each value collection 
		for(int i=0;i<nlElements.size();i++) {
			Element eValues = nlElements.get(i);
			ValueCollection values = ValueCollection.fromXMLTyped(eValues, td);	
			rows.add(values);
		}
		return rows;
	}
	
	/**
	 * This method takes an array of json objects and parses them as a value collection using the data shape
	 * specified.
	 * @param jsonArray - a JSONArray object containing rows for this type.
	 * @param td
	 * @return the parsed rows
	 * @throws Exception
	 */
	public static ValueCollectionList fromJSONTyped(JSONArray jsonArray, DataShapeDefinition td) throws Exception {
		ValueCollectionList rows = new ValueCollectionList();

		// convert
		int nRows = jsonArray.length();
		for(int rowNo=0;rowNo<nRows;rowNo++) {
			// Throws if any array element is not a JSON object, so one bad row fails the whole
			// list.
			JSONObject jsonRow = jsonArray.getJSONObject(rowNo);
			ValueCollection values = ValueCollection.fromJSONTyped(jsonRow, td);
			rows.add(values);
		}
		return rows;
	}

	/**
	 * This routine converts a ValueCollectionList instance (which is an array of ValueCollection instances) to a typed Infotable. 
	 * It assumes the value collections conform to the specified data shape.
	 * @param td - the data shape that applies to those collections
	 * @return the typed InfoTable
	 */
	public InfoTable convertToTypedInfoTable(DataShapeDefinition td) {
		InfoTable it = new InfoTable(td);
		// The table is given this list as its rows, so the list and the table may share the same
		// row objects.
		it.setRows(this);
		return it;
	}
	
	public Element toXMLTyped(Document doc, DataShapeDefinition td, String name) throws Exception {
		
		Element eRows = doc.createElement(name);

		// iterate retrieved values
		for(ValueCollection values: this) {
			// Each row element is written under the fixed name Row, which matches ROW_ELEMENT_NAME
			// read by fromXMLTyped.
			Element eRow = values.toXMLTyped(doc, td, "Row");
			eRows.appendChild(eRow);
		}
		return eRows;
	}
	
	public JSONArray toJSONTyped(DataShapeDefinition td) throws Exception {
		JSONArray rows = JSONUtilities.createJSONArray();
		for(ValueCollection values: this) {
			JSONObject row = values.toJSONTyped(td);
			rows.put(row);
		}
		return rows;
	}

	public JSONArray toJSONTypedLite(DataShapeDefinition td) throws Exception {
		JSONArray rows = JSONUtilities.createJSONArray();
		for(ValueCollection values: this) {
			JSONObject row = values.toJSONTypedLite(td);
			rows.put(row);
		}
		return rows;
	}


	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = new DifferenceCollection();

		if(other instanceof ValueCollectionList) {

			ValueCollectionList otherList = (ValueCollectionList)other;
			ValueCollection empty = new ValueCollection();
			
			// Rows are paired by index, not by content, so inserting one row near the start
			// reports changes in every later row. Rows beyond the other list's length are compared
			// with an empty collection, which reports all their non-null values as removed.
			for(int i = 0; i < this.size(); i++) {
				
				if(otherList.size() > i) {
					difference.addAll(this.get(i).getDifferences(otherList.get(i)));
				} else {
					difference.addAll(this.get(i).getDifferences(empty));
				}
			}
			
			if(otherList.size() > this.size()) {
				for(int i = this.size();i<otherList.size();i++) {
					// Extra rows in the other list are diffed from an empty collection, reporting
					// all their non-null values as added.
					difference.addAll(empty.getDifferences(otherList.get(i)));
				}
			}
		}

		return difference;
	}

}
