package com.sm.javax.swingx.tree;

import javax.swing.event.TreeModelEvent;

/**
 * Tree model that lets others fire its change events to its listeners.
 */
public interface UITreeModelChangeNotifier {

	void fireTreeNodesChanged(TreeModelEvent event);

	void fireTreeNodesInserted(TreeModelEvent event);

	void fireTreeNodesRemoved(TreeModelEvent event);

	void fireTreeStructureChanged(TreeModelEvent event);

}
