/*
 * Holds property definitions by name and derives data shapes from them, besides the XML, JSON and
 * difference conversions shared by the other definition collections. Three shape builders each
 * create a new DataShapeDefinition: a plain copy of the properties, a value-time-quality form, and
 * a value-time-quality-alert form in which every property becomes an infotable field with its own
 * local shape. The first two then number the fields in alphabetical order of name, while the alert
 * form leaves ordinals untouched. The builders iterate the items as FieldDefinition, so each
 * property is handled through the field definition API.
 */
package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.collections.NamedObjectCollection;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * A named collection of property definitions. Each item contains a single
 * property definition.
 * </p>
 */
public final class PropertyDefinitionCollection extends NamedObjectCollection<PropertyDefinition>
{
    /**
     * Convert to a data shape containing a copy of each property definition,
     * with ordinals assigned in alphabetical order of the field names.
     * 
     * @return DataShapeDefinition
     */
    public DataShapeDefinition toDataShape()
    {
        DataShapeDefinition ds = new DataShapeDefinition();
        
        ArrayList<String> fieldNames = new ArrayList<String>();
        
        /* Copy each field and collect its name */
        for(FieldDefinition field : this.values()){
            // Names are gathered separately so that ordinals can be assigned after every field has
            // been added.
            fieldNames.add(field.getName());
            // Clones are added, so setOrdinal below is called on the copies rather than on the
            // definitions this collection holds.
            ds.addFieldDefinition(field.clone());
        }
        
        // Sorting the names decides the ordinals: for properties named speed, alarm and temp the
        // order becomes alarm, speed, temp.
        Collections.sort(fieldNames);
        
        int ordinal=0;
        for(ordinal=0; ordinal<fieldNames.size(); ++ordinal){
            // Each name is looked up again in the new shape and given its sorted position, so
            // alarm gets 0, speed 1 and temp 2.
            ds.getFieldDefinition(fieldNames.get(ordinal)).setOrdinal(ordinal);
        }
        
        return ds;
    }
    
    /**
     * Convert to a vtq data shape: each property becomes an infotable field whose
     * local data shape holds time, quality and value fields.
     * 
     * @return DataShapeDefinition
     */
    public DataShapeDefinition toVTQDataShape()
    {
        DataShapeDefinition ds = new DataShapeDefinition();
        
        ArrayList<String> fieldNames = new ArrayList<String>();
        
        /* Process each individual property */
        for(FieldDefinition field : this.values()){
            fieldNames.add(field.getName());
            
            // The wrapper field keeps only the property's name and description; its own type is
            // replaced by INFOTABLE on the next line.
            FieldDefinition fieldDefinition = new FieldDefinition(field.getName(),field.getDescription());
            fieldDefinition.setBaseType(BaseTypes.INFOTABLE);
            
            DataShapeDefinition vtqShape = new DataShapeDefinition();
    
            /* The shape consists of timestamp, quality and value fields */
            FieldDefinition timeField = new FieldDefinition("time","",BaseTypes.DATETIME);
            vtqShape.addFieldDefinition(timeField);
            FieldDefinition qualityField = new FieldDefinition("quality","",BaseTypes.STRING);
            vtqShape.addFieldDefinition(qualityField);
            // The value field takes the property's own base type, so a property named temp becomes
            // a temp infotable whose rows carry time, quality and a value of temp's type.
            FieldDefinition valueField = new FieldDefinition("value","",field.getBaseType());
            
            /* If we are dealing with an infotable, copy over its dataShape aspect */
            if( field.getBaseType() == BaseTypes.INFOTABLE && field.getAspects().containsKey("dataShape") ){
               // A fresh aspect collection carries over only the dataShape aspect, so the nested
               // infotable value keeps its row structure while the property's other aspects are
               // left behind.
               AspectCollection dsAspect = new AspectCollection();
               dsAspect.put("dataShape", field.getAspects().getAspect("dataShape") );
               valueField.setAspects(dsAspect);
            }
            
            vtqShape.addFieldDefinition(valueField);
            
            // The time, quality and value shape becomes the wrapper's local data shape rather than
            // a separate named shape.
            fieldDefinition.setLocalDataShape(vtqShape);
            ds.addFieldDefinition(fieldDefinition);
        }
        
        // Ordinals follow the same alphabetical numbering as toDataShape, applied here to the
        // wrapper fields.
        Collections.sort(fieldNames);
        
        int ordinal=0;
        for(ordinal=0; ordinal<fieldNames.size(); ++ordinal){
            ds.getFieldDefinition(fieldNames.get(ordinal)).setOrdinal(ordinal);
        }
        
        return ds;
    }
    
    /**
     * Convert to a vtqa data shape: each property becomes a single-row infotable field
     * whose local data shape holds time, quality, value and alert fields.
     * 
     * @return DataShapeDefinition
     */
    public DataShapeDefinition toVTQADataShape()
    {
        // Unlike the two builders above, this one collects no names and sets no ordinals on the
        // fields it adds.
        DataShapeDefinition ds = new DataShapeDefinition();
        
        /* Process each individual property */
        for(FieldDefinition field : this.values())
        {            
            FieldDefinition fieldDefinition = new FieldDefinition(field.getName(),field.getDescription());
            fieldDefinition.setBaseType(BaseTypes.INFOTABLE);
            
            try
            {
            	// If parsing the aspect string throws, the exception is swallowed and the field is
            	// added without the single-row aspect.
            	fieldDefinition.setAspects(AspectCollection.fromString("isMultiRow: false"));
            }
            catch (Exception doNothing)
            {
            	// ignored
            }
           
            DataShapeDefinition vtqaShape = new DataShapeDefinition();
    
            /* The shape consists of timestamp, quality and value fields */
            FieldDefinition timeField = new FieldDefinition("time","",BaseTypes.DATETIME);
            vtqaShape.addFieldDefinition(timeField);
            FieldDefinition qualityField = new FieldDefinition("quality","",BaseTypes.STRING);
            vtqaShape.addFieldDefinition(qualityField);
            FieldDefinition valueField = new FieldDefinition("value","",field.getBaseType());
            
            /* If we are dealing with an infotable, copy over its dataShape aspect */
            if( field.getBaseType() == BaseTypes.INFOTABLE && field.getAspects().containsKey("dataShape") )
            {
               AspectCollection dsAspect = new AspectCollection();
               dsAspect.put("dataShape", field.getAspects().getAspect("dataShape") );
               valueField.setAspects(dsAspect);
            }
            
            vtqaShape.addFieldDefinition(valueField);
            
            // add the alert data as well
            FieldDefinition alertField = new FieldDefinition("alert","Are there active alerts",BaseTypes.BOOLEAN);
            // The two boolean alert fields come after the same time, quality and value fields that
            // toVTQDataShape builds.
            vtqaShape.addFieldDefinition(alertField);
            FieldDefinition unackField = new FieldDefinition("unack","Are there unacknowledged alerts",BaseTypes.BOOLEAN);
            vtqaShape.addFieldDefinition(unackField);
            
            fieldDefinition.setLocalDataShape(vtqaShape);
            // Each wrapper carries its own five-field local shape: time, quality, value, alert and
            // unack.
            ds.addFieldDefinition(fieldDefinition);
        }
        
        return ds;
    }
    
    // utility to make the string format
    @Override
    public String toString()
    {
        // Each entry is written as a leading space, the name, an arrow and the base type's enum
        // name, so properties a and b of types X and Y give " a -> X b -> Y".
        StringBuilder sb = new StringBuilder();
        
        for( PropertyDefinition propertyDefinition : this.values() )
        {
            sb.append(" "); 
            sb.append(propertyDefinition.getName());
            sb.append(" -> ");
            sb.append(propertyDefinition.getBaseType().name());
        }
        
        return sb.toString();
    }
    
    public static PropertyDefinitionCollection fromXML(Element element) throws Exception 
    {
        PropertyDefinitionCollection collection = new PropertyDefinitionCollection();
        
        // Only child elements tagged with the PropertyDefinition relationship name are read, and
        // each parsed definition is keyed by its own name.
        ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.PropertyDefinition.name());
        int len = nlElements.size();
        
        for(int i = 0; i < len; i += 1)
        {
            Element eType = nlElements.get(i);

            PropertyDefinition propertyDefinition = PropertyDefinition.fromXML(eType);
            collection.put(propertyDefinition.getName(), propertyDefinition);
        }
        
        return collection;
    }

    public Element toXML(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        // Writes items in values() iteration order, whereas toXMLExport writes the same elements
        // in getOrderedList order.
        for( PropertyDefinition propertyDefinition : this.values() )
        {
            eCollection.appendChild(propertyDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.PropertyDefinition.name()));
        }
        
        return eCollection;
    }

    public Element toXMLExport(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        for( PropertyDefinition propertyDefinition : this.getOrderedList() )
        {
            eCollection.appendChild(propertyDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.PropertyDefinition.name()));
        }
        
        return eCollection;
    }
    
    public static PropertyDefinitionCollection fromJSON(Object object) throws Exception
    {
        JSONObject jsonObject = (JSONObject)object;
        
        PropertyDefinitionCollection collection = new PropertyDefinitionCollection();
        
        // getNames gives null for an empty JSON object, which leaves the collection empty.
        // Otherwise each entry is keyed by its parsed name, not by the JSON key.
        String[] keyNames = JSONObject.getNames(jsonObject);
        
        if(keyNames != null)
        {
        	for(String key : keyNames)
        	{
        		PropertyDefinition propertyDefinition = PropertyDefinition.fromJSON(jsonObject.getJSONObject(key));
        		collection.put(propertyDefinition.getName(), propertyDefinition);
        	}        
        }
        
        return collection;
    }
    
    public JSONObject toJSON() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( PropertyDefinition propertyDefinition : this.values() )
        {
            // Each property name becomes a JSON key holding that definition's toJSON output.
            jsonObject.put( propertyDefinition.getName(), propertyDefinition.toJSON() );
        }
        
        return jsonObject;
    }
    
    /**
     * Return a JSONObject which has all the JSON objects contained by this object.
     * 
     * @return - JSONObject
     * @throws Exception
     */
    public JSONObject toJSONExport() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( PropertyDefinition propertyDefinition : this.values() )
        {
            // Unlike toJSON, each value here comes from the definition's toJSONExport method.
            jsonObject.put( propertyDefinition.getName(), propertyDefinition.toJSONExport() );
        }
        
        return jsonObject;
    }
    
    @Override
    public DifferenceCollection getDifferences(IDiffableObject otherObj) 
    {
        // Base differences always apply; per-item differences are added only for another
        // PropertyDefinitionCollection.
        DifferenceCollection difference = super.getDifferences(otherObj);
        
        // Add Collection differences
        if (otherObj instanceof PropertyDefinitionCollection)
        {
            difference.addAll(this.getCollectionDifferences((PropertyDefinitionCollection) otherObj));
        }
        return difference;
    }
}
