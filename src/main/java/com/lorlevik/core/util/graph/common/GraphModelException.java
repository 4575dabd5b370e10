/*
 * Defines the checked exception for graph-model errors. Each constructor passes its message,
 * localization key with arguments, or cause straight to WTException, so callers can catch graph
 * failures apart from other WTException cases.
 */
package com.lorlevik.core.util.graph.common;

import java.io.Serializable;

import wt.util.WTException;

public class GraphModelException extends WTException implements Serializable {

    private static final String RESOURCE = "com.lorlevik.core.util.graph.common.commonResource";
    private static final String CLASSNAME = GraphModelException.class.getName();

    public GraphModelException(String message) {
        super(message);
    }

    public GraphModelException(String message, String messageKey, Object[] messageArgs) {
        super(message, messageKey, messageArgs);
    }

    public GraphModelException(Throwable throwable) {
        super(throwable);
    }

    public GraphModelException(Throwable throwable, String message) {
        super(throwable, message);
    }

    public GraphModelException(Throwable throwable, String message, String messageKey, Object[] messageArgs) {
        super(throwable, message, messageKey, messageArgs);
    }

    /**
     * The no-argument form leaves message and cause to WTException's own defaults.
     */
    public GraphModelException() {
    }
}
