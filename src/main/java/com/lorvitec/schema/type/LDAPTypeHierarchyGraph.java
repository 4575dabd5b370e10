package com.lorvitec.schema.type;

import com.lorvitec.util.IEException;

/**
 * The type hierarchy graph of the directory's types: its root node is the starting type as
 * LDAPTypeHierarchyNode reads it, in the repository (type) and delegate directory that the
 * task's webject names.
 * @see LDAPTypeHierarchyNode
 **/
public class LDAPTypeHierarchyGraph
	extends TypeHierarchyGraph
{
	private LDAPTypeHierarchyNode node = null;

	public void createTypeHierarchy(String startingType)
		throws IEException
	{
		// Each call replaces the root node. getNode returns null until the first call.
		node = new LDAPTypeHierarchyNode(startingType, task);
	}

	public TypeHierarchyNode getNode()
	{
		return node;
	}
}
