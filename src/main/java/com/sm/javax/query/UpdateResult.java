/*
 * Query result whose value holds the modified-document count, optionally paired with a
 * found-document count.
 */
package com.sm.javax.query;

public class UpdateResult extends QueryResult {
    protected long docsFound;

    public UpdateResult(Throwable errorCause) { super(errorCause); }
    public UpdateResult(long docsModified) { super(docsModified); }
    public UpdateResult(long docsModified, long docsFound) { super(docsModified); this.docsFound = docsFound; }

    /**
     * This stays 0 unless the two-argument constructor set it, which includes every error result.
     */
    public long getDocumentsFound() {
        return docsFound;
    }
    public long getDocumentsModified() {
        // error results carry no modified-count
        Object docsModified = getValue();
        return docsModified == null ? 0 : (Long)docsModified;
    }
}
