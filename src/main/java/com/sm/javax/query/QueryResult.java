/*
 * Holds either an error cause or a result value, depending on which constructor built it.
 */
package com.sm.javax.query;

/**
 * Basic result of a Query-Processing, with optionally containing an error-cause.
 */
public class QueryResult {

    protected Throwable errorCause;
    protected Object value;

    public QueryResult(Throwable errorCause) {
        this.errorCause = errorCause;
    }

    public QueryResult(Object value) {
        this.value = value;
    }

    /**
     * Success depends only on errorCause being null, so a result built from a value counts as
     * succeeded even when that value is null.
     */
    public boolean succeeded() { return (errorCause == null); }
    public boolean fail() { return (errorCause != null); }
    public Throwable cause() { return errorCause; }
    public Object getValue() { return value; }
}
