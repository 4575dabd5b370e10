/*
 * Adds a UUID string, a modification date and resource collection to a definition.
 */
package com.lorlevik.ac.defs.model;

import java.util.Collection;
import java.util.Date;

public interface ACUniquelyIdentified extends ACDefinition {
	public String getUuid();

	public Date getModified();

	public Collection<ACResourceDefinition> collectReferencedResources();
}
