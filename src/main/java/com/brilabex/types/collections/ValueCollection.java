package com.brilabex.types.collections;

import com.brilabex.common.NamedValueCollection;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.diff.ChangeDifference;
import com.brilabex.diff.Difference;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.diff.NamedDifferenceObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.primitives.IPrimitiveType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueCollection extends HashMap<String, IPrimitiveType> implements Cloneable, IDiffableObject {
	private static final long serialVersionUID = 1L;
/**
 * This routine returns the value for the specified key name.
 * @param name - the name of the field to retrieve
 * @return the value for the field
 * @throws either potentially throws an exception during serialization
 */
public Object getSerializedValue(String name) throws Exception {
	// Returns null both for a missing key and for a key mapped to null, so callers cannot tell the
	// two apart.
	if(this.containsKey(name)) {
		IPrimitiveType value = this.get(name);
		if(value != null) return value.getSerializedValue();
		else return null;
	} else {
		return null;
	}
}

/**
 * This function is used to set a value
 * @param name - the name of the field to set
 * @param value - the value to set it to
 * @throws Exception
 */
public void setValue(String name, IPrimitiveType value) throws Exception {
	this.put(name, value);
}

/**
 * This function is used to set a generic value
 * @param fieldDefinition - the definition of the field to set
 * @param value - the value to set it to
 * @throws Exception
 */
public void SetValue(FieldDefinition fieldDefinition, Object value) throws Exception {
	// Stores whatever ConvertToPrimitive returns for the field's base type; the field name becomes
	// the key.
	this.put(fieldDefinition.getName(), BaseTypes.ConvertToPrimitive(value, fieldDefinition.getBaseType()));
}

/**
 * This function is used to set a generic value
 * @param name - the name of the field to set
 * @param value - the value to set it to
 * @param baseType - the basetype of the value
 * @throws Exception
 */
public void SetValue(String name, Object value, BaseTypes baseType) throws Exception {
	this.put(name, BaseTypes.ConvertToPrimitive(value, baseType));
}

/**
 * This function is used to set a boolean value
 * @param name - the name of the field to set
 * @param value - the boolean to set the field to
 * @throws Exception
 */
public void SetBooleanValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.BOOLEAN);
}

/**
 * This functions sets a brilabex Number value for the specified field
 * @param name - the name of the field to set
 * @param value - the number to set the field to
 * @throws Exception
 */
public void SetNumberValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.NUMBER);
}

/**
 * This functions sets a brilabex Integer value for the specified field
 * @param name - the name of the field to set
 * @param value - the number to set the field to
 * @throws Exception
 */
public void SetIntegerValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.INTEGER);
}

/**
 * This functions sets a brilabex Long value for the specified field
 * @param name - the name of the field to set
 * @param value - the number to set the field to
 * @throws Exception
 */
public void SetLongValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.LONG);
}


/**
 * This routine allows you to set an image value
 * @param name - the name of the value to set
 * @param value - the image value to set
 * @throws Exception
 */
public void SetImageValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.IMAGE);
}

/**
 * This routine allows you to set a tags value
 * @param name - the name of the value to set
 * @param value - the tags value to set
 * @throws Exception
 */
public void SetTagsValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.TAGS);
}

public void SetInfoTableValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.INFOTABLE);
}

public void SetDateTimeValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.DATETIME);
}
public void SetStringValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.STRING);
}
public void SetLocationValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.LOCATION);
}
public void SetXMLValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.XML);
}

public void SetJSONValue(String name, Object value) throws Exception {
	this.SetValue(name, value, BaseTypes.JSON);
}


public Object getJSONSerializedValue(String name) throws Exception {
	if(this.containsKey(name)) {
		IPrimitiveType value = this.get(name);
		if(value != null) return value.getJSONSerializedValue();
		else return null;
	} else {
		return null;
	}
}

public Object getValue(String name) {
	if(this.containsKey(name)) {
		IPrimitiveType value = this.get(name);
		if(value != null) return value.getValue();
		else return null;
	} else {
		return null;
	}	
}

public String getStringValue(String name) {
	if(this.containsKey(name)) {
		IPrimitiveType value = this.get(name);
		if(value != null) return value.getStringValue();
		else return null;
	} else {
		return null;
	}
}

public IPrimitiveType getPrimitive(String name) {
	return this.get(name);
}

@Override
public ValueCollection clone()
{
	ValueCollection newList = new ValueCollection();
	Set<Entry<String, IPrimitiveType>> entrySet = this.entrySet();
	// Each non-null value is cloned, so changing a primitive in the copy does not touch the
	// original; null values are kept as null.
	for(Entry<String, IPrimitiveType> entry: entrySet) {
		IPrimitiveType value = entry.getValue();
		newList.put(entry.getKey(), value != null ? value.clone() : value);
	}
	return newList;
}

	/**
	 * Only keys present in this collection are checked, so a supplied collection with extra fields
	 * still matches. A key stored with a null value matches a missing or null key on the other
	 * side. Any exception thrown by compare counts as a mismatch rather than propagating.
	 */
	public boolean matches(ValueCollection valuesToCompare) {
		// for each property defined in this object, check to see if it matches the supplied value
		// If all properties match return true
		Set<String> properties = this.keySet();
		for (String property : properties) {
			IPrimitiveType myValue = this.getPrimitive(property);
			IPrimitiveType otherValue = valuesToCompare.getPrimitive(property);
			if (myValue == null) {
				if (otherValue == null) {
					continue;
				} else {
					return false;
				}
			}
			
			// If we are here, myValue is not null so proceed with compare 
			if (otherValue == null) {
				return false;
			} else {
				try {
					// Uses this value's own comparator for both sides, so the result depends on
					// this value's type when the two primitives differ in type.
					if (myValue.compare(myValue, otherValue) == 0) {
						continue;
					} else {
						return false;
					}
				} catch (Exception eCompare) {
					return false;
				}
			}
		}
		return true;
	}	/**
	 * This routine populates a ValueCollection from an XML Element. The XML defines String and BaseType values
	 * 
	 * @param element - the element whose child elements hold the values
	 * @param type - the data shape used to convert the values
	 * @return - the ValueCollection that has been populated
	 * @throws if a conversion error occurs
	 */
	public static ValueCollection fromXMLTyped(Element element, DataShapeDefinition type) throws Exception {
		
		// Only child elements whose tag names a field in the data shape are read; other elements
		// are ignored without error. A null conversion result leaves the field unset so the
		// default below can fill it.
		ValueCollection values = new ValueCollection();
		NodeList nlValues = element.getChildNodes();
		
		// step through each value
		for (int i=0;i<nlValues.getLength();i++) {
			Node nValue = nlValues.item(i);
			if (nValue.getNodeType() == Node.ELEMENT_NODE) {
				Element eValue = (Element)nValue; 
				String sFieldName = eValue.getNodeName();
				FieldDefinition fieldDefinition = type.getFieldDefinition(sFieldName);
				if (fieldDefinition != null) {
					try {
						IPrimitiveType value = BaseTypes.ConvertXMLToPrimitive(eValue, fieldDefinition.getBaseType());
						if (value != null)
							values.put(eValue.getNodeName(), value);
					} catch (Exception eConvert) {
						// Any conversion failure aborts the whole collection, and the message
						// keeps only the field name and the cause's message.
						throw new Exception("Conversion Error on Field " + sFieldName + " : " + eConvert.getMessage());
					}					
				}
			}
		}
		
		// check fields to see if we need to populate any defaults
		for(FieldDefinition field : type.getFields().values()) {
			// Defaults are applied after parsing so that they fill only fields that were absent or
			// converted to null. The default primitive instance is stored directly rather than
			// cloned.
			if (values.get(field.getName()) == null && field.getDefaultValue() != null) {
				values.put(field.getName(), field.getDefaultValue());
			}
		}
		
		// return the result
		return values;
	}
	
	/**
	 * Entries whose value is null are skipped entirely, so no empty element is written for them.
	 * The data shape argument is not consulted; every key in the map is written, in HashMap
	 * iteration order.
	 */
	public Element toXMLTyped(Document doc, DataShapeDefinition td, String name) throws Exception {
		Element eValues = doc.createElement(name);
		
		// iterate values
		for(String fieldName : this.keySet()) {

			// create the element and get its content
			Element eValue = doc.createElement(fieldName);				
			IPrimitiveType value = this.getPrimitive(fieldName);
			if(value != null) {
				// convertToXML may return null, in which case the field element is still appended,
				// but with no content.
				Node eContent = this.getPrimitive(fieldName).convertToXML(eValue);
				if(eContent != null) eValue.appendChild(eContent);
				eValues.appendChild(eValue);
			}
		}
		
		return eValues;
	}

	/**
	 * This routine constructs and returns a value collection from a JSONObject
	 * @param object - the JSON Object to get values from
	 * @param type - the data shape to use
	 * @return the populated value collection
	 */
	public static ValueCollection fromJSONTyped(Object object, DataShapeDefinition type) throws Exception {
		JSONObject jsonRow = (JSONObject)object;
		ValueCollection values = new ValueCollection();
		// iterate definitions
		for(FieldDefinition field : type.getFields().values()) {
			// Fields are driven by the data shape, so JSON members not in the shape are dropped.
			// JSONObject.NULL is treated the same as a missing member.
			Object oValue = jsonRow.opt(field.getName());
			if(oValue != null && oValue != JSONObject.NULL) {
				IPrimitiveType newValue = null;
				try {
					newValue = BaseTypes.ConvertToPrimitive(oValue, field.getBaseType());
					if(newValue != null) values.put(field.getName(), newValue);
				} catch(Exception eConvert) {
					// if we could not assign the original value, check to see if there is a default value to apply
					if (field.getDefaultValue() != null) {
						// A value that fails to convert falls back to the field default, or is
						// silently omitted when there is none; no exception leaves this method for
						// a conversion error.
						values.put(field.getName(), field.getDefaultValue());
					}
				}
			} else {
				// if there was no value in the JSON object, check to see if there is a default value to apply
				if (field.getDefaultValue() != null) {
					values.put(field.getName(), field.getDefaultValue());
				}
			}
		}
		return values;
	}
	
	/**
	 * Unlike fromJSONTyped, defaults are never applied and a conversion exception propagates to
	 * the caller.
	 */
	public static ValueCollection fromJSONTypedWithoutDefaults(JSONObject jsonObject, DataShapeDefinition type) throws Exception {
		ValueCollection values = new ValueCollection();
		// iterate definitions
		for (FieldDefinition field : type.getFields().values()) {
			Object oValue = jsonObject.opt(field.getName());
			if (oValue != null && oValue != JSONObject.NULL) {
				IPrimitiveType newValue = null;
				newValue = BaseTypes.ConvertToPrimitive(oValue, field.getBaseType());
				if (newValue != null) {
					values.put(field.getName(), newValue);
				}
			} 
		}
		return values;
	}


	/**
	 * This routine converts this value collection to a JSONObject structure
	 * @param td - the data shape which defines the data in this value collection.
	 * @return a json object that represents the fields defined in the specified data shape
	 * @throws Exception
	 */
	public JSONObject toJSONTyped(DataShapeDefinition td) throws Exception {
		// Only fields named in the data shape are emitted; values held under other keys are left
		// out, as are null values.
		JSONObject row = JSONUtilities.createJSON();
		for(FieldDefinition field : td.getFields().values()) {
			Object value = this.getJSONSerializedValue(field.getName());
			if(value != null) row.put(field.getName(), value);
		}
		return row;	
	}

	public JSONObject toJSONTypedLite(DataShapeDefinition td) throws Exception {
		JSONObject row = JSONUtilities.createJSON();

		// only pass values for the fields defined in the data definition
		for (FieldDefinition field : td.getFields().values()) {
			Object value = this.getJSONSerializedValue(field.getName());
			// The serialized infotable JSON is modified in place to drop its dataShape member
			// before it is added to the row.
			if (field.getBaseType() == BaseTypes.INFOTABLE && value != null) {
				// infotable values are sent without their data shape
				JSONObject jsonValue = (JSONObject) value;
				jsonValue.remove("dataShape");
			}
			if (value != null) {
				row.put(field.getName(), value);
			} 
		}
		return row;
	}

	/**
	 * This method converts this ValueCollection into a JSONObject. No formatting is applied to
	 * any of the data in the JSONObject
	 * 
	 * @return a JSONObject
	 * @throws Exception
	 */
	public JSONObject toJSON() throws Exception {
		JSONObject row = JSONUtilities.createJSON();

		// iterate field names
		for(String fieldName : this.keySet()) {

			// Every key is emitted regardless of any data shape; null values are omitted rather
			// than written as JSON null.
			Object value = this.getJSONSerializedValue(fieldName);
			if(value != null) row.put(fieldName, value);
		}

		return row;
	}

	public boolean has(String name) {
		return this.containsKey(name);
	}

	
	/**
	 * This routine provides a convenience method for creating an InfoTable which contains a single row and fields that match those of the value collection
	 * @return an InfoTable object
	 */
	public InfoTable toInfoTable() {
		InfoTable dt = new InfoTable();	
		
		// add fields for each value
		for(String column : this.keySet()) {
			IPrimitiveType value = this.get(column);
			// A key stored with a null value throws a NullPointerException here, since its base
			// type is read without a check.
			dt.addField(new FieldDefinition(column, value.getBaseType()));
		}
		// The collection itself is added as the single row, so later changes to this collection
		// can show through in the table.
		dt.addRow(this);		
		return dt;	
	}

	/**
	 * The name argument is ignored.
	 */
	public InfoTable toInfoTable(String name) {
		return this.toInfoTable();
	}
	
	public NamedValueCollection toNamedValueCollection() {
		
		NamedValueCollection namedValues = new NamedValueCollection();
		
		// copy each value into the named collection
		for(String key : this.keySet()) {
			// Stores the unwrapped values from getValue, not the primitive wrappers.
			namedValues.put(key, getValue(key));
		}
		return namedValues;
	}

	/**
	 * Reports CHANGE for keys in both collections whose values differ, REMOVE for keys only here,
	 * and ADD for keys only in the other. Keys whose value is null on the only side that has them
	 * produce nothing.
	 */
	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = new DifferenceCollection();
		
		if(other instanceof ValueCollection) {
			
			ValueCollection otherValues = (ValueCollection)other;
			difference.setName(ValueCollection.class.getSimpleName());
			for(Map.Entry<String, IPrimitiveType> entry: this.entrySet()) {
				
				IPrimitiveType thisValue = entry.getValue();
				
				if(otherValues.containsKey(entry.getKey())) {
					
					IPrimitiveType otherValue = otherValues.get(entry.getKey());
					
					if(thisValue != null) {
						
						if(otherValue != null) {
							
							// Uses this value's comparator; unlike matches, an exception from
							// compare is not caught here.
							if (thisValue.compare(thisValue, otherValue) != 0) {
								difference.add(
										new Difference(
												Difference.DiffType.CHANGE, 
												this.getClass().getSimpleName(), 
												new ChangeDifference(
														entry.getKey(), 
														thisValue.getClass().getSimpleName(), 
														thisValue.getStringValue(), 
														otherValue.getStringValue())));
							}
						} else {
							difference.add(
									new Difference(
											Difference.DiffType.CHANGE, 
											this.getClass().getSimpleName(),
											new ChangeDifference(
													entry.getKey(), 
													thisValue.getClass().getSimpleName(), 
													thisValue.getStringValue(), 
													otherValue)));
						}
					} else {
						// this value is null
						if(otherValue != null) {
							difference.add(
									new Difference(
											Difference.DiffType.CHANGE, 
											this.getClass().getSimpleName(),
											new ChangeDifference(
													entry.getKey(), 
													otherValue.getClass().getSimpleName(), 
													thisValue,
													otherValue.getStringValue())));
						}
					}						
				} else {
					if(thisValue != null) {
						difference.add(
								new Difference(
										Difference.DiffType.REMOVE,
										this.getClass().getSimpleName(),
										new NamedDifferenceObject(entry.getKey(),
												thisValue.getClass().getSimpleName(),
												thisValue)));
					}
				}
			}
			
			// The second pass only looks for keys missing from this collection; keys present on
			// both sides were already handled above.
			for(Map.Entry<String, IPrimitiveType> otherEntry: otherValues.entrySet()) {
				
				IPrimitiveType otherValue = otherEntry.getValue();
				
				if(otherValue != null) {
					if(!this.containsKey(otherEntry.getKey())) {
						difference.add(
								new Difference(
										Difference.DiffType.ADD,
										this.getClass().getSimpleName(),
										new NamedDifferenceObject(
												otherEntry.getKey(),
												otherValue.getClass().getSimpleName(),
												otherValue)));
					}
				}
			}
			
		}
		
		return difference;
	}
}
