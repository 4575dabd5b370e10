/*
 * Reads and writes a keyed set of data shape definitions as one JSON object. Each key maps to the
 * JSON form of one definition, and fromJSON and toJSON walk the same keys in opposite directions.
 */
package com.brilabex.metadata.collections;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.types.collections.GenericObjectCollection;

import org.json.JSONObject;

/**
 * A list of DataShapeDefinition objects.
 */
public final class DataShapeDefinitionCollection extends GenericObjectCollection<DataShapeDefinition>
{
    
    public static DataShapeDefinitionCollection fromJSON(Object object) throws Exception
    {
        JSONObject jsonObject = (JSONObject)object;
        
        DataShapeDefinitionCollection collection = new DataShapeDefinitionCollection();
        
        String[] keyNames = JSONObject.getNames(jsonObject);
        
        // JSONObject.getNames returns null when the object has no keys, so an empty JSON object
        // yields an empty collection.
        if(keyNames != null)
        {
            for(String key : keyNames)
            {
                DataShapeDefinition dataShapeDefinition = DataShapeDefinition.fromJSON(jsonObject.getJSONObject(key));
                // Entries are keyed by the JSON key itself, not by a name read from the
                // definition.
                collection.put(key, dataShapeDefinition );
            }        
        }
        
        return collection;
    }
    


    public JSONObject toJSON() throws Exception
    {
        JSONObject jsonObject = JSONUtilities.createJSON();
        
        for( String name : this.keySet() )
        {
            jsonObject.put( name, this.get(name).toJSON() );
        }
        
        return jsonObject;
    }

}
