package com.brilabex.metadata;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.SerializationUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.InfoTable;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.InfoTablePrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * The event definition is the metadata for an individual event.
 * The event definition contains a set of aspects, an optional
 * datashape name, a category, and the source name and source type
 * of the event.
 * </p>
 */
public final class EventDefinition extends NamedObject implements ICategorizedObject, IAspectContainer {

	/* 	======================================================================
  		Public Methods
  		====================================================================== */
	public EventDefinition() {
		super();
	}
	
	public EventDefinition(String name, String description) {
		super(name, description);
	}
	
	/**
	 * The datashape name provides the name of the definition for the data to
	 * be posted with an Event.
	 */
	
	public String getDataShapeName() {
		return _dataShapeName;
	}
	
	public String getCategory() {
		return _category;
	}
	
	public void setCategory(String category) {
		_category = category;
	}
	
	public void setDataShapeName(String value) {
		_dataShapeName = value;
	}
	
	/** The source type provides the origin of the event
	 * within the platform.
	 */
	public RelationshipTypes.BrilabexRelationshipTypes getSourceType() {
		return _sourceType;
	}

	public void setSourceType(
			RelationshipTypes.BrilabexRelationshipTypes value) {
		_sourceType = value;
	}
	
	/** The source of the event within the platform.
	 */
	public String getSourceName() {
		return _sourceName;
	}

	public void setSourceName(String value) {
		_sourceName = value;
	}
	
	/**
	 * The aspect collection contains the user defined aspects(name/type/value triples)
	 * for the event.
	 */
	public void setAspects(AspectCollection value) {
		_aspects = value;
	}
	public AspectCollection getAspects() {
		return _aspects;
	}
	
	/**
	 * The isInvocable flag marks an event as invocable or not.  It defaults
	 * to 'true'.
	 */
	public Boolean isInvocable() {
		return _isInvocable;
	}
	public void setInvocable(Boolean value) {
		_isInvocable=value;
	}
	
	/**
	 * The localOnly flag marks an event as something that can only be implemented
	 * by a model and not by other model types.
	 */
	public Boolean isLocalOnly() {
		return _isLocalOnly;
	}
	public void setLocalOnly(Boolean value) {
		_isLocalOnly=value;
	}
	
	/**
	 * The isPropertyEvent flag marks an event as used by the property evaluation engine.
	 */
	public Boolean isPropertyEvent() {
		return _isPropertyEvent;
	}
	public void setPropertyEvent(Boolean value) {
		_isPropertyEvent=value;
	}
	
	/**
	 * Returns the value of the "isRemote" aspect of this event.
	 */
	public boolean isRemote() {
		// Unboxed directly, so this needs getBooleanAspect to give a non-null value for
		// "isRemote".
		return this.getAspects().getBooleanAspect("isRemote").booleanValue();
	}
	
	/* 	======================================================================
  		Serialization Methods
  		====================================================================== */
	/**
	 * Create an EventDefinition from an XML node. Event definitions are defined as elements 
	 * and read from the XML interface using this function.
	 * 
	 * @return The localized event definition
	 */
	public static EventDefinition fromXML(Element element) throws Exception {
		EventDefinition eventDefinition = new EventDefinition();
		SerializationUtilities.readNameFromXML(element,eventDefinition);
		SerializationUtilities.readCategoryFromXML(element,eventDefinition);
		SerializationUtilities.readAspectsFromXML(element,eventDefinition);
		// DOM getAttribute returns "" for an absent attribute, so a parsed event has "" here, not
		// null.
		String sDataShape = element.getAttribute("dataShape");
		eventDefinition.setDataShapeName(sDataShape);
		return eventDefinition;
	}
	/**
	 * Convert this event definition to an XML element.
	 *  
	 * @return An XML Element representing this event definition
	 */
	public Element toXML(Document doc,String name) throws Exception {
		Element element = doc.createElement(name);
		SerializationUtilities.writeNameToXML(element, this);
		SerializationUtilities.writeCategoryToXML(element, this);
		SerializationUtilities.writeAspectsToXML(element, this);
		// The attribute is written only when isNonEmpty holds, so a null name and a "" name give
		// the same XML.
		if (StringUtilities.isNonEmpty(getDataShapeName())) {
			element.setAttribute("dataShape", getDataShapeName());
		}
		return element;
	}
	/**
	 * Parse the event description from JSON.
	 * 
	 * @return The localized event definition
	 */
	public static EventDefinition fromJSON(Object object) throws Exception {
		JSONObject jsonObject = (JSONObject)object;
		EventDefinition eventDefinition = new EventDefinition();
		SerializationUtilities.readNameFromJSON(jsonObject,eventDefinition);
		SerializationUtilities.readCategoryFromJSON(jsonObject,eventDefinition);
		SerializationUtilities.readAspectsFromJSON(jsonObject,eventDefinition,BaseTypes.STRING);
		// optString also yields "" when the key is missing.
		String dataShapeName = jsonObject.optString("dataShape");
		eventDefinition.setDataShapeName(dataShapeName);
		return eventDefinition;
	}
	
	/**
	 * Convert this event to a JSON object.  The aspect collection and datashape
	 * name will be serialized to different JSON subfields
	 * 
	 * @return This event definition as JSON
	 */
   public JSONObject toJSON() throws Exception {
      JSONObject jsonObject = JSONUtilities.createJSON();
      SerializationUtilities.writeNameToJSON(jsonObject, this);
      SerializationUtilities.writeCategoryToJSON(jsonObject, this);
      SerializationUtilities.writeAspectsToJSON(jsonObject, this);
      if (StringUtilities.isNonEmpty(getDataShapeName())) {
         jsonObject.put("dataShape", getDataShapeName());
      }
      // Source name and type are written to JSON, but fromJSON, fromXML and toXML do not handle
      // them. Parsed events keep "" and Unknown.
      jsonObject.put("sourceName",getSourceName());
      // Calls name() on the source type, which needs it non-null. The field defaults to Unknown,
      // but setSourceType accepts null.
      jsonObject.put("sourceType",getSourceType().name());
      return jsonObject;
   }

	/**
	 * Apart from name and description, these columns match the keys toValueCollection adds. Keep
	 * the two lists in step.
	 */
	public static InfoTable createInfoTable() {
		InfoTable it = new InfoTable();
		it.addField(new FieldDefinition("name",BaseTypes.STRING));
		it.addField(new FieldDefinition("description",BaseTypes.STRING));
		it.addField(new FieldDefinition("aspects",BaseTypes.INFOTABLE));
		it.addField(new FieldDefinition("sourceName",BaseTypes.STRING));
		it.addField(new FieldDefinition("sourceType",BaseTypes.STRING));
		it.addField(new FieldDefinition("category",BaseTypes.STRING));
		it.addField(new FieldDefinition("dataShape",BaseTypes.DATASHAPENAME));
		return it;
	}
	
	public ValueCollection toValueCollection() {
		ValueCollection values = super.toValueCollection();
		values.put("aspects", new InfoTablePrimitive(getAspects().toInfoTable()));
		values.put("sourceName", new StringPrimitive(getSourceName()));
		values.put("sourceType", new StringPrimitive(getSourceType().name()));
		values.put("category", new StringPrimitive(getCategory()));
		values.put("dataShape", new StringPrimitive(getDataShapeName()));
		return values;
	}

	@Override
	public DifferenceCollection getDifferences(IDiffableObject other) {
		DifferenceCollection difference = super.getDifferences(other);
		if(other instanceof EventDefinition) {
			EventDefinition otherEventDef = (EventDefinition)other;
			difference.checkStringDifference(getSourceName(), otherEventDef.getSourceName(), "sourceName", this);
			difference.checkStringDifference(getDataShapeName(), otherEventDef.getDataShapeName(), "dataShape", this);
			difference.checkStringDifference(getCategory(), otherEventDef.getCategory(), "category", this); 
			difference.checkDifference(getSourceType(), otherEventDef.getSourceType(), "sourceType", this); 
			difference.checkDifference(isLocalOnly(), otherEventDef.isLocalOnly(), "isLocalOnly", this); 
			
			difference.checkCollectionDifference(getAspects(), otherEventDef.getAspects(), "aspects", this);
		}
		return difference;
	}
	
	/*
	 *	Private Members
	 */
	private String				_category 		= "";
	/**
	 * Null until set, unlike the "" that fromXML and fromJSON store when no data shape is given.
	 */
	private String				_dataShapeName 	= null;
	
	/**
	 * Boxed flags whose setters accept null. No serializer here writes or reads them.
	 */
	private Boolean				_isInvocable	= true;
	private Boolean				_isPropertyEvent = false;
	private Boolean				_isLocalOnly = false;
	private AspectCollection	_aspects 		= new AspectCollection();
	
	// The source type and name describe where the
	// event was generated.
	private String 				_sourceName	  = "";
	private RelationshipTypes.BrilabexRelationshipTypes _sourceType  = RelationshipTypes.BrilabexRelationshipTypes.Unknown;
}
