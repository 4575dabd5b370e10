/*
 * Declares a contract that builds a hierarchy from a type name and then reports its size and its
 * names by position.
 */
package com.lorvitec.au.delegateprovider;

import com.lorvitec.util.IEException;

public interface TypeHierarchy {
	public void createTypeHierarchy(String typeName) throws IEException;

	public int numTypesInHierarchy();

	public String typeNameAt(int index);

	public String lastTypeName();

	public String firstTypeName();
}
