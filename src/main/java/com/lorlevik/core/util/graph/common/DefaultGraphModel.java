package com.lorlevik.core.util.graph.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Directed weighted graph stored by index. Each node gets an int index in insertion order, and
 * nodes, adjacencyList, weightList and edgeCounts are parallel arrays over those indexes. Each
 * adjacency row holds target indexes in ascending order in its first edgeCounts[i] slots, with
 * every unused slot set to Integer.MAX_VALUE so Arrays.binarySearch over the whole row still
 * works. weightList[i] holds the matching weights, with 0 in unused slots.
 */
public final class DefaultGraphModel implements GraphModel, Externalizable {
	
	private static final String RESOURCE = "com.lorlevik.core.util.graph.common.commonResource";

    private static final String CLASSNAME = DefaultGraphModel.class.getName();

    public static final int DEFAULT_MODEL_SIZE = 25;
    public static final int DEFAULT_ADJACENCY_LIST_SIZE = 5;

    private int initialModelSize;
    private int initialAdjacencyListSize;

    // Maps nodes (Objects) to indexes used in the other
    // datastructures.
    private Map nodeMap;
    // Contains the nodes.  The index of the node in this
    // array is the same as the index in the adjacency list.
    private Object[] nodes;
    /**
     * Number of used slots in nodes; slots from here on are null.
     */
    private int nodeCount;
    // The node neighbours.
    private int[][] adjacencyList;
    // The weights of the edges in the adjacency list. 
    private int[][] weightList;
    // The number of edges per node
    private int[] edgeCounts;

    static final long serialVersionUID = 1L;
    public static final long EXTERNALIZATION_VERSION_UID = 8537720680278928647L;
    
    /**
     * Writes the state of this object to the serialization stream.
     */
    public void writeExternal(ObjectOutput output) throws IOException {
        // Fields are written in a fixed order that readVersion8537720680278928647L reads back in
        // the same order; changing one requires changing the other.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        output.writeObject(adjacencyList);
        output.writeObject(edgeCounts);
        output.writeInt(initialAdjacencyListSize);
        output.writeInt(initialModelSize);
        output.writeInt(nodeCount);
        output.writeObject(nodeMap);
        output.writeObject(nodes);
        output.writeObject(weightList);
    }

    /**
     * Reverses the process done by the writeExternal() method.
     */
    public void readExternal(ObjectInput input) throws java.io.IOException,
            ClassNotFoundException {
        long streamVersion = input.readLong();
        readVersion(this, input, streamVersion, false, false);
    }

    protected boolean readVersion(DefaultGraphModel self,
            ObjectInput input, long streamVersion, boolean skipHeader,
            boolean objectRefsAlreadyRead) throws java.io.IOException,
            ClassNotFoundException {
        boolean result;
        // Only the version written by writeExternal is accepted; any other value fails with
        // InvalidClassException before any field is read.
        if (streamVersion == EXTERNALIZATION_VERSION_UID) {
            result = readVersion8537720680278928647L(input, streamVersion,
                    objectRefsAlreadyRead);
        } else {
            throw new InvalidClassException(
                    CLASSNAME,
                    "Local class not compatible: stream classdesc externalizationVersionUID="
                            + streamVersion
                            + " local class externalizationVersionUID="
                            + EXTERNALIZATION_VERSION_UID);
        }
        return result;
    }
    
    /**
	 * Gets the initial size this model will use for the main lists
	 * @return
	 */
	public int getInitialModelSize(){
		return this.initialModelSize;
	}
	
	/**
	 * Gets the initial size this model will use for the adjacency lists of
	 * each node.
	 * @return
	 */
	public int getInitialAdjacencyListSize(){
		return this.initialAdjacencyListSize;
	}
	
	/**
	 * Creates a default graph model with initial size == DEFAULT_MODEL_SIZE
	 * and #ofEdges == DEFAULT_ADJACENCY_LIST_SIZE
	 */
	public DefaultGraphModel(){
		this(DEFAULT_MODEL_SIZE, DEFAULT_ADJACENCY_LIST_SIZE);
	}
	
	/**
	 * Creates a graph model with the given initialModelSize
	 * and #ofEdges == initialAdjacencyListSize
	 * @param initialModelSize
	 * @param initialAdjacencyListSize
	 */
	public DefaultGraphModel(int initialModelSize, int initialAdjacencyListSize){
		// Both sizes must be positive, partly because growth doubles array lengths and a length of
		// 0 would never grow.
		if(initialModelSize > 0){
			this.initialModelSize = initialModelSize;
		}
		else{
			throw new IllegalArgumentException("You must pass a positive, nonzero initialModelSize");
		}
		
		if(initialAdjacencyListSize > 0){
			this.initialAdjacencyListSize = initialAdjacencyListSize;
		}
		else{
			throw new IllegalArgumentException("You must pass a positive, nonzero initialAdjacencyListSize");
		}
		
			this.nodeMap = new HashMap(initialModelSize);
			this.nodes = new Object[initialModelSize];
			this.adjacencyList = new int[this.nodes.length][];
			this.weightList = new int[this.nodes.length][];
			this.edgeCounts = new int[this.nodes.length];
			
			// Make sure we have enough cached Integers for all 
			// the nodes we will add.
			DefaultGraphModel.populateIntegers(this.nodes.length);
	}

	 /** Add a node to an instance of the GraphModel.  
     * @param node The node to add.
     * @return true If the node was added.
     */
    public boolean addNode(Object node)
    {
    	// A node already present is left unchanged and reports false; equality follows the node's
    	// equals and hashCode.
    	if (this.nodeMap.containsKey(node)){
			return false;
		}
		
		// At full capacity every parallel array doubles, e.g. 25 slots become 50. New adjacency
		// and weight rows stay null until an edge is added from that node.
		if (this.nodeCount == this.nodes.length) {
			// We need to resize the arrays.

			// Grow the nodes array.
			Object[] tmp = new Object[this.nodes.length * 2];
			System.arraycopy(this.nodes, 0, tmp, 0, this.nodes.length);
			this.nodes = tmp;

			// Grow the adjacency list.
			int[][] adjacencyTmp = new int[this.nodes.length][];
			System.arraycopy(this.adjacencyList, 0, adjacencyTmp, 0,
					this.adjacencyList.length);
			this.adjacencyList = adjacencyTmp;

			// Grow the weight list.
			adjacencyTmp = new int[this.nodes.length][];
			System.arraycopy(this.weightList, 0, adjacencyTmp, 0,
					this.weightList.length);
			this.weightList = adjacencyTmp;

			// Grow the edge counts.
			int edgeCountsTmp[] = new int[this.nodes.length];
			System.arraycopy(this.edgeCounts, 0, edgeCountsTmp, 0,
					this.edgeCounts.length);
			this.edgeCounts = edgeCountsTmp;
		}

		// Make sure we have enough cached Integers for all 
		// the nodes we will add.
		DefaultGraphModel.populateIntegers(this.nodes.length);

		// Indexes are boxed from the shared INTEGERS cache, which populateIntegers has just grown
		// to cover nodes.length.
		this.nodeMap.put(node, INTEGERS[this.nodeCount]);
		this.nodes[this.nodeCount++] = node;

		return true;
    }
    
    /**
     * Does this model contain the given Node?
     * @param node
     * @return true if node is present.
     */
    public boolean containsNode(Object node){
    	return this.nodeMap.containsKey(node);
    }
    
    /** Removes a node from this GraphModel.    
     * @param node The node to remove.
     * @throws NodeNotFoundException If the node is not in the model.
     *
     */
    public void removeNode(Object node) throws NodeNotFoundException{
    	// Removing a node shifts every later node down one index, so the map, the rows and every
    	// stored target index above it must be renumbered. Example with 4 nodes, removing index 1:
    	// nodes 2 and 3 become 1 and 2.
    	Object indexObj = this.nodeMap.remove(node);
		if (indexObj == null) {
			throw new NodeNotFoundException(node);
		}
		int index = ((Integer) indexObj).intValue();
		this.nodeCount--;

		// Compact nodes, adjacencyList, weightList and edgeCounts.
		int tocopy = this.nodeCount - index;
		if (tocopy > 0) {
			System.arraycopy(this.nodes, index + 1, this.nodes, index, tocopy);
			System.arraycopy(this.adjacencyList, index + 1, this.adjacencyList,
					index, tocopy);
			System.arraycopy(this.weightList, index + 1, this.weightList,
					index, tocopy);
			System.arraycopy(this.edgeCounts, index + 1, this.edgeCounts, index,
					tocopy);
		}
		// The freed last slot is cleared so the arrays hold no stale reference to the moved node.
		this.nodes[nodeCount] = null;
		this.adjacencyList[nodeCount] = null;
		this.weightList[nodeCount] = null;
		this.edgeCounts[nodeCount] = 0;
		populateIntegers(nodeCount);

		// Fix up the mapping.
		for (int i = index; i < this.nodeCount; i++) {
			// Only nodes that moved need remapping.
			this.nodeMap.put(nodes[i], INTEGERS[i]);
		}

		// For all nodes, we need to remove edges to this node.
		for (int i = 0; i < this.nodeCount; i++) {
			// The removed node's own row was overwritten by the shift; every remaining outgoing
			// row is fixed here.
			int[] adjacencyList = this.adjacencyList[i];
			if (adjacencyList == null) {
				continue;
			}

			int edgeCount = edgeCounts[i];
			// Search for the node in the adjacency list.
			int position = Arrays.binarySearch(adjacencyList, index);
			if (position == edgeCount) {
				continue;
			}
			// Otherwise, we have to remove the edge.
			if (position < 0) {
				// No edge found, no need to remove the edge.
				position = Math.abs(position) - 1;
			} else {
				// An edge to the removed node is deleted by shifting later entries left and
				// refilling the freed slot with Integer.MAX_VALUE and weight 0.
				int weightList[] = this.weightList[i];
				// We have to remove it.
				edgeCount--;
				// How many edges come after this plank?
				int numberToCopy = edgeCount - position;
				if (numberToCopy > 0) {
					// Copy all the edges after this plank into the position
					// of this plank .
					System.arraycopy(adjacencyList, position + 1,
							adjacencyList, position, numberToCopy);
					System.arraycopy(weightList, position + 1, weightList,
							position, numberToCopy);

					adjacencyList[edgeCount] = Integer.MAX_VALUE;
					weightList[edgeCount] = 0;
				} else {
					adjacencyList[position] = Integer.MAX_VALUE;
					weightList[position] = 0;
				}

				// Save the new edgeCount.
				edgeCounts[i] = edgeCount;
			}
			// Fix up the edge list.  Everything from the removed node 
			// and beyond must have its value decremented by 1.
			for (int j = position; j < edgeCount; j++) {
				// Every entry from position to edgeCount targets a node above the removed one and
				// drops by one, which keeps the row sorted. Example: row [1, 2, 4] with node 2
				// removed becomes [1, 4], then [1, 3].
				adjacencyList[j]--;
			}
		}
    }
    
    /** Returns an iterator over the Objects that represent the nodes in this
     * GraphModel. 
     */
    public Iterator nodeIterator(){
    	// Iteration order follows the HashMap, not node indexes, and the iterator is read-only.
    	return Collections.unmodifiableSet(this.nodeMap.keySet()).iterator();
    }
    
    /** Add an edge in a GraphModel between two nodes.  Both nodes must
     * already exist in the graph model.
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
     * @param weight The weight of the edge.
     *
     * @return true If an edge was added, false otherwise
     * @throws NodeNotFoundException If either node isn't in the model.
     */
    public boolean addEdge(Object from, Object to, int weight) throws NodeNotFoundException{
    	Object fromObj = this.nodeMap.get(from);
		if (fromObj == null) {
			throw new NodeNotFoundException(from);
		}
		Object toObj = this.nodeMap.get(to);
		if (toObj == null) {
			throw new NodeNotFoundException(to);
		}

		int fromIndex = ((Integer) fromObj).intValue();
		int tmpToIndex = ((Integer) toObj).intValue();

		// We create the adjacency list if necessary.
		int[] adjacencyList = this.adjacencyList[fromIndex];
		// Rows are created on the first outgoing edge and padded with Integer.MAX_VALUE so
		// binarySearch places new targets before the padding.
		if (adjacencyList == null) {
			adjacencyList = new int[this.initialAdjacencyListSize];
			Arrays.fill(adjacencyList, Integer.MAX_VALUE);
			this.adjacencyList[fromIndex] = adjacencyList;
			this.weightList[fromIndex] = new int[this.initialAdjacencyListSize];
		}

		// Check for an existing edge.  The edge will be either found, or
		// the position where it should be inserted is returned.
		int position = Arrays.binarySearch(adjacencyList, tmpToIndex);
		// An existing edge keeps its old weight; the new weight is discarded.
		if (position >= 0) {
			// Found an existing edge, no need to add another
			return false;
		}
		// Turns binarySearch's -(insertionPoint) - 1 back into the insertion point. Because the
		// padding is Integer.MAX_VALUE, that point is at most edgeCount.
		position = Math.abs(position) - 1;

		int[] weightList = this.weightList[fromIndex];
		int edgeCount = this.edgeCounts[fromIndex];
		// A full row doubles, e.g. 5 slots become 10. Only the target row needs new padding, since
		// unused weights are already 0.
		if (edgeCount == adjacencyList.length) {
			// Need to grow.
			int[] tmp = new int[adjacencyList.length * 2];
			System.arraycopy(adjacencyList, 0, tmp, 0, adjacencyList.length);
			Arrays.fill(tmp, adjacencyList.length, tmp.length,
					Integer.MAX_VALUE);
			adjacencyList = tmp;
			this.adjacencyList[fromIndex] = tmp;

			tmp = new int[adjacencyList.length];
			System.arraycopy(weightList, 0, tmp, 0, weightList.length);
			weightList = tmp;
			this.weightList[fromIndex] = tmp;
		}

		// Example: row [1, 4, MAX, ...] with 2 edges, adding target 3: the insertion point is 1,
		// so 4 moves right and the row becomes [1, 3, 4, MAX, ...].
		if (position < edgeCount) {
			// The position is inside the bounds of the edge list,
			// as such we need to move the existing edges to the
			// right to make space for the new edge.
			System.arraycopy(adjacencyList, position, adjacencyList,
					position + 1, (edgeCount - position));
			System.arraycopy(weightList, position, weightList, position + 1,
					(edgeCount - position));
		} else if (position > edgeCount) {
			position = edgeCount;
		}

		adjacencyList[position] = tmpToIndex;
		weightList[position] = weight;
		
		// Increase the edge count.
		this.edgeCounts[fromIndex]++;

		return true;
    }
    
    /** 
     * Does this model contain an edge between from and to?
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
     * @return true if there is such and edge.
     */
    public boolean containsEdge(Object from, Object to){
    	// Unknown nodes give false here rather than NodeNotFoundException.
    	Object tmpFromIndex = this.nodeMap.get(from);
    	if(tmpFromIndex == null){
    		return false;
    	}
    	
    	Object tmpToIndex = this.nodeMap.get(to);
    	if(tmpToIndex == null){
    		return false;
    	}
    	
    	int fromIndex = ((Integer) tmpFromIndex).intValue();
    	int toIndex = ((Integer) tmpToIndex).intValue();
    	
    	boolean result;
    	int[] adjacencyList = this.adjacencyList[fromIndex];
    	if(adjacencyList == null){
    		result = false;
    	}
    	else if(Arrays.binarySearch(adjacencyList, toIndex) >= 0){
    		result = true;
    	}
    	else{
    		result = false;
    	}
    	
    	return result;
    }
    
	/**
     * Removes an edge. 
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
	 * @throws NodeNotFoundException	If either node isn't in the graph.
	 * @throws EdgeNotFoundException	If there is no edge between from and to.
     */
    public void removeEdge(Object from, Object to) throws NodeNotFoundException, EdgeNotFoundException{
    	Object tmpFromIndex = this.nodeMap.get(from);
		if (tmpFromIndex == null) {
			throw new NodeNotFoundException(from);
		}
		Object tmpToIndex = this.nodeMap.get(to);
		if (tmpToIndex == null) {
			throw new NodeNotFoundException(to);
		}

		// Get the control numbers.
		int fromIndex = ((Integer) tmpFromIndex).intValue();
		int toIndex = ((Integer) tmpToIndex).intValue();

		int[] adjacencyList = this.adjacencyList[fromIndex];
		if (adjacencyList == null) {
			throw new EdgeNotFoundException(from, to);
		}

		// Remove the edge.
		int position = Arrays.binarySearch(adjacencyList, toIndex);
		if (position < 0) {
			throw new EdgeNotFoundException(from, to);
		}
		int[] weightList = this.weightList[fromIndex];

		// Counts the in-use entries after position, which shift left one slot.
		int itemsToCopy = this.edgeCounts[fromIndex];
		itemsToCopy--;
		itemsToCopy -= position;
		if (itemsToCopy > 0) {
			System.arraycopy(adjacencyList, position + 1, adjacencyList,
					position, itemsToCopy);
			System.arraycopy(weightList, position + 1, weightList, position,
					itemsToCopy);
		}

		// Empty nodes are set to Integer.MAX_VALUE to keep the algorithm
		// working.
		this.edgeCounts[fromIndex]--;
		// The vacated last slot gets Integer.MAX_VALUE again so the row stays sorted for later
		// binary searches.
		adjacencyList[this.edgeCounts[fromIndex]] = Integer.MAX_VALUE;
		weightList[this.edgeCounts[fromIndex]] = 0;
    	
    }
    
    /** Gets the weight of an edge between two nodes.
     * @param from The origin of the edge.
     * @param to The destination of the edge.
     * @return int The weight of the edge
     * @throws NodeNotFoundException If from or to are not present in the
     * model.
     * @throws EdgeNotFoundException If there is no edge between from and to.
     * in the graph.
     */
    public int getWeight(Object from, Object to) throws NodeNotFoundException, EdgeNotFoundException{
		Object fromObj = this.nodeMap.get(from);
		if (fromObj == null) {
			throw new NodeNotFoundException(from);
		}
		Object toObj = this.nodeMap.get(to);
		if (toObj == null) {
			throw new NodeNotFoundException(to);
		}
		int fromIndex = ((Integer) fromObj).intValue();
		int toIndex = ((Integer) toObj).intValue();

		// This also covers a row that was never created and would be null.
		if (this.edgeCounts[fromIndex] == 0) {
			throw new EdgeNotFoundException(from, to);
		}
		int searchResult = Arrays.binarySearch(this.adjacencyList[fromIndex],
				toIndex);
		if (searchResult < 0) {
			throw new EdgeNotFoundException(from, to);
		}
		return this.weightList[fromIndex][searchResult];
    }
    
    /** Gets the neighbours of a node in the model.
     * @return Object[] An Array of Objects that are connected to node.
     * @throws NodeNotFoundException If node isn't in the model.
     */
    public Object[] getNeighbors(Object node) throws NodeNotFoundException{
    	Object[] result;
    	Object indexObj = this.nodeMap.get(node);
    	if(indexObj == null){
    		throw new NodeNotFoundException(node);
    	}
    	int index = ((Integer)indexObj).intValue();
    	int adjListLength = this.edgeCounts[index];
    	// No outgoing edges gives the shared zero-length array, not null.
    	if(adjListLength == 0){
    		result = DefaultGraphModel.EMPTY_ARRAY;
    	}
    	else{
    		result = new Object[adjListLength];
    		int[] adjacencyList = this.adjacencyList[index];
    		// Results follow ascending target index, which is the order the target nodes were
    		// added.
    		for(int i=0; i<adjListLength; i++){
    			result[i] = this.nodes[adjacencyList[i]];
    		}
    	}
    	
    	return result;
    }
    
    /** Gets an array of neighbours that are connected by an edge with weight.
     * @param node The node for which neighbours are searched.
     * @param weight The weight of the edge joining neighbours to node.
     * @return Object[] An Array of Objects that are connected to node by an edge with weight.
     * @throws NodeNotFoundException if node isn't found in the model.
     */
    public Object[] getNeighbors(Object node, int weight) throws NodeNotFoundException{
    	Object[] result;
    	Object indexObj = this.nodeMap.get(node);
    	if(indexObj == null){
    		throw new NodeNotFoundException(node);
    	}
    	int index = ((Integer)indexObj).intValue();
    	int adjListLength = this.edgeCounts[index];
    	if(adjListLength == 0){
    		result = DefaultGraphModel.EMPTY_ARRAY;
    	}
    	else{
    		int[] adjacencyList = this.adjacencyList[index];
    		int[] weightList = this.weightList[index];
    		List tmpList = new ArrayList(adjListLength);
    		for(int i=0; i<adjListLength; i++){
    			// Only exact weight matches are kept, in ascending target index.
    			if(weight == weightList[i]){
    				// This node is connected by an edge of the desired weight.
    				tmpList.add(this.nodes[adjacencyList[i]]);
    			}
    		}
    		result = new Object[tmpList.size()];
    		result = tmpList.toArray(result);
    	}
    	return result;
    }
    
    private boolean readVersion8537720680278928647L(ObjectInput input,
            long streamVersion, boolean objectRefsAlreadyRead)
            throws java.io.IOException, ClassNotFoundException {
        // Must mirror the field order of writeExternal. The map values come back as deserialized
        // Integer objects rather than INTEGERS entries; only their int values are used.
        adjacencyList = (int[][]) input.readObject();
        edgeCounts = (int[]) input.readObject();
        initialAdjacencyListSize = input.readInt();
        initialModelSize = input.readInt();
        nodeCount = input.readInt();
        nodeMap = (Map) input.readObject();
        nodes = (Object[]) input.readObject();
        weightList = (int[][]) input.readObject();
        return true;
    }

    // -----------------------------------------------------
    // Cached data used internally.
    private static final Object EMPTY_ARRAY[] = new Object[0];
    
    /**
     * Shared, grow-only cache in which INTEGERS[i] holds the value i. Any index into it must be
     * below its length, which populateIntegers ensures.
     */
    private static Integer[] INTEGERS;
	
	/**
	 * Statically initialize the INTEGERS cache.  Only one copy of each
	 * value is created, for this class, for all instances of this class.
	 */
	static{
		DefaultGraphModel.INTEGERS = new Integer[1];
		DefaultGraphModel.INTEGERS[0] = Integer.valueOf(0);
	}
	
	/**
     * Ensures that INTEGERS has enough cached Integers.
     *
     * @param max The maximum number (exclusive) value that will be cached.
     */
    private static void populateIntegers(int max){
    	// Negative sizes are ignored, and a max no larger than the current length leaves the cache
    	// as is.
    	if(max < 0){
    		return;
    	}
    	synchronized(DefaultGraphModel.class){
    		// Only values from the old length up to max - 1 are created, e.g. growing from 25 to
    		// 50 creates 25 through 49.
    		if(DefaultGraphModel.INTEGERS.length < max){
    			// We have to resize the array.
    			Integer[] tmp = new Integer[max];
    			System.arraycopy(DefaultGraphModel.INTEGERS,0,
    						tmp,0,DefaultGraphModel.INTEGERS.length);
    			for(int i=DefaultGraphModel.INTEGERS.length; i<max; i++){
    				tmp[i] = new Integer(i);
    			}
    			DefaultGraphModel.INTEGERS = tmp;
    		}
    	}
    }

}
