package com.lorlevik.ap.utils;

import com.lorlevik.ac.defs.model.ACAnalysisDefinition;
import com.lorlevik.ac.defs.model.ACProperty;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.lorlevik.ap.AnalysisProviderException;
import com.sm.javax.langx.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Analysis provider model converter converts creo analysis definition to brilabex analysis model
 */
public enum AnalysisProviderModelConverter {
	INSTANCE;
		
	/**
	 * Updates TWX model with the Creo analysis definition details
	 * @param data TWX model
	 * @param creoAnalysisDef Creo Analysis Definition
	 * @return the updated model
	 */
	public Model updateModelWithAnalysisDefinition(Model data, ACAnalysisDefinition creoAnalysisDef) throws AnalysisProviderException {

		// Inputs and outputs are converted before any change to the model, so a failure here
		// leaves the passed model untouched.
		List <ParamField> inputList = addAnalysisParameters(creoAnalysisDef.getInputs() );
		List <ParamField> outputList = addAnalysisParameters(creoAnalysisDef.getOutputs());
		
		// A definition with no inputs and no outputs is rejected; having only one of the two is
		// allowed.
		if(inputList.size()==0 && outputList.size()==0)
			throw new AnalysisProviderException("Model without parameter definitions");

		// The arrays are sized now and filled later by toArray, which relies on the lists not
		// changing size in between.
		ParamField inputs[] = new ParamField[inputList.size()];
		ParamField outputs[] = new ParamField[outputList.size()];
			
		String originalResourceName = data.getResourceName();
		String creoResourceName = creoAnalysisDef.getName();
				
		// An empty model name takes the Creo name; otherwise the names must match ignoring case,
		// or the model is left unnamed-changed and loading fails.
		if (Strings.isEmpty(originalResourceName)) 
			data.setResourceName(creoResourceName);
		else if (!originalResourceName.equalsIgnoreCase(creoResourceName)) 
			throw new AnalysisProviderException("Failed to load expected model in Creo");	
				
		String downloadUrl = creoAnalysisDef.getDownloadURL();
		// A download URL from the definition always wins; the placeholder is written only when
		// both the definition and the model have none.
		if(Strings.isEmpty(downloadUrl)){
			if(Strings.isEmpty(data.getDownloadURL())){
				data.setDownloadURL("http://dummy:8080/dummypath");
			}
		} else {
			data.setDownloadURL(downloadUrl);
		}
			
		inputList.toArray(inputs);
		outputList.toArray(outputs);
		
		data.setInputData(inputs);
		data.setResultsData(outputs);
		
		// The model is marked available only after names, URL and parameters have all been set.
		data.setAvailable(true);
		
		return data;
	}
	
	/**
	 * Converts creo analysis model parameters to brilabex model parameters
	 * @param creoDefParams creo analysis definition parameters
	 * @return the brilabex model parameters
	 */
	public List <ParamField> addAnalysisParameters(List <? extends ACAnalysisDefinition.Connector> creoDefParams){
  	    List <ParamField> params = new ArrayList<ParamField>();
  	   
  	    // Output order follows the order of the definition's connectors, one field per connector,
  	    // duplicates kept.
  	    creoDefParams.forEach( input -> {
  	    	ParamField twxModelParam = INSTANCE.createModelParamField(input);
  	    	params.add(twxModelParam);
  	    });
  	    return params;
	}
	
	/**
	 * Creates ParamField from creo ACProperty definition
	 * @param property creo property definition
	 * @return the created ParamField
	 */
	public ParamField createModelParamField(ACProperty property){
		// Every field is built with the fixed group "root" and the same two integer arguments of
		// 1; only name and type vary.
		ParamField inputParam = new ParamField(property.getName(), "root", Integer.valueOf(1), Integer.valueOf(1), getTWXType(property.getType()));

		inputParam.setDescription(property.getDescription());
		inputParam.setDefaultValue(property.getDefaultValue()); 
		inputParam.setUnit(property.getUnit()); 		
		return inputParam;
	}
	
	public String getTWXType(ACProperty.Type type){
		
		String baseType;
 		// Types not listed below, including any null type, fall through to STRING.
 		if (type == ACProperty.Type.STRUCT  || type == ACProperty.Type.ARRAY) 
   			baseType = "INFOTABLE";
   		else if (type==ACProperty.Type.FILE)
   			baseType = "HYPERLINK";
   	    else if (type==ACProperty.Type.DOUBLE)
   	    	baseType = "NUMBER";
   	    else if (type==ACProperty.Type.BOOLEAN)
   	    	baseType = "BOOLEAN";
   		else
   			//Rest are basic types
   			baseType="STRING";
 		return baseType;
	}
}
