package com.sm.javax.swingx.tree;

import com.sm.javax.utilx.ArrayUtils;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Change reporter that collects the changes registered on it (by node identity) and reports them
 * when the tree view is refreshed.
 */
public class UITreeDefaultChangeReporter extends UITreeChangeReporter {

	private final Map<Object, Boolean> changed = new IdentityHashMap<>();
	private final Map<Object, Boolean> restructured = new IdentityHashMap<>();
	private final Map<Object, TreeSet<Integer>> removed = new IdentityHashMap<>();
	private final Map<Object, TreeSet<Integer>> inserted = new IdentityHashMap<>();

	public void registerChanged(Object node) {
		changed.put(node, Boolean.TRUE);
	}

	public void registerRestructured(Object node) {
		restructured.put(node, Boolean.TRUE);
	}

	public void registerInserted(Object parent, int childIndex) {
		inserted.computeIfAbsent(parent, p -> new TreeSet<>()).add(childIndex);
	}

	public void registerRemoved(Object parent, int childIndex) {
		removed.computeIfAbsent(parent, p -> new TreeSet<>()).add(childIndex);
	}

	@Override
	public boolean isChanged(Object node) {
		return changed.containsKey(node);
	}

	@Override
	public boolean isRestructured(Object node) {
		return restructured.containsKey(node);
	}

	/**
	 * Registered indices in ascending order, as TreeModelEvent expects them.
	 */
	@Override
	public int[] removedNodes(Object node) {
		return toArray(removed.get(node));
	}

	@Override
	public int[] insertedNodes(Object node) {
		return toArray(inserted.get(node));
	}

	private int[] toArray(TreeSet<Integer> indices) {
		return indices == null ? ArrayUtils.EMPTY_INTEGER_ARRAY : indices.stream().mapToInt(Integer::intValue).toArray();
	}
}
