package com.brilabex.metadata;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.entities.annotations.ModelProperty;
import com.brilabex.metadata.collections.FieldDefinitionCollection;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * The data shape definition describes a data structure
 * as a collection of named field definitions.
 * </p>
 * <p>
 * The <b>DataShapeDefinition</b> class consists of a set 
 * of field definitions, each with a base type and
 * name/value pairs set in its aspect collection.
 * </p>
 */
public final class DataShapeDefinition implements Cloneable{

	/* 	======================================================================
  		Public Methods
  		====================================================================== */
	public DataShapeDefinition() {
		super();
	}
	public DataShapeDefinition(FieldDefinitionCollection fields) {
		super();
		_fields = fields;
	}

  	/*
  	 *	Check whether or not a field exists in the data shape
  	 */
	public boolean hasField(String name) {
		// Looks up by the key the field was stored under in addFieldDefinition, which is its name.
		return _fields.containsKey(name);
	}

  	/*
  	 *	Check whether or not the data shape contains a primary key
  	 */
	public boolean hasPrimaryKey() {
		Collection<FieldDefinition> fdCollection = _fields.values();
		for(FieldDefinition field : fdCollection) {
			if(field.isPrimaryKey()) return true;
		}
		return false;
	}
  
  	/*
  	 *	Add a new field definition to the data shape
  	 */
  	public void addFieldDefinition(FieldDefinition field) {
  		// Keyed by field name, so adding a field whose name is already present replaces the
  		// earlier definition.
  		_fields.put(field.getName(), field);
  	}
  	
	/*
	 *	Accessor to get a named field definition 
	 */
	public FieldDefinition getFieldDefinition(String field) {
		return _fields.get(field);
	}
  	
	/*
	 *	Accessors for Fields 
	 */
	public FieldDefinitionCollection getFields() {return _fields;}
  	public void setFields(FieldDefinitionCollection fields) {_fields = fields;}
  
  	/*
	 *	Make a deep copy of the data shape definition
	 */
	public DataShapeDefinition clone() {
		// Walks the fields in ordinal order and clones each one, so the copy shares no field,
		// aspect or local data shape objects with this shape.
		DataShapeDefinition td = new DataShapeDefinition();
		ArrayList<FieldDefinition> fields = _fields.getOrderedList();
		for(FieldDefinition field : fields) {
			td.addFieldDefinition(field.clone());
		}
		return td;
	}
	
	/*
	 *	Make a shallow copy of the data shape definition
	 */
	public DataShapeDefinition shallowClone() {
		// Only the collection is new. The copy holds the same field objects, so setOrdinal or
		// setDeleted on its fields also changes this shape.
		DataShapeDefinition td = new DataShapeDefinition();
		ArrayList<FieldDefinition> fields = _fields.getOrderedList();
		for(FieldDefinition field : fields) {
			td.addFieldDefinition(field);
		}
		return td;
	}
	
	/**
	 * Shapes match on field count, names and base types only. Aspects, ordinals and deleted flags
	 * are ignored.
	 */
	public boolean matches(DataShapeDefinition shape) {
		return DataShapeDefinition.compare(shape, this);
	}
	
	private static boolean compare(DataShapeDefinition left, DataShapeDefinition right) {
		// same number of columns
		if (left.getFields().size() != right.getFields().size()) return false;
		// same column names, with same base types (aspects are ignored)
		for (final FieldDefinition leftField : left.getFields().values()) {
			// Equal counts plus every left name found on the right means both shapes have the same
			// set of names.
			FieldDefinition rightField = right.getFieldDefinition(leftField.getName());
			if (rightField == null) return false;
			if (rightField.getBaseType() != leftField.getBaseType()) return false;
		}
		return true;
	}
	
  	/**
  	 * Returns true if this datashape has >= 1 fields tagged with base type TEXT or HTML.
  	 */
  	public boolean hasTextContent() {
		for(FieldDefinition fd : this.getFields().values()) {
			if (fd.getBaseType() == BaseTypes.TEXT || fd.getBaseType() == BaseTypes.HTML) {
				return true;
			}
		}
		return false;
	}
  	
  	/**
	 * Returns a deep copy of this data shape.
	 */
	public DataShapeDefinition toSimpleDataShape() {
		return clone();
	}
	
	/* 	======================================================================
  		Serialization Methods
  		====================================================================== */
	/**
	 * Create a DataShapeDefinition from an XML node
	 */
	public static DataShapeDefinition fromXML(Element element) throws Exception {
		
		DataShapeDefinition t = new DataShapeDefinition();
		
		try {
			// A missing FieldDefinitions child is not an error; the result is a shape with no
			// fields.
			Element eFields = XMLUtilities.getChildElementByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.FieldDefinitions.name());
			if(eFields != null) {
				FieldDefinitionCollection fields = FieldDefinitionCollection.fromXML(eFields);
				t.setFields(fields);
			}
			
			return t;
		} catch(Exception err) {
			// The shape's name attribute is kept in the message, but the original exception and
			// its message are dropped.
			throw new Exception("Error in reading datashape " + element.getAttribute("name") + " from XML.");
		}
	}
	
	/**
	 * Convert this DataShapeDefinition to an XML Element
	 * 
	 * @param doc the XML document to which the definition will be serialized
	 * @param name the name to use on the entity tag
	 * @return An XML Element representing this datashape
	 */
	public Element toXML(Document doc,String name) throws Exception {
		Element element = doc.createElement(name);
		
		// create the input fields
		Element elementFields = doc.createElement(RelationshipTypes.BrilabexRelationshipTypes.FieldDefinitions.name());
		
		// create the individual field definition elements
		for(FieldDefinition field : getFields().getOrderedList()) {
			Element eField = field.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.FieldDefinition.name());
			elementFields.appendChild(eField);
		}
		
		element.appendChild(elementFields);
		
		return element;
	}
	
	/**
	 * Convert a DataShapeDefinition object from a JSON Object
	 */
	static public DataShapeDefinition fromJSON(JSONObject jsonObject) throws Exception {
		
		DataShapeDefinition t = new DataShapeDefinition();
		// Unlike fromXML, a missing "fieldDefinitions" key is an error, because getJSONObject
		// throws on an absent key.
		JSONObject jsonFields = jsonObject.getJSONObject("fieldDefinitions");
		FieldDefinitionCollection fields = FieldDefinitionCollection.fromJSON(jsonFields);
		t.setFields(fields);
		return t;
	}
	
	/**
	 * Produce a JSON object for this DataShapeDefinition
	 * 
	 * @return A datashape as a JSON object
	 */
	public JSONObject toJSON() throws Exception {
		JSONObject jsonObject = JSONUtilities.createJSON();
		JSONObject jsonFields = JSONUtilities.createJSON();
		
		// Follows the collection's own iteration order, not ordinals; each field writes its own
		// ordinal.
		for(FieldDefinition field : getFields().values()) {
			JSONObject jsonField = field.toJSON();
			jsonFields.put(field.getName(), jsonField);
		}
		
		jsonObject.put("fieldDefinitions", jsonFields);
		
		return jsonObject;
	}
	
	/**
	 * Merges this shape into a copy of existingDataShape, so the argument is never modified.
	 * Fields are never removed, only flagged as deleted.
	 */
	public DataShapeDefinition getAccumulatedDataShape(DataShapeDefinition existingDataShape) {
		
		if(existingDataShape == null) {
			existingDataShape = toSimpleDataShape();
			// With no existing shape, ordinals are renumbered 0..n-1 in getOrderedFields order.
			ArrayList<FieldDefinition> currentFields = existingDataShape.getFields().getOrderedFields();
			int ordinal = 0;
			for (FieldDefinition fieldDefinition : currentFields) {
				fieldDefinition.setOrdinal(ordinal++);
			}
		} else {
			
			existingDataShape = existingDataShape.clone();
			ArrayList<FieldDefinition> addedFields = new ArrayList<FieldDefinition>();
			
			// Merge the incoming field list with the existing fields using the name
			for(FieldDefinition field : this.getFields().values()) {
				FieldDefinition existingField = existingDataShape.getFieldDefinition(field.getName());
				
				// Field doesn't exist, so add it to the master list
				if(existingField == null) {
					// Collected rather than added now, so the deletion pass below skips them and
					// nextOrdinal counts only existing fields.
					addedFields.add(field);
					continue;
				}
				
				// The base type changed, so update the existing field
				if(existingField.getBaseType() != field.getBaseType()) {
					// Only the base type is taken from the incoming field; the existing field
					// keeps its aspects and ordinal.
					existingField.setBaseType(field.getBaseType());
				}
				
				if (existingField.isDeleted()) {
					// A field that reappears is revived in place at its old ordinal.
					existingField.setDeleted(false);
				}
			}
		
			// Loop through the existing field list and check for any deleted fields
			for(FieldDefinition field : existingDataShape.getFields().values()) {
				
				// If the deleted field is already marked as deleted, then leave it alone
				if(!field.isDeleted() && this.getFieldDefinition(field.getName()) == null) {
					
					// Mark as deleted
					field.setDeleted(true);
				}
			}
			
			// If any fields were added, append them here
			if(addedFields.size() > 0) {
				
				// The size includes fields flagged as deleted. Example: 3 existing fields
				// (ordinals 0–2, one deleted) plus 2 new ones gives new ordinals 3 and 4.
				int nextOrdinal = existingDataShape.getFields().size();
				
				// Append the added fields in here
				for(FieldDefinition field : addedFields) {
					// Cloned so the result does not share field objects with this shape.
					FieldDefinition newField = field.clone();
					newField.setOrdinal(nextOrdinal++);
					existingDataShape.addFieldDefinition(newField);
				}
			}
		}
		
		return existingDataShape;
	}
	
	
	/*
	 *	Private Members  
	 */
	@ModelProperty(key="fieldDefinitions", dbtype=BaseTypes.JSON)
	private FieldDefinitionCollection _fields = new com.brilabex.metadata.collections.FieldDefinitionCollection();
}
