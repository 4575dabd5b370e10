package com.brilabex.types.data.filters;

import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.types.collections.ValueCollection;

/**
 * A row filter on one field of a data shape.
 */
public interface IFilter {

	void resolveFields(DataShapeDefinition metadata);

	String getFieldName();

	void setFieldName(String value);

	boolean evaluateFilter(ValueCollection row);
}
