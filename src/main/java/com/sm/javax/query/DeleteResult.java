/*
 * Query result whose value holds the number of deleted documents, read back as a long.
 */
package com.sm.javax.query;

public class DeleteResult extends QueryResult {
    public DeleteResult(Throwable errorCause) { super(errorCause); }
    public DeleteResult(long docsDeleted) { super(docsDeleted); }

    public long getRemovedCount() { return (Long)getValue(); }
}
