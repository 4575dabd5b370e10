package com.sm.javax.query;

/**
 * BeginExpression of the expression it continues, sharing that expression's builder.
 */
public class BeginExpressionAdaptor<CONTINUE_EXPR_TYPE extends QueryBuilderHolder> implements BeginExpression<CONTINUE_EXPR_TYPE> {

    private final CONTINUE_EXPR_TYPE continueExpression;

    public BeginExpressionAdaptor(CONTINUE_EXPR_TYPE continueExpression) {
        this.continueExpression = continueExpression;
    }

    @Override
    public QueryBuilder getQueryBuilder() {
        return continueExpression.getQueryBuilder();
    }

}
