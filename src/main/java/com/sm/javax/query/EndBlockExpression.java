/*
 * Closes a parenthesised block: bc sends the block close to the builder, then returns the
 * enclosing expression.
 */
package com.sm.javax.query;

public interface EndBlockExpression<END_EXPR_TYPE extends QueryBuilderHolder>
        extends ContinueExpression<EndBlockExpression<END_EXPR_TYPE>> {
    END_EXPR_TYPE endExpression ();

    default END_EXPR_TYPE bc() {
        getQueryBuilder().consumeBc();
        return  endExpression();
    }
}
