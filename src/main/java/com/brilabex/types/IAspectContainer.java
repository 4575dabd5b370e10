package com.brilabex.types;

import com.brilabex.types.collections.AspectCollection;

/**
 * An object that carries aspects (named settings such as isRequired or dataShape).
 */
public interface IAspectContainer {

	/**
	 * ServiceDefinition returns its own collection, so changes to it change the container.
	 */
	AspectCollection getAspects();

	void setAspects(AspectCollection value);
}
