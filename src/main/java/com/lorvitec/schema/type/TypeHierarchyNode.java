package com.lorvitec.schema.type;

import com.lorvitec.util.IEException;

/**
 * An abstract node in a type ancestry graph.
 **/
public abstract class TypeHierarchyNode
{
	/**
	 * Definition of the state of a node which has been visited
	 **/
	public static final int VISITED = 0;
	/**
	 * Definition of the waiting state where the node is queued to be
	 * visited
	 **/
	public static final int WAITING = 1;
 	/**
	 * Definition of the non-visted state where the type has not been 
	 * processed as of yet.
	 **/
	public static final int NOT_VISITED = 2;

	/**
	 * Traversal scratch state; it is kept on the node, so two traversals of the same nodes at once
	 * would interfere.
	 */
	private int state = NOT_VISITED;

	public TypeHierarchyNode()
	{
	}

	/**
	 * Returns the type name associated with this node.
	 **/
	public abstract String getTypeName();

	/*
	* Retrieves the ancestors of this node, this method *may* be expensive
	* in terms of resources especially if we recreate entire graphs as a 
	* result of a call to this method.
	**/
	public abstract TypeHierarchyNode[] getAncestors()
		throws IEException;

	/**
	 * Retrieves the descendants of this node, this method *may* be expensive
	 * in terms of resources especially if we recreate entire graphs as a
	 * result of a call to this method.
	 **/
	public abstract TypeHierarchyNode[] getDescendants()
		throws IEException;

	/**
	* Retrieves any additional properties set on the current node.
	* These properties are unique to the relationship to the current
	* node and are not really accessible from the type independent
	* of this node's context in the hierarchy.
	* @return An array of additional properties available that
	* are node-independent.
	**/
	public String[] getAdditionalPropertyNames(){
		// Defaults to no extra properties; subclasses may override both methods together.
		return null;
	}

	/**
	* Retrieves the value of an additionalPropertyName, those properties
	* are unique to the relationship to the current node and are not really
	* accessible from the type independent of this node's
	* context in the hierarchy.
	* @param additionalPropertyName The name of the property (must be one of those
	* returned by getAdditionalPropertyNames())
	* @return the Value of the additional property.
	**/
	public Object getAdditionalPropertyValue(String additionalPropertyName)
	{
		return null;
	}

	/**
	 * Sets the state for the current node instance
	 **/
	public final void setState(int state)
	{
		// Only VISITED, WAITING and NOT_VISITED, the values 0 to 2, are accepted.
		if (state < VISITED || state > NOT_VISITED)
			throw new IllegalArgumentException();

		this.state = state;
	}

	/**
	 * Retrieves the current state for this node instance.
	 **/
	public final int getState()
	{
		return this.state;
	}
}
