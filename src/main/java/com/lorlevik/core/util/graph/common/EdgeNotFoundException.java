/*
 * Graph exception that records the two endpoint objects of an edge that was not found.
 * DefaultGraphModel's removeEdge and getWeight throw it through the two-argument constructor when
 * no edge links the given nodes.
 */
package com.lorlevik.core.util.graph.common;

import java.io.Serializable;

public class EdgeNotFoundException extends GraphModelException implements Serializable{  
  
	private static final String RESOURCE = "com.lorlevik.core.util.graph.common.commonResource";

    private static final String CLASSNAME = EdgeNotFoundException.class.getName();

    /**
     * Stored exactly as passed, with no check that they are nodes of any graph.
     */
    private Object fromNode;
    private Object toNode;
    
    public Object getFromNode(){
    	return fromNode;
    }
    public Object getToNode(){
    	return toNode;
    }

    /**
     * Uses the superclass's no-argument constructor and passes on no message or cause.
     */
    public EdgeNotFoundException(Object fromNode, Object toNode){

 		this.fromNode = fromNode;
 		this.toNode = toNode;	
    }

    public EdgeNotFoundException(Object fromNode, Object toNode, String message){

		super(message);

		this.fromNode = fromNode;
 		this.toNode = toNode;
    }
    
    /**
     * The resource bundle name, key and arguments go to the superclass for localized text; the
     * endpoints are assigned after super returns.
     */
    public EdgeNotFoundException(Object fromNode, Object toNode, String rbName, String msgKey, Object[] args){
       	
		super(rbName,msgKey,args);

		this.fromNode = fromNode;
 		this.toNode = toNode;
 		
    }
    public EdgeNotFoundException(Object fromNode, Object toNode, Throwable exception){
        	
		super(exception);

		this.fromNode = fromNode;
 		this.toNode = toNode;
		
    }
    
    public EdgeNotFoundException(Object fromNode, Object toNode, Throwable exception, String message){

		super(exception, message);

		this.fromNode = fromNode;
 		this.toNode = toNode;
    }
    
    public EdgeNotFoundException(Object fromNode, Object toNode, Throwable exception, String rbName, String msgKey, Object[] args){
       	
 		super(exception,rbName,msgKey,args);

		this.fromNode = fromNode;
 		this.toNode = toNode;
    }
}
