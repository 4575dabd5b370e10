/*
 * Root JSON wrapper whose only property is "ReplayData", plus static helpers that read it from a
 * file or a built-in template and write it back as pretty-printed JSON. Every helper goes through
 * one lazily created shared ObjectMapper. Unknown properties are ignored both by the class
 * annotation and by the mapper setting. The read helpers return null after printing the stack
 * trace, while writeToFile passes its exceptions to the caller.
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "ReplayData"
})
public class ReplayDataWrapper {
	
	// Shared by every static helper here and created on first use by getMapperObject;
	// ReplayResultDataShape also reaches it through createObjectNode.
	static ObjectMapper mapper = null;
    
	@JsonProperty("ReplayData")
	private ReplayData replayData;
	
	@JsonProperty("ReplayData")
	public ReplayData getReplayData() {
		return replayData;
	}

	@JsonProperty("ReplayData")
	public void setReplayData(ReplayData replayData) {
		this.replayData = replayData;
	}
	
	/**
	 * Factory method that reads an instance from a JSON file.
	 * @param jsonFile
	 * @return Newly created instance, or null if the file could not be read.
	 */
	public static ReplayDataWrapper createFromJSONFile(File jsonFile) {
		ReplayDataWrapper replayDataWrapper = null;
        //JSON from file to Object  
        try {
        	ObjectMapper mapper = getMapperObject();
            replayDataWrapper = mapper.readValue(jsonFile, ReplayDataWrapper.class);
        } catch (IOException e) {
        	e.printStackTrace();
        }
	    return replayDataWrapper;
	}
	
	// Builds a fresh template by parsing a fixed JSON string, so each call returns a new,
	// independent object graph. The result has status "IN-PROCESS", an empty but non-null entries
	// list (so addReplayEntry works on it), and a result shape with an empty fieldDefinitions
	// object. Returns null if parsing fails.
	public static ReplayDataWrapper getInitialized() {
		ReplayDataWrapper replayDataWrapper = null;
        try {
        	ObjectMapper mapper = getMapperObject();
        	String jsonInString = "{ \"ReplayData\" : { \"ReplayStatus\" : \"IN-PROCESS\"," 
        			+ "\"ReplayId\" : \"replay-id-placeholder\", " 
        			+ "\"ReplayEntries\" : [  ], " 
        			+ "\"ResultDataShape\" : {" 
        			+ "\"name\" : \"result-datashapename-placeholder\",  " 
        			+ "\"fieldDefinitions\" : { } " 
        			+ "} } }";
            replayDataWrapper = mapper.readValue(jsonInString, ReplayDataWrapper.class);        	
        } catch (IOException e) {
        	e.printStackTrace();
        }
	    return replayDataWrapper;
	}
	
	// Writes the wrapper as indented JSON to the given file, replacing its contents; unlike the
	// readers it throws instead of returning null.
	public static void writeToFile(File replayMetadataTemplateFile, ReplayDataWrapper objectToWrite) 
			throws JsonGenerationException, JsonMappingException, IOException {
		ObjectMapper mapper = getMapperObject();
		mapper.writerWithDefaultPrettyPrinter().writeValue(replayMetadataTemplateFile, objectToWrite);	
	}

	// Package-visible so ReplayResultDataShape can build field-definition nodes from the same
	// mapper.
	static ObjectNode createObjectNode() {
		return getMapperObject().createObjectNode();
	}
	
	private static ObjectMapper getMapperObject() {
		if(mapper==null) {
			mapper = new ObjectMapper();
			// To prevent failure on unknown properties while deserialising.
	        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		}
		return mapper;
	}
	
	
}
