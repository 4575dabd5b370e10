package com.lorvitec.schema.type;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.factory.Task;
import com.lorvitec.schema.Attribute;
import com.lorvitec.schema.SchemaGenerator;
import com.lorvitec.schema.SchemaObject;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.util.IEException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
* An abstract base class for type ancestry/descendant graphs, these graphs
* can be traverse breadth first using a traversal listener that is called
* back for every node.
* @see TypeHierarchyNode
* @see TypeHierarchyTraversalListener
**/
public abstract class TypeHierarchyGraph
{
	/**
	* Traverse the graph only upwards, from the current node upward.
	**/
	public static final int ANCESTORS = 0;
	/**
	* TRaverse the graph only downward, nodes which are descended from the starting point.
	**/
	public static final int DESCENDANTS = 1;
	/**
	* Traverse both up starting from the current point up and then down
	* into decendants.
	**/
	public static final int BOTH = 2;

	/**
	 * A null generator disables association lookup in getAssociatedGraphs.
	 */
	protected SchemaGenerator generator = null;
	protected Task task = new Task();

	//Additions for traversing across graph boundaries representing only
	//complex types in associations returned by subclasses
	private TypeHierarchyGraph[] associations = null;
	private boolean lookedForAssociations = false;
	private TypeHierarchyNode rootNode = null;
	/**
	 * The widest direction traversed so far; -1 means no traversal yet. Since BOTH is the largest
	 * value, it only grows toward BOTH.
	 */
	private int maxDirection = -1;

	/**
	 * Setter method for the Webject Task.  The task is used to identify
	 * necessary configuration parameters that are used in constructing
	 * the ancestry graph.
	 * <p>
	 * This method must be called prior to calling createTypeHierarchy.
	 *
	 * @param task The configuration parameters for constructing the ancestry
	 * graph.
	 *
	 * @exception NullPointerException Thrown if the task is null.
	 **/
	public void setTask(Task task)
	{
		if (task == null)
			throw new NullPointerException();

		this.task = task;
	}

	/**
	 * Sets the schema generator that is used to impact certain parts of
	 * the type hierarchy traversal.  The requirements of the task are
	 * based on the schema generator in place.
	 **/
	public void setSchemaGenerator(SchemaGenerator generator)
	{
		this.generator = generator;
	}

	/**
	* This method establishes the traversal based on the starting
	* type provided.  Each subclass implementation of this class must
	* implement this correctly based on how it stores its graph and how the
	* traversing listener works.
	**/
	public abstract void createTypeHierarchy(String startingType)
		throws IEException;

	/**
	* This method must return the current root node of a graph traversal
	**/
	public abstract TypeHierarchyNode getNode();

	/**
	 * Retrieve the set of traversal graphs for complex types used
	 * in the current type.
	 **/
	public final TypeHierarchyGraph[] getAssociatedGraphs()
		throws IEException
	{
		//The generator may be null.
		if (generator == null || lookedForAssociations)
			return associations;

		//Find all the complex types referenced.
		ComplexTypeFinder finder = new ComplexTypeFinder();
		ArrayList graphs = new ArrayList(10);
		_getAssociatedGraphs(graphs, finder);
		
		lookedForAssociations = true;
		if (graphs.size() == 0)
			return null;

		//Convert the graphs traversed into an array of graphs.
		associations = new TypeHierarchyGraph[graphs.size()];
		graphs.toArray(associations);
		return associations;
	}

	/**
	 * Recursive: each newly built graph is searched with the same finder, so types already visited
	 * are skipped and complex types found earlier are reported again to each graph.
	 */
	private void _getAssociatedGraphs(List graphs, ComplexTypeFinder finder) 
		throws IEException
	{
		//Determine which complex types are referenced in the current graph.
		breadthFirstTraversal(finder);
		String[] complexTypeNames = finder.getComplexTypeNames();
		if (complexTypeNames == null || complexTypeNames.length == 0)
			return;

		//Add the current graph and traverse each uncharted graph.
		graphs.add(this);
		for (int i = 0; i < complexTypeNames.length; i++)
		{
			//If the type is this graph then don't traverse it.
			if (isTypeInGraph(complexTypeNames[i]))
				continue;

			//If the type happens to be in any graph found so far don't
			//traverse it.
			boolean typeInGraph = false;
			for (int j = 0; graphs != null && j < graphs.size(); j++)
			{
				TypeHierarchyGraph graph = (TypeHierarchyGraph)graphs.get(j);
				if (graph.isTypeInGraph(complexTypeNames[i]))
				{
					typeInGraph = true;
					break;
				}
			}
			if (typeInGraph)
				continue;

			//Otherwise construct an empty copy of the current graph class
			TypeHierarchyGraph graph = null;
			try {
				// Each subclass must have a public no-argument constructor for this to work.
				graph = (TypeHierarchyGraph)getClass().newInstance();
			}
			//A sub-class that can't be instantiated aborts this process
			//with a runtime exception.
			catch (Exception e)
			{
				throw new IEFatalException(e);
			}

			//configure
			graph.setTask(task);
			graph.setSchemaGenerator(generator);
			//create the new hierarchy
			graph.createTypeHierarchy(complexTypeNames[i]);
			//add this node
			graphs.add(graph);
			//Traverse this node
			graph._getAssociatedGraphs(graphs, finder);
		}

		//Remove our current type from the list
		graphs.remove(this);
	}


	//Cache the set of all the nodes in this graph to assist with
	//traversals property when attempting to tell whether or not
	//a complex type is used elsewhere in the tree.
	private List allNodes = null;

	/**
	 * The proper way to iterate the an entire nodeset.  The traversal will
	 * start from the root node and traverse each nodes ancestors and
	 * descendants for any nodes with their state set to NOT_VISITED.
	 *
	 * @param listener An object which implements the listener interface
	 * for graph traversal.  The listener is called back for every node visited.
	 *
	 * @exception IEException The listener can throw IEException, this will
	 * halt the traversal.
	 **/
	public void breadthFirstTraversal(TypeHierarchyTraversalListener listener)
	throws IEException
	{
		breadthFirstTraversal(listener, BOTH);
	}


	/**
	 * The proper way to iterate the an entire nodeset.  The traversal will
	 * start from the root node and traverse each nodes ancestors and/or
	 * descendants for any nodes with their state set to NOT_VISITED.
	 *
	 * @param listener An object which implements the listener interface
	 * for graph traversal.  The listener is called back for every node visited.
	 *
	 * @param direction Indicates which direction to traverse, ancestors or
	 * descendants or both.
	 *
	 * @exception IEException The listener can throw IEException, this will
	 * halt the traversal.
	 **/
	public void breadthFirstTraversal(TypeHierarchyTraversalListener listener, int direction)
	throws IEException
	{
		_checkFirstTraversal(direction);
		_breadthFirstTraversal(listener, direction);
	}


	/**
	 * Used to determine whether or not a type is used anywhere within
	 * this graph.  Note that the first time we call to see if one type
	 * is in a graph, we need to traverse the whole tree.  This can be slow
	 * because this has to check everything.
	 *
	 * @param type Fully-qualified Windchill type name to check for in this
	 * graph.
	 *
	 * @return True iff type is found in this graph
	 **/
	public boolean isTypeInGraph(String type)
	throws IEException
	{
		//Don't look for a null type
		if (type == null)
			return false;

		//Look for the type using the listener callback mechanism.
		InGraphTraversalListener listener = new InGraphTraversalListener(type);
		// A graph never traversed is searched in both directions.
		if (maxDirection < 0)
			maxDirection = BOTH;
		breadthFirstTraversal(listener, maxDirection);

		return listener.getFound();
	}


	//Builds the cached list of all nodes in this graph for the widest
	//direction so far, unless it is already available for the current root node.
	private void _checkFirstTraversal(int direction)
		throws IEException
	{
		//If the graph was built for a single direction and another direction
		//is now requested, throw the graph away and traverse again in BOTH.
		if (maxDirection >= 0 && direction != maxDirection && maxDirection != BOTH)
		{
			rootNode = null;
			for (int i = 0; allNodes != null && i < allNodes.size(); i++)
				((TypeHierarchyNode)allNodes.get(i)).setState(TypeHierarchyNode.NOT_VISITED);
			allNodes = null;
			maxDirection = BOTH;
		}

		if (direction > maxDirection)
			maxDirection = direction;

		//We can have multiple traversals with the same root node, in which
		//case the set of nodes has already been calculated.
		if (allNodes != null && rootNode == getNode())
			return;
		
		// A new root node means a different graph, so cached associations are discarded as well.
		rootNode = getNode();
		lookedForAssociations = false;
		associations = null;
		allNodes = null;

		//In order to construct the list of all nodes we'll actually
		//use the traversal code with a listener that collects the nodes.
		FirstTraversalListener listener = new FirstTraversalListener();
		// allNodes is null here, so no state reset happens and the fresh nodes start NOT_VISITED.
		_breadthFirstTraversal(listener, maxDirection);
		allNodes = listener.getNodes();
	}

	//Traverses the graph from the root node without rebuilding the set of
	//allNodes.
	private void _breadthFirstTraversal(TypeHierarchyTraversalListener listener, int direction)
		throws IEException
	{
		//reset all node states to NOT_VISITED
		if (allNodes != null)
		{
			Iterator iter = allNodes.iterator();
			while (iter != null && iter.hasNext())
			{
				TypeHierarchyNode node = (TypeHierarchyNode)iter.next();
				node.setState(TypeHierarchyNode.NOT_VISITED);
			}
		}

		//stack of nodes waiting to be visited
		Stack stack = new Stack();

		//position ourselves at the top node
		TypeHierarchyNode node = getNode();
		// Nodes are marked WAITING when pushed so a node reachable from several others is pushed
		// once. The container is a stack, so the visiting order is depth first despite the method
		// names.
		stack.push((Object)node);
		node.setState(TypeHierarchyNode.WAITING);

		//Traverse
		while (!stack.empty())
		{
			//Get the current node and tell the listener we're visiting it.
			TypeHierarchyNode current = (TypeHierarchyNode)stack.pop();
			// Any value other than CONTINUE, including STOP, ends the traversal and leaves
			// remaining nodes WAITING.
			if (listener.visiting(current) != TypeHierarchyTraversalListener.CONTINUE)
				break;

			current.setState(TypeHierarchyNode.VISITED);

			//traverse down
			if (direction == BOTH || direction == DESCENDANTS)
			{
				TypeHierarchyNode[] nodes = current.getDescendants();
				for (int i = 0; nodes != null && i < nodes.length; i++)
				{
					// Only NOT_VISITED nodes are pushed, which also prevents loops through the
					// creator links.
					if (nodes[i].getState() == TypeHierarchyNode.NOT_VISITED)
					{
						stack.push((Object)nodes[i]);
						nodes[i].setState(TypeHierarchyNode.WAITING);
					}
				}
			}

			//traverse up
			if (direction == BOTH || direction == ANCESTORS)
			{
				TypeHierarchyNode[] nodes = current.getAncestors();
				for (int i = 0; nodes != null && i < nodes.length; i++)
				{
					if (nodes[i].getState() == TypeHierarchyNode.NOT_VISITED)
					{
						stack.push((Object)nodes[i]);
						nodes[i].setState(TypeHierarchyNode.WAITING);
					}
				}
			}
		}
	}


	//Collects every node visited.
	class FirstTraversalListener implements TypeHierarchyTraversalListener
	{
		List nodes = new ArrayList(50);
		List getNodes() { return nodes; }

		public int visiting(TypeHierarchyNode node) 
		{
			nodes.add(node);
			return CONTINUE;
		}
	}

	//This is used when it is necessary to find a complex type in a graph.
	//The traversal stops as soon as the type is found.
	class InGraphTraversalListener implements TypeHierarchyTraversalListener
	{
		String lookingForType;
		boolean found;

		InGraphTraversalListener(String type)
		{
			lookingForType = type;
			found = false;
		}

		boolean getFound()
		{
			return found;
		}

		public int visiting(TypeHierarchyNode node)
		{
			String typeName = node.getTypeName();
			// Compared by exact type name string, so a "WCTYPE|" prefixed name does not match an
			// unprefixed one.
			if (!lookingForType.equals(typeName))
				return CONTINUE;
			found = true;
			return STOP;
		}
	}

	//This returns the complex attributes contained in a graph.
	class ComplexTypeFinder implements TypeHierarchyTraversalListener
	{
		ArrayList visitedTypes = new ArrayList(50);
		ArrayList complexTypes = new ArrayList(5);

		//Return the names of the complex types associated with this
		// graph.  This set contains unique names
		private String[] getComplexTypeNames()
		{
			if (complexTypes.size() == 0)
				return null;
			
			String[] names = new String[complexTypes.size()];
			complexTypes.toArray(names);
			return names;
		}


		public int visiting(TypeHierarchyNode node)
		{
			//Get the current type we are visiting and check to see if
			//we have only been here before
			String type = node.getTypeName();
			// Each type's schema is generated at most once per finder, even across several graphs.
			if (visitedTypes.contains(type))
				return CONTINUE;

			try {
				//Create a new schema object from the type defined by the
				//current node.
				SchemaObject schema = generator.generateSchema(type, task);
				//If schema can't be resolved then there are no types and
				//we can return.
				if (schema != null && schema.isComplex())
				{
					//Check all attributes for types that aren't simple.
					Attribute[] attributes = schema.getComplexType().getAttributes();
					// Types come from the attribute's type id, or from the simple base type when
					// there is no id.
					for (int i = 0; i < attributes.length; i++)
					{
						SchemaObject attrSchema = attributes[i].getSchema();
						String attrType =
							attrSchema.getType().getTypeId();
						if (attrType == null && attrSchema.isSimple())
							attrType = attrSchema.getSimpleType().getBaseType();
						//If our attribute type is known and is not a simple
						//SOAP type then we add it to the list of complex types.
						if (attrType != null && 
							SOAPUtils.stringToType(attrType) == 0 &&
							!complexTypes.contains(attrType))
							complexTypes.add(attrType);
					}
				}
			}
			catch (IEException e)
			{
				// A generation failure skips this type without stopping the traversal; the finally
				// block still marks it visited.
				return CONTINUE;
			}
			finally {
				visitedTypes.add(type);
			}

			return CONTINUE;
		}
	}
}
