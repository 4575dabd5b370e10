package com.brilabex.types.data.sorters;

import com.brilabex.types.collections.ValueCollection;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list of row sorters applied in order: a later sorter decides only between rows the earlier
 * ones hold equal.
 */
public class SortCollection extends ArrayList<Comparator<ValueCollection>> implements Comparator<ValueCollection> {
	private static final long serialVersionUID = 1L;

	public void addSort(Comparator<ValueCollection> sorter) {
		this.add(sorter);
	}

	@Override
	public int compare(ValueCollection row1, ValueCollection row2) {
		// The first non-zero result decides. An empty collection holds every pair equal, so
		// sorting with it leaves the rows in place.
		for (Comparator<ValueCollection> sorter : this) {
			int result = sorter.compare(row1, row2);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
