/*
 * Signals that a graph lookup did not find a node. It carries the missing node object alongside
 * the usual GraphModelException message, key or cause, so handlers can read it back through
 * getNode.
 */
package com.lorlevik.core.util.graph.common;

import java.io.Serializable;

public class NodeNotFoundException extends GraphModelException implements Serializable {

    private static final String RESOURCE = "com.lorlevik.core.util.graph.common.commonResource";
    private static final String CLASSNAME = NodeNotFoundException.class.getName();
    /**
     * Stored as given and may be null; every constructor sets it after the superclass call, and
     * nothing changes it later.
     */
    private Object node;

    public Object getNode() {
        return node;
    }

    public NodeNotFoundException(Object node) {
        // The default text is built by string concatenation, so a null node gives the message
        // "Could not find node: null" rather than an exception.
        super("Could not find node: " + node);
        this.node = node;
    }

    public NodeNotFoundException(Object node, String message) {
        super(message);
        this.node = node;
    }

    public NodeNotFoundException(Object node, String message, String messageKey, Object[] messageArgs) {
        super(message, messageKey, messageArgs);
        this.node = node;
    }

    public NodeNotFoundException(Object node, Throwable throwable) {
        super(throwable);
        this.node = node;
    }

    public NodeNotFoundException(Object node, Throwable throwable, String message) {
        super(throwable, message);
        this.node = node;
    }

    public NodeNotFoundException(Object node, Throwable throwable, String message, String messageKey, Object[] messageArgs) {
        super(throwable, message, messageKey, messageArgs);
        this.node = node;
    }

}
