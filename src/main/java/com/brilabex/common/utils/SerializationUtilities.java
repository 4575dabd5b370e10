/*
 * Each read/write pair covers one part of a metadata object and works independently of the others.
 * XML readers take attributes from the element and its aspects child, and JSON readers take
 * members. Writers put an empty string for a null description or category, so written documents
 * always carry those attributes and members.
 */
package com.brilabex.common.utils;

import com.brilabex.metadata.ICategorizedObject;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reading and writing of the common parts of metadata objects (name, description, category,
 * aspects) in XML (attributes) and JSON (members). Aspects are held in an "aspects" child
 * element (one attribute per aspect) or an "aspects" JSON object. The defaultValue aspect takes
 * the base type of its field; other aspects are typed by their text (boolean, number or string).
 */
public final class SerializationUtilities {

	private static final String ASPECTS = "aspects";
	private static final String DEFAULT_VALUE = "defaultValue";

	private SerializationUtilities() {
	}

	/**
	 * DOM returns an empty string for a missing attribute, so name and description are never null
	 * after this.
	 */
	public static void readNameFromXML(Element element, NamedObject object) {
		object.setName(element.getAttribute("name"));
		object.setDescription(element.getAttribute("description"));
	}

	public static void writeNameToXML(Element element, NamedObject object) {
		element.setAttribute("name", object.getName());
		element.setAttribute("description", object.getDescription() == null ? "" : object.getDescription());
	}

	public static void readNameFromJSON(JSONObject json, NamedObject object) {
		// In JSON the name is required, because getString throws when it is missing, while
		// description falls back to an empty string.
		object.setName(json.getString("name"));
		object.setDescription(json.optString("description"));
	}

	public static void writeNameToJSON(JSONObject json, NamedObject object) {
		json.put("name", object.getName());
		json.put("description", object.getDescription() == null ? "" : object.getDescription());
	}

	public static void readCategoryFromXML(Element element, ICategorizedObject object) {
		object.setCategory(element.getAttribute("category"));
	}

	public static void writeCategoryToXML(Element element, ICategorizedObject object) {
		element.setAttribute("category", object.getCategory() == null ? "" : object.getCategory());
	}

	public static void readCategoryFromJSON(JSONObject json, ICategorizedObject object) {
		object.setCategory(json.optString("category"));
	}

	public static void writeCategoryToJSON(JSONObject json, ICategorizedObject object) {
		json.put("category", object.getCategory() == null ? "" : object.getCategory());
	}

	public static void readAspectsFromXML(Element element, IAspectContainer object) throws Exception {
		// Without a base type, defaultValue is read as a string.
		readAspectsFromXML(element, object, BaseTypes.STRING);
	}

	public static void readAspectsFromXML(Element element, IAspectContainer object, BaseTypes baseType) throws Exception {
		// Aspects are replaced, not merged, so a missing aspects child leaves the object with an
		// empty collection.
		AspectCollection aspects = new AspectCollection();
		Element eAspects = XMLUtilities.getChildElementByTagName(element, ASPECTS);
		if (eAspects != null) {
			NamedNodeMap attributes = eAspects.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr attribute = (Attr) attributes.item(i);
				aspects.put(attribute.getName(), readAspect(attribute.getName(), attribute.getValue(), baseType));
			}
		}
		object.setAspects(aspects);
	}

	public static void writeAspectsToXML(Element element, IAspectContainer object) {
		// The aspects child is appended even when empty, and null aspect values are dropped.
		Element eAspects = element.getOwnerDocument().createElement(ASPECTS);
		for (Map.Entry<String, IPrimitiveType> aspect : object.getAspects().entrySet()) {
			if (aspect.getValue() != null) {
				eAspects.setAttribute(aspect.getKey(), aspect.getValue().getStringValue());
			}
		}
		element.appendChild(eAspects);
	}

	public static void readAspectsFromJSON(JSONObject json, IAspectContainer object, BaseTypes baseType) throws Exception {
		AspectCollection aspects = new AspectCollection();
		// A missing aspects member, or one that is not an object, gives null here and leaves the
		// collection empty.
		JSONObject jsonAspects = json.optJSONObject(ASPECTS);
		if (jsonAspects != null) {
			for (String name : jsonAspects.keySet()) {
				Object value = jsonAspects.get(name);
				// Only defaultValue takes the field's base type. Other values follow their JSON
				// kind: numbers are widened to double, so 3 becomes 3.0, and nested objects or
				// arrays are kept as their string form.
				if (DEFAULT_VALUE.equals(name)) {
					aspects.put(name, BaseTypes.ConvertToPrimitive(value, baseType));
				} else if (value instanceof Boolean) {
					aspects.put(name, new BooleanPrimitive((Boolean) value));
				} else if (value instanceof Number) {
					aspects.put(name, new NumberPrimitive(((Number) value).doubleValue()));
				} else {
					aspects.put(name, new StringPrimitive(value.toString()));
				}
			}
		}
		object.setAspects(aspects);
	}

	public static void writeAspectsToJSON(JSONObject json, IAspectContainer object) throws Exception {
		JSONObject jsonAspects = JSONUtilities.createJSON();
		for (Map.Entry<String, IPrimitiveType> aspect : object.getAspects().entrySet()) {
			if (aspect.getValue() != null) {
				jsonAspects.put(aspect.getKey(), aspect.getValue().getJSONSerializedValue());
			}
		}
		json.put(ASPECTS, jsonAspects);
	}

	/**
	 * XML carries only text, so the type is guessed from it. "TRUE" or "false" in any case becomes
	 * a boolean, text Double accepts (such as "12", "1e3" or "NaN") becomes a number, and
	 * everything else stays a string.
	 */
	private static IPrimitiveType readAspect(String name, String text, BaseTypes baseType) throws Exception {
		if (DEFAULT_VALUE.equals(name)) {
			return BaseTypes.ConvertToPrimitive(text, baseType);
		}
		if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
			return new BooleanPrimitive(Boolean.parseBoolean(text));
		}
		try {
			return new NumberPrimitive(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return new StringPrimitive(text);
		}
	}
}
