package com.lorlevik.prowt.nd.nd_parameter_k01;

import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;

/**
 * A single relation, held as its expression text.
 */
public interface Relation_K01 extends jxobject
{
	/**
	 * The relation is held only as this text; reading it may throw jxthrowable.
	 */
	public String getExpression() throws jxthrowable;
}
