package com.sm.javax.query;

/**
 * Start of an (sub-)expression after a logical connector; the expression it belongs to continues
 * as CONTINUE_EXPR_TYPE once the operand is given.
 */
public interface BeginExpression<CONTINUE_EXPR_TYPE extends QueryBuilderHolder> extends QueryBuilderHolder {

}
