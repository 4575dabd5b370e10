package com.brilabex.common.interfaces;

import com.brilabex.metadata.DataShapeDefinition;

/**
 * Looks up data shape definitions by name.
 */
public interface IDataShapeDefinitionProvider {

	/**
	 * A null result means no shape of that name, and MetadataUtilities then leaves that shape out.
	 */
	DataShapeDefinition getDataShapeDefinition(String name);
}
