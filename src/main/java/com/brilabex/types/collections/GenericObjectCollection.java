/*
 * A String-keyed HashMap that also carries its own name and description. getNames returns a new,
 * sorted copy of the keys each time it is called.
 */
package com.brilabex.types.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GenericObjectCollection<T> extends HashMap<String, T> {
	/**
	 * These fields stay null unless a subclass or a setter assigns them.
	 */
	protected String _name;
	protected String _description;

	public GenericObjectCollection() {
		super();
	}
	
    public GenericObjectCollection(int initialCapacity) {
        super(initialCapacity);
    }

    public GenericObjectCollection(Map m) {
    	super(m);
    }

    public GenericObjectCollection(int initialCapacity, float loadFactor) {
    	super(initialCapacity, loadFactor);
    }
    
	public String getName() {
		return _name;
	}

	public void setName(String value) {
		_name = value;
	}
	
	public String getDescription() {
		return _description;
	}

	public void setDescription(String value) {
		_description = value;
	}
	
	public boolean containsEntity(String name) {
		return this.containsKey(name);
	}
	
	public ArrayList<String> getNames() {
		ArrayList<String> alNames = new ArrayList<String>();
		for(String s : this.keySet())
			alNames.add(s);
		
		// Uses natural String order, which is case-sensitive, unlike getOrderedList in
		// NamedObjectCollection, which ignores case.
		Collections.sort(alNames);
		
		return alNames;
	}

}
