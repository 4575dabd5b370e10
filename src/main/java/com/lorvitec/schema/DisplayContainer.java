/*
 * Keeps an ordered list of DisplayValue entries, each an id with a string value, in a Vector
 * created on first use. Subclasses such as Attribute use setDisplayString and getDisplayString as
 * a map from id to text, and every lookup scans in order and uses the first entry with the id.
 */
package com.lorvitec.schema;

import java.io.Serializable;
import java.util.Vector;

public class DisplayContainer implements Serializable {
	public DisplayContainer() {

	}

	/**
	 * An index at or past the end appends, so index 3 on an empty list adds the entry at position
	 * 0.
	 */
	public void setDisplays(int index, DisplayValue display) {
		if (displays == null)
			displays = new Vector(1, VEC_CAP_INCR);
		if (index >= displays.size())
			displays.addElement(display);
		else
			displays.setElementAt(display, index);
	}

	public DisplayValue getDisplays(int index) {
		return ((displays == null) || (index < 0) || (index >= displays.size())) ? null : (DisplayValue) displays.elementAt(index);
	}

	public void setDisplays(DisplayValue[] displays) {
		if (displays == null)
			this.displays = null;
		else
		if (this.displays == null)
			this.displays = new Vector(displays.length, VEC_CAP_INCR);
		else
			this.displays.clear();
		for (int i = 0; (displays != null) && (i < displays.length); ++i)
			this.displays.addElement(displays[i]);
	}

	public DisplayValue[] getDisplays() {
		DisplayValue[] displays = new DisplayValue[(this.displays != null) ? this.displays.size() : 0];
		if (this.displays != null)
			this.displays.copyInto(displays);
		return displays;
	}

	/**
	 * Returns the ids in list order, so duplicates can appear if entries with the same id were
	 * added through addDisplayValue.
	 */
	public String[] getIds() {
		String[] ids = new String[(displays != null) ? displays.size() : 0];
		for (int i = 0; i < ids.length; ++i)
			ids[i] = ((DisplayValue) displays.elementAt(i)).getId();
		return ids;
	}

	/**
	 * Null entries are ignored, but the list is still created.
	 */
	public void addDisplayValue(DisplayValue display) {
		if (displays == null)
			displays = new Vector(1, VEC_CAP_INCR);
		if (display != null)
			displays.addElement(display);
	}

	public DisplayValue getDisplayValue(String id) {
		if ((displays == null) || (id == null))
			return null;
		DisplayValue temp;
		for (int i = 0; i < displays.size(); ++i) {
			temp = (DisplayValue) displays.elementAt(i);
			if (id.equals(temp.getId()))
				return temp;
		}
		return null;
	}

	/**
	 * Removes only the first entry with this id.
	 */
	public void removeDisplayValue(String id) {
		DisplayValue remove = getDisplayValue(id);
		if ((remove != null) && (displays != null))
			displays.remove(remove);
	}

	public String getDisplayString(String id) {
		DisplayValue value = getDisplayValue(id);
		return (value == null) ? null : value.getValue();
	}

	/**
	 * Updates the first entry with this id in place or appends a new one, so repeated calls keep a
	 * single entry; setting label twice leaves one label entry holding the second text.
	 */
	public void setDisplayString(String id, String value) {
		DisplayValue display = getDisplayValue(id);
		if (display != null)
			display.setValue(value);
		else
			addDisplayValue(new DisplayValue(id, value));
	}

	private static final int VEC_CAP_INCR = 2;
	private Vector displays = null;
}
