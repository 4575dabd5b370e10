/*
 * Ties a named mapping to a target service name, kept as one string field. In XML the target is
 * the serviceName attribute next to the name written by SerializationUtilities; in JSON it is the
 * serviceName member. The export forms toXMLExport and toJSONExport return exactly the plain
 * forms. getDifferences adds a serviceName check to the NamedObject name and description checks.
 */
package com.brilabex.metadata;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.SerializationUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.types.NamedObject;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Maps a service (by its name) to the service that carries it out.
 */
public class ServiceMapping extends NamedObject {

	private String _serviceName = "";

	public ServiceMapping() {
		super();
	}

	public String getServiceName() {
		return _serviceName;
	}

	public void setServiceName(String value) {
		_serviceName = value;
	}

	public static ServiceMapping fromXML(Element element) throws Exception {
		ServiceMapping mapping = new ServiceMapping();
		SerializationUtilities.readNameFromXML(element, mapping);
		// DOM getAttribute returns an empty string, not null, when the attribute is missing, so an
		// absent serviceName reads as "".
		mapping.setServiceName(element.getAttribute("serviceName"));
		return mapping;
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element element = doc.createElement(name);
		SerializationUtilities.writeNameToXML(element, this);
		element.setAttribute("serviceName", getServiceName());
		return element;
	}

	public Element toXMLExport(Document doc, String name) throws Exception {
		return toXML(doc, name);
	}

	public static ServiceMapping fromJSON(Object object) throws Exception {
		JSONObject json = (JSONObject) object;
		ServiceMapping mapping = new ServiceMapping();
		SerializationUtilities.readNameFromJSON(json, mapping);
		// optString likewise gives "" when serviceName is missing.
		mapping.setServiceName(json.optString("serviceName"));
		return mapping;
	}

	public JSONObject toJSON() throws Exception {
		JSONObject json = JSONUtilities.createJSON();
		SerializationUtilities.writeNameToJSON(json, this);
		json.put("serviceName", getServiceName());
		return json;
	}

	public JSONObject toJSONExport() throws Exception {
		return toJSON();
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = super.getDifferences(other);
		if (other instanceof ServiceMapping) {
			// Runs only for another ServiceMapping; for other types only the inherited name and
			// description checks apply.
			difference.checkStringDifference(getServiceName(), ((ServiceMapping) other).getServiceName(), "serviceName", this);
		}
		return difference;
	}
}
