/*
 * Supplies base answers for how a node changed: every node changed, none was restructured, and
 * none had children removed or inserted. Overriding methods can narrow these.
 */
package com.sm.javax.swingx.tree;

import com.sm.javax.utilx.ArrayUtils;

public class UITreeChangeReporter {

	public boolean isChanged(Object node) {
		return true;
	}

	public boolean isRestructured(Object node) {
		return false;
	}

	public int[] removedNodes(Object node) {
		return ArrayUtils.EMPTY_INTEGER_ARRAY;
	}

	public int[] insertedNodes(Object node) {
		return ArrayUtils.EMPTY_INTEGER_ARRAY;
	}
}
