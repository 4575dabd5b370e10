/*
 * Maps a named collection of event definitions to and from XML and JSON, and extends difference
 * checking to the items it holds. Reading XML collects the child elements tagged with the
 * EventDefinition relationship name, and writing emits one such child per item. In JSON each event
 * is one property, named after the event. Each item converts itself through EventDefinition's own
 * fromXML, toXML, fromJSON and toJSON, so this class only decides keys, element names and
 * iteration order.
 */
package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.EventDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.collections.NamedObjectCollection;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * A named collection of event definitions. Each item contains a single
 * event definition.
 * </p>
 */
public final class EventDefinitionCollection extends NamedObjectCollection<EventDefinition>
{
    public static EventDefinitionCollection fromXML(Element element) throws Exception 
    {
        EventDefinitionCollection collection = new EventDefinitionCollection();
        
        // Child elements with any other tag are skipped, so unrelated siblings inside the same
        // parent element are not parsed as events.
        ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.EventDefinition.name());
        int len = nlElements.size();
        
        for(int i = 0; i < len; i += 1)
        {
            Element eType = nlElements.get(i);

            EventDefinition eventDefinition = EventDefinition.fromXML(eType);
            // Each entry is keyed by the name parsed from the element, which is the same key that
            // toJSON writes.
            collection.put(eventDefinition.getName(), eventDefinition);
        }
        
        return collection;
    }

    public Element toXML(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        // Items come out in the iteration order of values(), while toXMLExport below uses
        // getOrderedList instead.
        for( EventDefinition eventDefinition : this.values() )
        {
            eCollection.appendChild(eventDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.EventDefinition.name()));
        }
        
        return eCollection;
    }
    
    /**
     * Serializes a collection of EventDefinition objects to an XML document in the collection's ordered list order
     * 
     * @param doc - XML document
     * @param name - String XML element name
     * 
     * @return - XML element
     * 
     * @throws Exception
     */
    public Element toXMLExport(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        for( EventDefinition eventDefinition : this.getOrderedList() )
        {
            eCollection.appendChild(eventDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.EventDefinition.name()));
        }
        
        return eCollection;
    }
    
    public static EventDefinitionCollection fromJSON(Object object) throws Exception
    {
        JSONObject jsonObject = (JSONObject)object;
        
        EventDefinitionCollection collection = new EventDefinitionCollection();
        
        String[] keyNames = JSONObject.getNames(jsonObject);
        
        // getNames returns null for an object with no properties, which leaves the collection
        // empty.
        if(keyNames != null)
        {
            for(String key : keyNames)
            {
                EventDefinition eventDefinition = EventDefinition.fromJSON(jsonObject.getJSONObject(key));
                // The JSON property name is only used to find the value; the collection key comes
                // from the name inside the parsed definition.
                collection.put(eventDefinition.getName(), eventDefinition );
            }        
        }
        
        return collection;
    }
    
    public JSONObject toJSON() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( EventDefinition eventDefinition : this.values() )
        {
            jsonObject.put( eventDefinition.getName(), eventDefinition.toJSON() );
        }
        
        return jsonObject;
    }
    
    /**
     * Serializes a collection of EventDefinition objects to JSONObjects and returns the collection inside a JSONObject
     * 
     * @return - JSONObject
     * @throws Exception
     */
    public JSONObject toJSONExport() throws Exception
    {
        // Builds the same JSON as toJSON: one property per event name, holding that event's toJSON
        // output.
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( EventDefinition eventDefinition : this.values() )
        {
            jsonObject.put( eventDefinition.getName(), eventDefinition.toJSON() );
        }
        
        return jsonObject;
    }
    
    @Override
    public DifferenceCollection getDifferences(IDiffableObject otherObj) 
    {
        // Base differences are always computed. Per-item differences are added only when the other
        // object is also an EventDefinitionCollection, so any other type gets just the base
        // comparison.
        DifferenceCollection difference = super.getDifferences(otherObj);
        // Add Collection differences
        if (otherObj instanceof EventDefinitionCollection)
        {
            difference.addAll(this.getCollectionDifferences((EventDefinitionCollection) otherObj));
        }
        return difference;
    }
}
