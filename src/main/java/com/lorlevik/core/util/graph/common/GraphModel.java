package com.lorlevik.core.util.graph.common;

import java.util.Iterator;

/**
 * Directed graph with Object nodes and int edge weights. In DefaultGraphModel, nodes are matched
 * by equals and hashCode, each ordered pair has at most one edge, and neighbours come back in the
 * order their nodes were added. containsEdge answers false for unknown nodes, while removeEdge and
 * getWeight throw NodeNotFoundException. getNeighbors returns an empty array, not null, for a node
 * without outgoing edges.
 */
public interface GraphModel
{
    /** Add a node to an instance of the GraphModel.  
     * @param node The node to add.
     * @return boolean True If the node was added.
     */
    public boolean addNode(Object node);
    
    /**
     * Does this model contain the given Node?
     * @param node
     * @return true if node is present.
     */
    public boolean containsNode(Object node);
    
    /** Removes a node from this GraphModel.    
     * @param node The node to remove.
     * @throws NodeNotFoundException If the node is not in the model.
     *
     */
    public void removeNode(Object node) throws NodeNotFoundException;
    
    /** Returns an iterator over the Objects that represent the nodes in this
     * GraphModel. 
     */
    public Iterator nodeIterator();
    
    /** Add an edge in a GraphModel between two nodes.  Both nodes must
     * already exist in the graph model.
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
     * @param weight The weight of the edge.
     *
     * @return true If an edge was added, false otherwise
     * @throws NodeNotFoundException If either node isn't in the model.
     */
    public boolean addEdge(Object from, Object to, int weight) throws NodeNotFoundException;
    
    /** 
     * Does this model contain an edge between from and to?
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
     * @return true if there is such and edge.
     */
    public boolean containsEdge(Object from, Object to);
    
    /**
     * Removes an edge. 
     * @param from The node for which the edge originates.
     * @param to The node for which the edge ends.
	 * @throws NodeNotFoundException	If either node isn't in the graph.
	 * @throws EdgeNotFoundException	If there is no edge between from and to.
     */
    public void removeEdge(Object from, Object to) throws NodeNotFoundException, EdgeNotFoundException;
    
    /** Gets the weight of an edge between two nodes.
     * @param from The origin of the edge.
     * @param to The destination of the edge.
     * @return int The weight of the edge
     * @throws NodeNotFoundException If from or to are not present in the
     * model.
     * @throws EdgeNotFoundException If there is no edge between from and to.
     * in the graph.
     */
    public int getWeight(Object from, Object to) throws NodeNotFoundException, EdgeNotFoundException;
    
    /** Gets the neighbours of a node in the model.
     * @return Object[] An Array of Objects that are connected to node.
     * @throws NodeNotFoundException If node isn't in the model.
     */
    public Object[] getNeighbors(Object node) throws NodeNotFoundException;
    
    /** Gets an array of neighbours that are connected by an edge with weight.
     * @param node The node for which neighbours are searched.
     * @param weight The weight of the edge joining neighbours to node.
     * @return Object[] An Array of Objects that are connected to node by an edge with weight.
     * @throws NodeNotFoundException if node isn't found in the model.
     */
    public Object[] getNeighbors(Object node, int weight) throws NodeNotFoundException;
}
