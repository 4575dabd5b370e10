/*
 * Jackson bean for the result data shape: a name plus a "fieldDefinitions" JSON node kept as a raw
 * tree. Code reads the node's key names as the list of allowed result fields and can add keys,
 * each with the value "place-holder".
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "fieldDefinitions"
})
public class ReplayResultDataShape {

    @JsonProperty("name")
    private String name;
    @JsonProperty("fieldDefinitions")
    private JsonNode fieldDefinitions;
    // Cache of the key names, filled lazily by getFieldDefinitionsNames and never serialised.
    @JsonIgnore
    private List<String> fieldDefinitionsList;

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }
    
	 // Builds the name list once from the node's keys, in the node's order, and then returns the
	 // cached list. Keys added later by addFieldDefinition are not reflected after the first call.
	 // Returns null while there are no definitions.
	 @JsonIgnore
	 public List<String> getFieldDefinitionsNames() {
		   if (this.fieldDefinitionsList == null && this.fieldDefinitions != null) {
			   this.fieldDefinitionsList = new ArrayList<String>();
			   this.fieldDefinitions.fieldNames().forEachRemaining(fieldName ->
			   	{
			   		this.fieldDefinitionsList.add(fieldName);
			   	});
		   }
		   return this.fieldDefinitionsList;
	 }
    
    // Creates an object node when there are no definitions yet. If the existing node is not an
    // object, for example an array, nothing is added. setAll overwrites a key of the same name, so
    // adding a name twice leaves one entry.
    public void addFieldDefinition(String fieldDefinitionName) {
    	ObjectNode fieldDefinitionsObjectNode = null; 
    	if (this.fieldDefinitions == null) {
    		this.fieldDefinitions = fieldDefinitionsObjectNode = ReplayDataWrapper.createObjectNode();
    	} else if (this.fieldDefinitions instanceof ObjectNode) {
    		fieldDefinitionsObjectNode = (ObjectNode) this.fieldDefinitions;
    	}
    	if(fieldDefinitionsObjectNode != null) {
            ObjectNode singlefieldDefinitionObjectNode = ReplayDataWrapper.createObjectNode();
            singlefieldDefinitionObjectNode.put(fieldDefinitionName, "place-holder");
        	fieldDefinitionsObjectNode.setAll(singlefieldDefinitionObjectNode);
    	}    	
    }

}
