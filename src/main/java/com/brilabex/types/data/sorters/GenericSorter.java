/*
 * Compares two rows by the primitive one field holds. Missing values are handled first, then
 * case-sensitive strings, then the primitive's own compare. The sign is flipped at the end for
 * descending order.
 */
package com.brilabex.types.data.sorters;

import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.Comparator;

/**
 * Orders rows by the value of one field. Rows without the field come first.
 */
public class GenericSorter implements Comparator<ValueCollection> {

	private final String _fieldName;
	private final boolean _isAscending;
	private final boolean _isCaseSensitive;

	public GenericSorter(String fieldName, boolean isAscending, boolean isCaseSensitive) {
		_fieldName = fieldName;
		_isAscending = isAscending;
		_isCaseSensitive = isCaseSensitive;
	}

	@Override
	public int compare(ValueCollection row1, ValueCollection row2) {
		IPrimitiveType value1 = row1.getPrimitive(_fieldName);
		IPrimitiveType value2 = row2.getPrimitive(_fieldName);
		int result;
		if (value1 == null || value2 == null) {
			// Both missing gives 0 and only the first missing gives -1, so missing values come
			// first in ascending order and, after the flip, last in descending order.
			result = value1 == null ? (value2 == null ? 0 : -1) : 1;
		} else if (value1.getValue() instanceof String && _isCaseSensitive) {
			// String.compareTo orders by character code: "B" sorts before "a".
			result = ((String) value1.getValue()).compareTo((String) value2.getValue());
		} else {
			result = value1.compare(value1, value2);
		}
		return _isAscending ? result : -result;
	}
}
