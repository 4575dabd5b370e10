/*
 * A name-keyed map of named objects with sorted views and difference support. getNamesAsInfoTable
 * and getOrderedList present the values sorted by name. getCollectionDifferences pairs objects
 * across two collections by each object's getName, so it relies on each key equalling its item's
 * name. getDifferences compares only the collections' own name and description, and subclasses add
 * the item-level result themselves.
 */
package com.brilabex.types.collections;

import com.brilabex.diff.Difference;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.INamedObject;
import com.brilabex.types.InfoTable;
import com.brilabex.types.data.sorters.GenericSorter;
import com.brilabex.types.data.sorters.SortCollection;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NamedObjectCollection<T extends INamedObject> extends GenericObjectCollection<T> implements IDiffableObject {

	public NamedObjectCollection() {
		// The defaults are empty strings here, not the null left by GenericObjectCollection.
		_name = "";
		_description = "";
	}
	
	public NamedObjectCollection(String name, String description) {
		_name = name;
		_description = description;
	}
	
	public InfoTable getNamesAsInfoTable() {
		return getNamesAsInfoTable(Integer.MAX_VALUE);
	}
	
	public InfoTable getNamesAsInfoTable(int maxItems) {
		InfoTable dt = new InfoTable();
		dt.getDataShape().addFieldDefinition(new FieldDefinition("name", BaseTypes.STRING));
		dt.getDataShape().addFieldDefinition(new FieldDefinition("description", BaseTypes.STRING));
		
		// The cap is applied in map iteration order before sorting, so a capped table holds an
		// arbitrary subset, not the first names alphabetically. Because the check comes after the
		// add, maxItems of 0 still yields one row when the collection is not empty.
		int nItems = 0;
		for(T item : this.values()) {
			ValueCollection values = new ValueCollection();
			values.put("name", new StringPrimitive(item.getName()));
			values.put("description", new StringPrimitive(item.getDescription()));
			dt.addRow(values);
			
			nItems++;
			if(nItems >= maxItems)
				break;
		}
		
		SortCollection sorters = new SortCollection();
		// Rows are ordered on the name column after all rows are added.
		sorters.addSort(new GenericSorter("name", true, false));
		dt.sortRows(sorters);
		
		return dt;
	}

	public ArrayList<T> getOrderedList() {
		int nItems = this.size();
		ArrayList<T> alFields = new ArrayList<T>(nItems);
		
		for(T t : this.values()) {
			alFields.add(t);
		}
		
		// sort the list by name
		Comparator<T> comparator = new Comparator<T>() {
            public int compare(T entry1, T entry2) {
                // The comparison ignores case, so "alpha" sorts before "Beta".
                return entry1.getName().compareToIgnoreCase(entry2.getName());
            }
        };
        Collections.sort(alFields, comparator);
		
		return alFields;
	}
	
	protected DifferenceCollection getCollectionDifferences(NamedObjectCollection<T> otherCollection)
	{
		DifferenceCollection difference = new DifferenceCollection();
		difference.setName(this.getName());
		// The description field of the result records the collection's class name.
		difference.setDescription(this.getClass().getSimpleName());

		for (T thisObject : this.values()){
			// Each object is matched by its own name, not by its map key.
			T otherObject = otherCollection.get(thisObject.getName());

			if (otherObject != null) {
				// we have the object, check differences
				difference.checkCollectionDifference((IDiffableObject)thisObject, (IDiffableObject)otherObject, DifferenceCollection.class.getSimpleName(), thisObject);
			} else {
				// An object with no counterpart in the other collection is reported as REMOVE.
				difference.add(new Difference(Difference.DiffType.REMOVE, thisObject.getClass().getSimpleName(), thisObject));
			}
		}
		
		// Additions are reported in the other collection's name order.
		for(T otherObject : otherCollection.getOrderedList()) {
			T thisObject = this.get(otherObject.getName());
			if(thisObject == null) {
				// we don't have the object
				difference.add(new Difference(Difference.DiffType.ADD, otherObject.getClass().getSimpleName(), otherObject));
			}
		}

		return difference;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = new DifferenceCollection();
		// Only name and description are compared here; item differences come from
		// getCollectionDifferences.
		if(other instanceof NamedObjectCollection<?>){
			NamedObjectCollection<?> otherNamed = (NamedObjectCollection<?>)other;
			difference.checkStringDifference(this.getName(), otherNamed.getName(), "name", this.getName(), this.getClass().getSimpleName());
			difference.checkStringDifference(this.getDescription(), otherNamed.getDescription(), "description", this.getName(), this.getClass().getSimpleName());
		}
		return difference;
	}
}
