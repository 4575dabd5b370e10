package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.collections.NamedObjectCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * A named collection of field definitions. The collection supports all of the
 * operations available to named objects.
 * </p>
 */
public final class FieldDefinitionCollection extends NamedObjectCollection<FieldDefinition>
{
    /**
     * Each FieldDefinition child element becomes an entry keyed by the definition's own name.
     */
    public static FieldDefinitionCollection fromXML(Element element) throws Exception
    {
        FieldDefinitionCollection collection = new FieldDefinitionCollection();
        
        ArrayList<Element> nlElements = XMLUtilities.getChildElementsByTagName(element, RelationshipTypes.BrilabexRelationshipTypes.FieldDefinition.name());
        
        int len = nlElements.size();
        
        for(int i = 0; i < len; i += 1)
        {
            Element eType = nlElements.get(i);

            FieldDefinition fieldDefinition = FieldDefinition.fromXML(eType);
            collection.put(fieldDefinition.getName(), fieldDefinition );
        }
        
        return collection;
    }

    /**
     * Unlike the other definition collections, plain toXML here already writes in getOrderedList
     * order. It differs from toXMLExport only in calling toXML rather than toXMLExport on each
     * field.
     */
    public Element toXML(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        for( FieldDefinition fieldDefinition : this.getOrderedList() )
        {
            eCollection.appendChild(fieldDefinition.toXML(doc, RelationshipTypes.BrilabexRelationshipTypes.FieldDefinition.name()));
        }
        
        return eCollection;
    }
    
    /**
     * <p>
     * Writes objects to XML.
     * </p>
     * @param  doc     an XML document
     * @param  name    a name
     * @return         an XML element
     * @throws Exception if an error occurs serializing to XML
     * @deprecated
     */
    @Deprecated
    public Element toXMLExport(Document doc, String name) throws Exception
    {
        Element eCollection = doc.createElement(name);
        
        for( FieldDefinition fieldDefinition : this.getOrderedList() )
        {
            eCollection.appendChild(fieldDefinition.toXMLExport(doc, RelationshipTypes.BrilabexRelationshipTypes.FieldDefinition.name()));
        }
        
        return eCollection;
    }
    
    /**
     * Entries are stored under each definition's name, and the JSON keys only locate them. An
     * object with no keys yields an empty collection.
     */
    public static FieldDefinitionCollection fromJSON(Object object) throws Exception
    {
        JSONObject jsonObject = (JSONObject)object;
        
        FieldDefinitionCollection collection = new FieldDefinitionCollection();
        
        String[] keyNames = JSONObject.getNames(jsonObject);
        
        if(keyNames != null)
        {
            for(String key : keyNames)
            {
                FieldDefinition fieldDefinition = FieldDefinition.fromJSON(jsonObject.getJSONObject(key));
                collection.put(fieldDefinition.getName(), fieldDefinition);
            }        
        }
        
        return collection;
    }

    @SuppressWarnings("rawtypes")
    public JSONObject toJSON() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( FieldDefinition fieldDefinition : this.values() )
        {
            jsonObject.put( fieldDefinition.getName(), fieldDefinition.toJSON() );
        }
        
        return jsonObject;
    }

    /**
     * <p>
     * Writes objects to JSON.
     * </p>
     * @return      a JSON object
     * @throws Exception if an error occurs serializing to JSON
     * @deprecated
     */
    @Deprecated
    @SuppressWarnings("rawtypes")
    public JSONObject toJSONExport() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( FieldDefinition fieldDefinition : this.values() )
        {
            // Calling each field's toJSONExport is the only difference from toJSON.
            jsonObject.put( fieldDefinition.getName(), fieldDefinition.toJSONExport() );
        }
        
        return jsonObject;
    }
    
    public FieldDefinition getFieldDefinition(String fieldName)
    {
        return this.get(fieldName);
    }
    
    /**
     * Keyed by the definition's name. A null argument throws NullPointerException.
     */
    public void addFieldDefinition(FieldDefinition aFieldDefinition)
    {
        this.put( aFieldDefinition.getName(), aFieldDefinition );
    }
        
    /**
     * Each field is cloned, so the data shape holds clones rather than these FieldDefinition
     * objects. No ordinals are assigned here.
     */
    public DataShapeDefinition toDataShape()
    {
        DataShapeDefinition dataShape = new DataShapeDefinition();
        
        for( FieldDefinition fieldDefinition : this.values() )
        {
            FieldDefinition newDefinition = fieldDefinition.clone();
            dataShape.addFieldDefinition( newDefinition );
        }
        
        return dataShape;
    }
    
    /**
     * <p>
     * Returns a list of fields.
     * </p>
     * @return an array list of field definitions
     */
    public ArrayList<FieldDefinition> getOrderedFields(){
      return this.getOrderedList();
    }
    
    /**
     * <p>
     * <strong>
     * This is NOT to be confused with getOrdinal (no space intended).
     * </strong>
     * </p>
     * <p>
     * This method will return the fields, sorted by their ordinal (position) value. You must call &quot;setOrdinal&quot; on the field if you want a custom order.
     * </p>
     * @return an array list of ordered fields by ordinal
     */
    public ArrayList<FieldDefinition> getOrderedFieldsByOrdinal()
    {
        return this.getOrderedListByOrdinal();
    }
    
    /**
     * <p>
     * Builds a sorted list of objects ordered by ordinal. This is NOT to be confused with getOrdinal (no space intended).
     * </p>
     * @return      a sorted array list of tuple objects
     * @see         com.brilabex.types.collections.NamedObjectCollection#getOrderedList()
     */
    private ArrayList<FieldDefinition> getOrderedListByOrdinal()
    {
        int nItems = this.size();
        // Copies into a new list, so sorting leaves the collection's own order untouched.
        ArrayList<FieldDefinition> alFields = new ArrayList<FieldDefinition>(nItems);
        
        for (FieldDefinition t : this.values())
            alFields.add(t);
        
        Comparator<FieldDefinition> comparator = new Comparator<FieldDefinition> ()
        {
            @Override
            public int compare(FieldDefinition entry1, FieldDefinition entry2)
            {
                // Every field needs a non-null ordinal, since compareTo on a null one throws
                // NullPointerException. Collections.sort is stable, so equal ordinals keep their
                // values() order. For example, fields with ordinals 2, 0, 1 come back holding 0,
                // 1, 2.
                return entry1.getOrdinal().compareTo(entry2.getOrdinal());
            }
        };
        
        Collections.sort(alFields, comparator);
        
        return alFields;
    }
    
    @Override
    public FieldDefinitionCollection clone()
    {
        // Name and description are copied, and each field is cloned and stored under the clone's
        // name.
        FieldDefinitionCollection newFields = new FieldDefinitionCollection();

        newFields.setName( this.getName() );
        newFields.setDescription( this.getDescription() );
        
        for( FieldDefinition fieldDefinition : this.values() )
        {
            FieldDefinition newDefinition = fieldDefinition.clone();
            newFields.put( newDefinition.getName(), newDefinition );
        }
        
        return newFields;
    }
    
    /**
     * Per-item differences are added only when the other object is also a
     * FieldDefinitionCollection. Otherwise only the base differences are returned.
     */
    @Override
    public DifferenceCollection getDifferences(IDiffableObject otherObj) 
    {
        DifferenceCollection difference = super.getDifferences(otherObj);
        // Add Collection differences
        if (otherObj instanceof FieldDefinitionCollection)
        {
            difference.addAll(this.getCollectionDifferences((FieldDefinitionCollection) otherObj));
        }
        return difference;
    }
}
