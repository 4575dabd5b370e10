package com.lorvitec.schema.type;

import com.lorvitec.util.IEException;

/**
 * A listener interface for every node visited when traversing an
 * ancestry tree.
 **/
public interface TypeHierarchyTraversalListener {

	/**
	 * Continue traversing the ancestry graph.
	 **/
	public final static int CONTINUE = 0;

	/**
	 * This listener is notified that one node is about to be visited.
	 * @param node A node in the ancestry tree.
	 * @return One of the following:
	 * <li>STOP - Stop traversing the ancestry
	 * <li>CONTINUE - Continue traversing the ancestry
	 * @exception IEException The ancestry will stop
	 * traversing if this method throws this exception and the caller
	 * to the breadthFirstTraversal will receive this exception.
	 **/
	public int visiting(TypeHierarchyNode node)
		throws IEException;

	/**
	 * Stop traversing the ancestry graph.
	 **/
	public final static int STOP = 1;
}
