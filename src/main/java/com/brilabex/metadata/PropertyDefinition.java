/*
 * Adds a category to a field definition and carries it through cloning and XML and JSON
 * serialization. Each read method parses the base field first and copies its name, description,
 * base type, ordinal and aspects into a new PropertyDefinition. It then reads the category through
 * SerializationUtilities. Each write method extends the superclass output with the category. The
 * XML reader also copies the local data shape, while the JSON reader does not.
 */
package com.brilabex.metadata;

import com.brilabex.common.utils.SerializationUtilities;
import com.brilabex.types.BaseTypes;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The definition of a thing property: a field definition with a category.
 */
public class PropertyDefinition extends FieldDefinition implements ICategorizedObject {

	/**
	 * Starts as an empty string rather than null, so an instance built without a category still
	 * returns a string.
	 */
	private String _category = "";

	public PropertyDefinition() {
		super();
	}

	public PropertyDefinition(String name, String description, BaseTypes baseType) {
		super(name, description, baseType);
	}

	public String getCategory() {
		return _category;
	}

	public void setCategory(String category) {
		_category = category;
	}

	@Override
	public PropertyDefinition clone() {
		// Builds a new instance instead of calling super.clone. Aspects and, when present, the
		// local data shape are copied through their own clone methods.
		PropertyDefinition pd = new PropertyDefinition(getName(), getDescription(), getBaseType());
		pd.setOrdinal(getOrdinal());
		pd.setAspects(getAspects().clone());
		pd.setCategory(getCategory());
		// The local data shape may be null; it is cloned only when set.
		if (getLocalDataShape() != null) {
			pd.setLocalDataShape(getLocalDataShape().clone());
		}
		return pd;
	}

	public static PropertyDefinition fromXML(Element element) throws Exception {
		FieldDefinition field = FieldDefinition.fromXML(element);
		PropertyDefinition property = new PropertyDefinition(field.getName(), field.getDescription(), field.getBaseType());
		property.setOrdinal(field.getOrdinal());
		// Unlike clone, this passes the parsed field's aspects and data shape on as they are,
		// without cloning them.
		property.setAspects(field.getAspects());
		property.setLocalDataShape(field.getLocalDataShape());
		SerializationUtilities.readCategoryFromXML(element, property);
		return property;
	}

	@Override
	public Element toXML(Document doc, String name) throws Exception {
		Element element = super.toXML(doc, name);
		SerializationUtilities.writeCategoryToXML(element, this);
		return element;
	}

	public static PropertyDefinition fromJSON(Object object) throws Exception {
		// The argument must be a JSONObject; anything else throws ClassCastException.
		JSONObject json = (JSONObject) object;
		FieldDefinition field = FieldDefinition.fromJSON(json);
		PropertyDefinition property = new PropertyDefinition(field.getName(), field.getDescription(), field.getBaseType());
		property.setOrdinal(field.getOrdinal());
		property.setAspects(field.getAspects());
		SerializationUtilities.readCategoryFromJSON(json, property);
		return property;
	}

	@Override
	public JSONObject toJSON() throws Exception {
		// The category is written onto the object the superclass built, so its other keys stay as
		// they are.
		JSONObject json = super.toJSON();
		SerializationUtilities.writeCategoryToJSON(json, this);
		return json;
	}
}
