/*
 * Maps a named collection of service definitions to and from XML and JSON, and adds per-item
 * difference checking. Items are read from child elements tagged with the ServiceDefinition
 * relationship name, or from the values of a JSON object. In both cases they are keyed by each
 * definition's own name. Writing hands each item to ServiceDefinition's toXML or toJSON, so this
 * class only picks element names, keys and iteration order.
 */
package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.ServiceDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.collections.NamedObjectCollection;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * A named collection of service definitions. Each item contains a single
 * service definition.
 * </p>
 */
public final class ServiceDefinitionCollection extends NamedObjectCollection<ServiceDefinition>
{
    public static ServiceDefinitionCollection fromXML(Element element) throws Exception 
    {
        ServiceDefinitionCollection collection = new ServiceDefinitionCollection();
        
        // Child elements with other tags are ignored, and an element with no matching children
        // yields an empty collection.
        ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.ServiceDefinition.name());
        
        int len = nlElements.size();
        
        for(int i = 0; i < len; i += 1)
        {
 
            Element eType = nlElements.get(i);

            ServiceDefinition serviceDefinition = ServiceDefinition.fromXML(eType);
            collection.put(serviceDefinition.getName(), serviceDefinition);
        }
        
        return collection;
    }

    public Element toXML(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        // Emits items in values() iteration order, whereas toXMLExport uses getOrderedList; both
        // write each item through ServiceDefinition.toXML.
        for( ServiceDefinition serviceDefinition : this.values() )
        {
            eCollection.appendChild(serviceDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.ServiceDefinition.name()));
        }
        
        return eCollection;
    }
    
    public Element toXMLExport(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        for( ServiceDefinition serviceDefinition : this.getOrderedList() )
        {
            eCollection.appendChild(serviceDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.ServiceDefinition.name()));
        }
        
        return eCollection;
    }
    
    public static ServiceDefinitionCollection fromJSON(Object object) throws Exception
    {
        JSONObject jsonObject = (JSONObject)object;
        
        ServiceDefinitionCollection collection = new ServiceDefinitionCollection();
        
        String[] keyNames = JSONObject.getNames(jsonObject);
        
        // getNames returns null for a JSON object without properties, so that case leaves the
        // collection empty.
        if(keyNames != null)
        {
            for(String key : keyNames)
            {
                ServiceDefinition serviceDefinition = ServiceDefinition.fromJSON(jsonObject.getJSONObject(key));
                // The key comes from the parsed definition's name; the JSON property name only
                // locates the value.
                collection.put(serviceDefinition.getName(), serviceDefinition);
            }        
        }
        
        return collection;
    }
    
    public JSONObject toJSON() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( ServiceDefinition serviceDefinition : this.values() )
        {
            jsonObject.put( serviceDefinition.getName(), serviceDefinition.toJSON() );
        }
        
        return jsonObject;
    }
    
    public JSONObject toJSONExport() throws Exception
    {
        // Produces the same JSON as toJSON: one property per service name, holding its toJSON
        // output.
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( ServiceDefinition serviceDefinition : this.values() )
        {
            jsonObject.put( serviceDefinition.getName(), serviceDefinition.toJSON() );
        }
        
        return jsonObject;
    }
    
    @Override
    public DifferenceCollection getDifferences(IDiffableObject otherObj) 
    {
        // Per-item differences are appended only when the other object is a
        // ServiceDefinitionCollection; any other type yields just the base differences.
        DifferenceCollection difference = super.getDifferences(otherObj);
        
        // Add Collection differences
        if (otherObj instanceof ServiceDefinitionCollection)
        {
            difference.addAll(this.getCollectionDifferences((ServiceDefinitionCollection) otherObj));
        }
        return difference;
    }
}
