/*
 * Named entity contract whose metadata comes back as a ThingShapeDefinitionBase.
 */
package com.brilabex.metadata;

import com.brilabex.types.INamedObject;

public interface IEntityDefinition extends INamedObject {
	/**
	 * Any checked exception may escape, so callers must handle it.
	 */
	public ThingShapeDefinitionBase getMetadata() throws Exception;
}
