package com.brilabex.types.properties.collections;

import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.DatetimePrimitive;
import com.brilabex.types.primitives.StringPrimitive;
import com.brilabex.types.primitives.VariantPrimitive;
import com.brilabex.types.properties.PropertyValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Property values waiting to be pushed to the server, kept per property in order of change.
 * A folded property keeps only its latest value; others queue every change.
 */
public class PendingPropertyUpdatesByProperty {

	/**
	 * LinkedHashMap keeps properties in the order they were first added, so rows come out grouped
	 * per property in that order.
	 */
	private final LinkedHashMap<String, List<PropertyValue>> _updates = new LinkedHashMap<String, List<PropertyValue>>();

	/**
	 * The number of pending values.
	 */
	public synchronized int size() {
		// Counts values, not properties; e.g. two properties with 3 and 1 queued values give 4.
		int count = 0;
		for (List<PropertyValue> values : _updates.values()) {
			count += values.size();
		}
		return count;
	}

	/**
	 * Replaces the pending values of the property with this one.
	 */
	public synchronized void setPropertyUpdate(PropertyValue value) {
		List<PropertyValue> values = new ArrayList<PropertyValue>();
		values.add(value);
		// Putting a name that is already present keeps the property's place in the order but drops
		// its earlier values.
		_updates.put(value.getName(), values);
	}

	/**
	 * Adds this value after the pending values of the property.
	 */
	public synchronized void queuePropertyUpdate(PropertyValue value) {
		List<PropertyValue> values = _updates.get(value.getName());
		if (values == null) {
			values = new ArrayList<PropertyValue>();
			_updates.put(value.getName(), values);
		}
		values.add(value);
	}

	/**
	 * Takes all pending values out into a new collection, leaving this one empty.
	 */
	public synchronized PendingPropertyUpdatesByProperty drainPendingPropertyUpdates() {
		PendingPropertyUpdatesByProperty drained = new PendingPropertyUpdatesByProperty();
		// The map entries are copied and then cleared; the value lists move to the drained
		// collection rather than being copied.
		drained._updates.putAll(_updates);
		_updates.clear();
		return drained;
	}

	/**
	 * Puts back values that could not be sent, ahead of those pending since.
	 */
	public synchronized void addPendingPropertyUpdates(PendingPropertyUpdatesByProperty other) {
		LinkedHashMap<String, List<PropertyValue>> merged = new LinkedHashMap<String, List<PropertyValue>>();
		for (Map.Entry<String, List<PropertyValue>> entry : other._updates.entrySet()) {
			// Returned values go into new lists, so appending newer values leaves the caller's
			// collection unchanged.
			merged.put(entry.getKey(), new ArrayList<PropertyValue>(entry.getValue()));
		}
		for (Map.Entry<String, List<PropertyValue>> entry : _updates.entrySet()) {
			List<PropertyValue> values = merged.get(entry.getKey());
			if (values == null) {
				// A property pending only since the drain keeps its own list and comes after all
				// returned properties. A folded property present in both can then hold more than
				// one value.
				merged.put(entry.getKey(), entry.getValue());
			} else {
				values.addAll(entry.getValue());
			}
		}
		_updates.clear();
		_updates.putAll(merged);
	}

	/**
	 * One row per pending value: name, time, quality and value.
	 */
	public synchronized InfoTable toInfoTable() throws Exception {
		InfoTable table = new InfoTable();
		table.addField(new FieldDefinition("name", BaseTypes.STRING));
		table.addField(new FieldDefinition("time", BaseTypes.DATETIME));
		table.addField(new FieldDefinition("quality", BaseTypes.STRING));
		table.addField(new FieldDefinition("value", BaseTypes.VARIANT));
		for (List<PropertyValue> values : _updates.values()) {
			for (PropertyValue value : values) {
				ValueCollection row = new ValueCollection();
				row.put("name", new StringPrimitive(value.getName()));
				row.put("time", new DatetimePrimitive(value.getVTQ().getTime()));
				row.put("quality", new StringPrimitive(value.getVTQ().getQuality()));
				// The value is already a primitive, so the variant wraps it directly, and a
				// VariantPrimitive is used as is.
				row.put("value", VariantPrimitive.convertFromObject(value.getVTQ().getValue()));
				table.addRow(row);
			}
		}
		return table;
	}
}
