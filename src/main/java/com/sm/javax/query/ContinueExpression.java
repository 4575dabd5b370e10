/*
 * Lets an expression continue a query chain with a logical connector, with the builder taken from
 * the continuation expression.
 */
package com.sm.javax.query;

public interface ContinueExpression<CONTINUE_EXPR_TYPE extends QueryBuilderHolder> extends QueryBuilderHolder {
    CONTINUE_EXPR_TYPE continueExpression ();

    default QueryBuilder getQueryBuilder () { return continueExpression().getQueryBuilder(); }

    /**
     * The connector is sent to the builder before the next operand begins, and the returned
     * adaptor wraps the continuation so the chain can resume there.
     */
    default BeginExpression<CONTINUE_EXPR_TYPE> and() {
        getQueryBuilder().consumeAnd();
        return new BeginExpressionAdaptor<>(continueExpression());
    }

    default BeginExpression<CONTINUE_EXPR_TYPE> or() {
        getQueryBuilder().consumeOr();
        return new BeginExpressionAdaptor<>(continueExpression());
    }

}
