/*
 * Builds an entity's self-description from its name and description, the JSON of its property,
 * service and event definitions, and each data shape those definitions refer to, looked up through
 * the given provider. The JSON object becomes the single value of a one-row table whose one JSON
 * field is named result.
 */
package com.brilabex.common.utils;

import com.brilabex.common.interfaces.IDataShapeDefinitionProvider;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.EventDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.IEntityDefinition;
import com.brilabex.metadata.ServiceDefinition;
import com.brilabex.metadata.ThingShapeDefinitionBase;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.JSONPrimitive;

import org.json.JSONObject;

/**
 * Describes an entity's metadata (properties, services, events and the data shapes they use)
 * as a one-row table holding the JSON description.
 */
public final class MetadataUtilities {

	private MetadataUtilities() {
	}

	public static InfoTable createJSONMetadata(IEntityDefinition entity, IDataShapeDefinitionProvider dataShapes) throws Exception {
		ThingShapeDefinitionBase shape = entity.getMetadata();
		JSONObject metadata = JSONUtilities.createJSON();
		metadata.put("name", entity.getName());
		metadata.put("description", entity.getDescription());
		// The definition collections serialize themselves, and their JSON is embedded unchanged.
		metadata.put("propertyDefinitions", shape.getPropertyDefinitions().toJSON());
		metadata.put("serviceDefinitions", shape.getServiceDefinitions().toJSON());
		metadata.put("eventDefinitions", shape.getEventDefinitions().toJSON());

		JSONObject jsonDataShapes = JSONUtilities.createJSON();
		// Shapes are gathered from event payloads, every service parameter and each service
		// result; a shape used by several definitions is looked up and written once.
		for (EventDefinition event : shape.getEventDefinitions().values()) {
			addDataShape(jsonDataShapes, event.getDataShapeName(), dataShapes);
		}
		for (ServiceDefinition service : shape.getServiceDefinitions().values()) {
			for (FieldDefinition parameter : service.getParameters().values()) {
				addDataShape(jsonDataShapes, parameter.getDataShapeName(), dataShapes);
			}
			addDataShape(jsonDataShapes, service.getResultType().getDataShapeName(), dataShapes);
		}
		metadata.put("dataShapeDefinitions", jsonDataShapes);

		InfoTable table = new InfoTable();
		table.addField(new FieldDefinition("result", BaseTypes.JSON));
		ValueCollection row = new ValueCollection();
		row.put("result", new JSONPrimitive(metadata));
		table.addRow(row);
		return table;
	}

	/**
	 * Null or empty names are skipped, and a name the provider does not know is left out instead
	 * of failing the whole description.
	 */
	private static void addDataShape(JSONObject jsonDataShapes, String name, IDataShapeDefinitionProvider dataShapes) throws Exception {
		if (StringUtilities.isNonEmpty(name) && !jsonDataShapes.has(name)) {
			DataShapeDefinition dataShape = dataShapes.getDataShapeDefinition(name);
			if (dataShape != null) {
				jsonDataShapes.put(name, dataShape.toJSON());
			}
		}
	}
}
