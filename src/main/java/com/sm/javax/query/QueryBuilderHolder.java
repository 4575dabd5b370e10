package com.sm.javax.query;

/**
 * Needs to be implemented by expression-types, to give a router-hook access
 * to the {@link QueryBuilder my construction-worker}.
 *
 * - Please note:
 * This interface is not intended to be public, but needs to be used by
 * my derivatives and the experts overwriting the method {@link QueryBuilderHolder#getQueryBuilder()}
 */
interface QueryBuilderHolder {
    /**
     * Lets the default methods of expression interfaces reach the shared builder.
     */
    QueryBuilder getQueryBuilder ();
}
