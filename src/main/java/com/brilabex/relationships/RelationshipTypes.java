package com.brilabex.relationships;

/**
 * Names of the entity kinds on the server and of the relations between metadata objects (also
 * used as XML element names).
 */
public final class RelationshipTypes {

	private RelationshipTypes() {
	}

	public enum BrilabexEntityTypes {
		Things,
		ThingTemplates,
		Resources,
		Subsystems
	}

	/**
	 * Renaming a constant changes any XML element name written from it.
	 */
	public enum BrilabexRelationshipTypes {
		Unknown,
		DataShape,
		FieldDefinition,
		FieldDefinitions,
		PropertyDefinition,
		ServiceDefinition,
		EventDefinition,
		ServiceMapping,
		ConfigurationTable
	}
}
