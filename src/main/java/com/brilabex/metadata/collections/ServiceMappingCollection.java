/*
 * Holds service mappings keyed by each mapping's own name, converts the whole collection to and
 * from XML and JSON, and compares it with another collection. fromXML and fromJSON each build a
 * fresh collection and put every parsed mapping under its name, so a later entry with a duplicate
 * name replaces an earlier one. The XML writers emit children in getOrderedList order, while the
 * JSON writers key each entry by name.
 */
package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.ServiceMapping;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.collections.NamedObjectCollection;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ServiceMappingCollection Represents collection of mappings of service variable to the service parameter
 */
public final class ServiceMappingCollection extends NamedObjectCollection<ServiceMapping> {
	public ServiceMappingCollection() {
		super();
	}

	public static ServiceMappingCollection fromXML(Element xmlElement) throws Exception {
		ServiceMappingCollection serviceMappingCollection = new ServiceMappingCollection();

		ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(xmlElement,
				RelationshipTypes.BrilabexRelationshipTypes.ServiceMapping.name());
		for (int i = 0; i < nlElements.size(); i++) {
			Element eType = nlElements.get(i);
			ServiceMapping serviceMapping = ServiceMapping.fromXML(eType);
			// The key is taken from the parsed mapping, not from the element, so two children with
			// the same name leave only the last one.
			serviceMappingCollection.put(serviceMapping.getName(), serviceMapping);
		}

		return serviceMappingCollection;
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element eCollection = doc.createElement(name);
		for (ServiceMapping serviceMapping : this.getOrderedList()) {
			// Each child is named after the ServiceMapping relationship type, which is the tag
			// fromXML reads back.
			eCollection.appendChild(serviceMapping.toXML(doc, 
					RelationshipTypes.BrilabexRelationshipTypes.ServiceMapping.name()));
		}
		return eCollection;
	}

	public Element toXMLExport(Document doc, String name) throws Exception {
		Element eCollection = doc.createElement(name);
		for (ServiceMapping serviceMapping : this.getOrderedList()) {
			// Same as toXML except that each mapping writes its export form.
			eCollection.appendChild(serviceMapping.toXMLExport(doc, 
					RelationshipTypes.BrilabexRelationshipTypes.ServiceMapping.name()));
		}
		return eCollection;
	}

	/**
	 * Takes in the input values as a JSONObject which is
	 * simply a collection of member objects in JSON form
	 */
	public static ServiceMappingCollection fromJSON(Object obj) throws Exception {

		// The cast throws ClassCastException when obj is not a JSONObject.
		JSONObject jsonObject = (JSONObject) obj;
		ServiceMappingCollection serviceMappingCollection = new ServiceMappingCollection();

		String[] keyNames = JSONObject.getNames(jsonObject);
		// JSONObject.getNames returns null for an object with no keys, so an empty object yields
		// an empty collection.
		if (keyNames != null) {
			for (String key : keyNames) {
				// getJSONObject throws if a value is not an object; the JSON key itself is ignored
				// in favour of the mapping's name.
				ServiceMapping serviceMapping = ServiceMapping.fromJSON(jsonObject.getJSONObject(key));
				serviceMappingCollection.put(serviceMapping.getName(), serviceMapping);
			}
		}
		return serviceMappingCollection;
	}

	public JSONObject toJSON() throws Exception {
		JSONObject jsonObject = JSONUtilities.createJSON();
		for (ServiceMapping serviceMapping : this.values()) {
			jsonObject.put(serviceMapping.getName(), serviceMapping.toJSON());
		}
		return jsonObject;
	}
	
    public JSONObject toJSONExport() throws Exception {
        JSONObject jsonObject = JSONUtilities.createJSON();
        for(ServiceMapping serviceMapping : this.values()) {
            jsonObject.put(serviceMapping.getName(), serviceMapping.toJSONExport());
        }
        return jsonObject;
    }

	@Override
	public DifferenceCollection getDifferences(IDiffableObject iOther) {
		DifferenceCollection difference = super.getDifferences(iOther);
		if (iOther instanceof ServiceMappingCollection) {
			ServiceMappingCollection otherCollection = (ServiceMappingCollection) iOther;
			// Member-level differences are added only for another ServiceMappingCollection; any
			// other type gets just the base result.
			difference.addAll(getCollectionDifferences(otherCollection));
		}
		return difference;
	}
}
