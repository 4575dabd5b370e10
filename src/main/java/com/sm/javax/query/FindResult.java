/*
 * Query result carrying either an error cause or the found documents.
 */
package com.sm.javax.query;

public class FindResult extends QueryResult {
    public FindResult(Throwable errorCause) { super(errorCause); }
    public FindResult(Object docs) { super(docs); }
}
