/*
 * Holds the metadata of one service (its parameter fields, result field, category and aspects) on
 * top of the name and description from NamedObject. fromXML/toXML and fromJSON/toJSON handle the
 * same parts in the same order: name, category, aspects, then parameters and result. A part
 * missing from the input leaves the default set by the field initializers. getDifferences first
 * runs the NamedObject comparison and then adds category, parameter, result and aspect checks, but
 * only when the other object is also a ServiceDefinition.
 */
package com.brilabex.metadata;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.SerializationUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.collections.FieldDefinitionCollection;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The definition of a service: its parameters, its result field, category and aspects.
 */
public class ServiceDefinition extends NamedObject implements ICategorizedObject, IAspectContainer {

	/**
	 * Starts as an empty collection, and setParameters swaps null for a new empty one, so
	 * getParameters never returns null and toXML/toJSON can call it directly.
	 */
	private FieldDefinitionCollection _parameters = new FieldDefinitionCollection();
	/**
	 * Default result: a field named "result" with base type NOTHING, so a service with no declared
	 * result still writes a ResultType element or resultType member.
	 */
	private FieldDefinition _resultType = new FieldDefinition("result", "", BaseTypes.NOTHING);
	private AspectCollection _aspects = new AspectCollection();
	private String _category = "";

	public ServiceDefinition() {
		super();
	}

	public ServiceDefinition(String name, String description) {
		super(name, description);
	}

	public FieldDefinitionCollection getParameters() {
		return _parameters;
	}

	public void setParameters(FieldDefinitionCollection value) {
		_parameters = value != null ? value : new FieldDefinitionCollection();
	}

	public FieldDefinition getResultType() {
		return _resultType;
	}

	/**
	 * Stored as given, including null; unlike setParameters there is no replacement.
	 */
	public void setResultType(FieldDefinition value) {
		_resultType = value;
	}

	public AspectCollection getAspects() {
		return _aspects;
	}

	public void setAspects(AspectCollection value) {
		_aspects = value;
	}

	public String getCategory() {
		return _category;
	}

	public void setCategory(String category) {
		_category = category;
	}

	public static ServiceDefinition fromXML(Element element) throws Exception {
		ServiceDefinition service = new ServiceDefinition();
		SerializationUtilities.readNameFromXML(element, service);
		SerializationUtilities.readCategoryFromXML(element, service);
		SerializationUtilities.readAspectsFromXML(element, service);
		// When ParameterDefinitions is absent, the empty collection from the initializer stays.
		Element eParameters = XMLUtilities.getChildElementByTagName(element, "ParameterDefinitions");
		if (eParameters != null) {
			service.setParameters(FieldDefinitionCollection.fromXML(eParameters));
		}
		// When ResultType is absent, the default "result" field of type NOTHING stays.
		Element eResult = XMLUtilities.getChildElementByTagName(element, "ResultType");
		if (eResult != null) {
			service.setResultType(FieldDefinition.fromXML(eResult));
		}
		return service;
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element element = doc.createElement(name);
		SerializationUtilities.writeNameToXML(element, this);
		SerializationUtilities.writeCategoryToXML(element, this);
		SerializationUtilities.writeAspectsToXML(element, this);
		element.appendChild(getParameters().toXML(doc, "ParameterDefinitions"));
		element.appendChild(getResultType().toXML(doc, "ResultType"));
		return element;
	}

	public static ServiceDefinition fromJSON(Object object) throws Exception {
		// The cast throws ClassCastException for anything other than a JSONObject.
		JSONObject json = (JSONObject) object;
		ServiceDefinition service = new ServiceDefinition();
		SerializationUtilities.readNameFromJSON(json, service);
		SerializationUtilities.readCategoryFromJSON(json, service);
		SerializationUtilities.readAspectsFromJSON(json, service, BaseTypes.STRING);
		// optJSONObject returns null both when the member is missing and when it is not an object,
		// so either case keeps the default parameters.
		JSONObject jsonParameters = json.optJSONObject("parameterDefinitions");
		if (jsonParameters != null) {
			service.setParameters(FieldDefinitionCollection.fromJSON(jsonParameters));
		}
		JSONObject jsonResult = json.optJSONObject("resultType");
		if (jsonResult != null) {
			service.setResultType(FieldDefinition.fromJSON(jsonResult));
		}
		return service;
	}

	public JSONObject toJSON() throws Exception {
		JSONObject json = JSONUtilities.createJSON();
		SerializationUtilities.writeNameToJSON(json, this);
		SerializationUtilities.writeCategoryToJSON(json, this);
		SerializationUtilities.writeAspectsToJSON(json, this);
		json.put("parameterDefinitions", getParameters().toJSON());
		json.put("resultType", getResultType().toJSON());
		return json;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = super.getDifferences(other);
		if (other instanceof ServiceDefinition) {
			ServiceDefinition otherService = (ServiceDefinition) other;
			// String.valueOf turns a null category into the text "null", so a null category can be
			// compared without throwing.
			difference.checkStringDifference(String.valueOf(getCategory()), String.valueOf(otherService.getCategory()), "category", this);
			difference.checkCollectionDifference(getParameters(), otherService.getParameters(), "parameterDefinitions", this);
			difference.checkCollectionDifference(getResultType(), otherService.getResultType(), "resultType", this);
			difference.checkCollectionDifference(getAspects(), otherService.getAspects(), "aspects", this);
		}
		return difference;
	}
}
