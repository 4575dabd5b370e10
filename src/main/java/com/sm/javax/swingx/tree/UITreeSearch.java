package com.sm.javax.swingx.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * Depth-first search (parents before children) for the nodes of a tree model that match.
 */
public abstract class UITreeSearch {

	public abstract boolean match(Object node);

	/**
	 * The path (root first) of the next matching node after the node at lastPath, going on from the
	 * top when the end is reached; from the top when lastPath is null or no longer in the tree. Null
	 * when no node matches.
	 */
	public Object[] find(Object[] lastPath, TreeModel model) {
		Object root = model.getRoot();
		if (root == null) {
			return null;
		}
		List<Object[]> matches = new ArrayList<>();
		int[] after = { -1 };
		collect(model, new ArrayList<>(), root, lastPath, matches, after);
		if (matches.isEmpty()) {
			return null;
		}
		// after[0] is the number of matches up to and including lastPath's node
		return after[0] >= 0 && after[0] < matches.size() ? matches.get(after[0]) : matches.get(0);
	}

	private void collect(TreeModel model, List<Object> path, Object node, Object[] lastPath, List<Object[]> matches, int[] after) {
		path.add(node);
		Object[] nodePath = path.toArray();
		boolean isLast = lastPath != null && java.util.Arrays.equals(nodePath, lastPath);
		if (match(node)) {
			matches.add(nodePath);
		}
		if (isLast) {
			after[0] = matches.size();
		}
		for (int i = 0, n = model.getChildCount(node); i < n; i++) {
			collect(model, path, model.getChild(node, i), lastPath, matches, after);
		}
		path.remove(path.size() - 1);
	}
}
