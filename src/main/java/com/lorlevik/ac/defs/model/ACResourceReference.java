/*
 * A definition with a resource that also exposes a further resource reference.
 */
package com.lorlevik.ac.defs.model;

public interface ACResourceReference extends ACDefinition, ACDefinitionWithResource {
	ACResourceReference getResourceReference();
}
