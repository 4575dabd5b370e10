/*
 * Test helper that sends named remote service calls through ClientHelper.makeServerCall. Each call
 * is built from a ValueCollection of named parameters and goes either to a management resource or
 * directly to a thing or thing template. Tests use it to create and tear down providers, things,
 * templates, value streams, models, analysis events and their mappings, and to feed timestamped
 * values. The replay helpers share one lookup, GetCurrentUserReplay. Its first row supplies the
 * replay key and entry count that export, history, deletion and comparison depend on.
 * compareReplays then checks the current replay's per-slice results against a reference JSON
 * export, field by field.
 */
package com.lorlevik.ap.test.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.datatransformer.json.ReplayData;
import com.lorlevik.datatransformer.json.ReplayDataWrapper;
import com.lorlevik.datatransformer.json.ReplayEntry;
import com.lorlevik.datatransformer.json.ReplayParamValues;
import com.lorlevik.thingworxconnector.utils.ReplayInstanceInfo;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the client, so each method is an independent round trip.
 * getCurrentReplayId returns an empty string when the replay table is empty, while
 * getCurrentReplayInstanceDetails and getCurrentReplayExecutionHistory read row 0 directly.
 */
public class TestTWXServiceCaller {

	private static final Logger LOG = LoggerFactory.getLogger(TestTWXServiceCaller.class);

	/**
	 * Target names for Resources calls: model, replay, event and provider calls each go to their
	 * own API resource, while thing and template creation, deletion and listing go to
	 * EntityServices.
	 */
	private static final String MODEL_MGMT_RESOURCE_NAME = "TW.AnalysisServices.ModelManagementServicesAPI";

	private static final String REPLAY_MGMT_RESOURCE_NAME = "TW.AnalysisServices.ReplayManagementServicesAPI";

	private static final String EVENT_MGMT_RESOURCE_NAME = "TW.AnalysisServices.EventManagementServicesAPI";

	private static final String ENTITY_SERVICE_RESOURCE_NAME = "EntityServices";

	private static final String SEARCH_FUNCTIONS_RESOURCE_NAME = "SearchFunctions";

	private static final String PROVIDER_MGMT_RESOURCE_NAME = "TW.AnalysisServices.ProviderManagementServicesAPI";

	/**
	 * Every server call in this class goes through this client, which is set once in the
	 * constructor.
	 */
	private ConnectedThingClient twxConnectedClient;

	public TestTWXServiceCaller(ConnectedThingClient twxConnectedClient) {
		this.twxConnectedClient = twxConnectedClient;
	}

	/**
	 * Calls GetModel on the model management resource, passing the model's resource name and the
	 * provider name read from BrilabexConnectorConfig, and returns the server's InfoTable
	 * unchanged.
	 */
	public InfoTable getPublishedModelInfo(Model creoModel) throws Exception {
		LOG.info("getPublishedModelInfo called");
		ValueCollection localValueCollection = new ValueCollection();

		if (creoModel == null) {
			LOG.info("getPublishedModelInfo called : model null");						
		}
		
		LOG.info("isModelPublished called : resource name : " + creoModel.getResourceName() );	
		LOG.info("isModelPublished called : provider name : " + BrilabexConnectorConfig.getCreoAnalysisProvider() );
		
		localValueCollection.SetStringValue("modelName", creoModel.getResourceName());
		localValueCollection.SetStringValue("providerName", BrilabexConnectorConfig.getCreoAnalysisProvider());

		return ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				MODEL_MGMT_RESOURCE_NAME, "GetModel", localValueCollection);
	}

	/**
	 * Resolves the current replay id first, then requests ExportReplayData in JSON format. The
	 * call's returned table is not used, and an empty id is still sent when no replay exists.
	 */
	public void exportCurrentReplay() throws Exception {
		LOG.info("exportReplay called");
		String replayId = getCurrentReplayId();
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("replayId", replayId);
		localValueCollection.SetStringValue("exportFormat", "JSON");

		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				REPLAY_MGMT_RESOURCE_NAME, "ExportReplayData", localValueCollection);
	}

	/**
	 * Returns "All results have been updated" when every compared value matches; otherwise it
	 * prints each mismatch to standard output and returns "Update Results failed". Current results
	 * come from the execution history, one object per time slice. Reference results come from the
	 * JSON file, flattened across all replay entries in file order. The two lists are paired
	 * purely by index.
	 */
	public String compareReplays(File referenceJsonFile) throws Exception {
		String retval = "All results have been updated";
		
		InfoTable replayExecutionHistoryInfoTable = getCurrentReplayExecutionHistory();
		// The history row count bounds both the collection loop and the pairing loop. The
		// reference file therefore needs at least this many result rows; otherwise
		// referenceResultsJSON.get(i) throws IndexOutOfBoundsException.
		long sliceCount = replayExecutionHistoryInfoTable.getRowCount();
		
		List<JSONObject> currentResultsJSON = new ArrayList<JSONObject>();
		for ( int i = 0; i < sliceCount; i++) {
			// Each history row holds its result as a serialized JSON object. Only its "rows" array
			// is read, and only element 0 of that array is kept, giving one current result per
			// slice.
			JSONObject resultEntry = (JSONObject)replayExecutionHistoryInfoTable.getRow(i).getJSONSerializedValue("result");
			
			Iterator<String> resultKeys = resultEntry.keys();
			
			while( resultKeys.hasNext() ) {
			    String resultKey = resultKeys.next();
		        if(resultKey.equals("rows")) {
			        JSONArray resultValue = resultEntry.getJSONArray(resultKey);
			        currentResultsJSON.add(resultValue.getJSONObject(0));
			    }
			}			
		}	
		
		List<JsonNode> referenceResultsJSON = new ArrayList<JsonNode>();
		// Parses the reference export through ReplayDataWrapper. Every row of every entry's result
		// is appended, so an entry with two result rows fills two consecutive reference slots.
		ReplayDataWrapper replayDataWrapper = ReplayDataWrapper.createFromJSONFile(referenceJsonFile);
		ReplayData replayData = replayDataWrapper.getReplayData();
		List<ReplayEntry> replayEntries = replayData.getReplayEntries();
						
		for( ReplayEntry replayEntry : replayEntries ) {
			ReplayParamValues replayResult = replayEntry.getResult();
			List<JsonNode> replayResultRows = replayResult.getRows();
			for( JsonNode replayResultRow : replayResultRows ) {
				referenceResultsJSON.add(replayResultRow);
			}				
		}
		
		// Walks slice i of the current run against reference slot i, checking every key present in
		// the current result; keys that exist only in the reference row are never examined.
		for ( int i = 0; i < sliceCount; i++ ) {
			JSONObject currentResult = currentResultsJSON.get(i);
			JsonNode referenceResult = referenceResultsJSON.get(i);
			
			Iterator<String> currentResultKeys = currentResult.keys();
			
			while(currentResultKeys.hasNext()) {
			    String currentResultKey = currentResultKeys.next();		    	
			    // REGENERATION_STATUS is skipped. Every other key is treated as numeric and looked
			    // up under the same name in the reference row.
			    if(!currentResultKey.equals("REGENERATION_STATUS")) {
			    	JsonNode referenceResultValue = referenceResult.get(currentResultKey);
				    Object currentResultValue = currentResult.get(currentResultKey);
				    // Both sides are parsed from text to Double. The reference text has its double
				    // quotes stripped because a JsonNode text node's toString includes them: "3.5"
				    // with quotes becomes 3.5 and matches a current 3.5. Double.equals compares
				    // exactly, with no tolerance, and non-numeric text throws
				    // NumberFormatException.
				    Double currentValue = Double.parseDouble(currentResultValue.toString());
				    Double referenceValue = Double.parseDouble(referenceResultValue.toString().replaceAll("\"", ""));
				    if( !currentValue.equals(referenceValue)) {
				    	// Slice numbers are printed 1-based, so i = 0 prints Timeslice Number 1.
				    	// The loop keeps going after a mismatch, so every differing property is
				    	// listed.
				    	System.out.println("Update Result failed for Timeslice Number " + (i + 1));
				    	System.out.println("Property : " + currentResultKey);
				    	System.out.println("Reference Result : " + referenceResultValue.toString());
				    	System.out.println("Current Result : " + currentResultValue.toString());
				    	retval = "Update Results failed";
				    }
				}
			}			
		}	
		return retval;		
	}

	/**
	 * Builds a ReplayInstanceInfo from the first row of the current replay table, after converting
	 * that row into a plain map of field names to raw values.
	 */
	public ReplayInstanceInfo getCurrentReplayInstanceDetails() throws Exception {
		LOG.info("getCurrentReplayInstanceDetails called");
		InfoTable result = getCurrentReplayInfoTable();
		return ReplayInstanceInfo.build(convertValueCollectionToMap(result.getRow(0)));
	}

	/**
	 * Returns the "key" field of the first current-replay row, or the empty string when the table
	 * has no rows. deleteCurrentReplayInstance relies on that empty string to skip deletion.
	 */
	public String getCurrentReplayId() throws Exception {
		LOG.info("getCurrentReplayId called");
		InfoTable result = getCurrentReplayInfoTable();
		if (result.getLength() > 0)
			return result.getRow(0).getStringValue("key");
		else
			return "";
	}

	/**
	 * Calls GetCurrentUserReplay twice: once inside getCurrentReplayId for the key, and once here
	 * for TotalInputEntries. That count is sent as maxItems, so history is requested for as many
	 * items as the replay has input entries. compareReplays takes the returned row count as its
	 * slice count.
	 */
	public InfoTable getCurrentReplayExecutionHistory() throws Exception {
		LOG.info("getCurrentReplayExecutionHistory called");
		String replayId = getCurrentReplayId();
		InfoTable replayInfoTable = getCurrentReplayInfoTable();
		String sliceCount = replayInfoTable.getRow(0).getStringValue("TotalInputEntries");
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("replayId", replayId);
		localValueCollection.SetStringValue("maxItems", sliceCount);

		return ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				REPLAY_MGMT_RESOURCE_NAME, "GetReplayExecutionHistory", localValueCollection);
	}

	/**
	 * Sends an empty parameter collection. The returned table is the shared source of replay state
	 * for every replay helper above.
	 */
	public InfoTable getCurrentReplayInfoTable() throws Exception {
		LOG.info("getCurrentReplayInfoTable called");
		return ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				REPLAY_MGMT_RESOURCE_NAME, "GetCurrentUserReplay", new ValueCollection());
	}


	/**
	 * Deletes by explicit id and sends whatever id it is given; deleteCurrentReplayInstance is the
	 * variant that skips the empty id.
	 */
	public void deleteReplayInstance(String replayId) throws Exception {
		LOG.info("deleteReplayInstance called: " + replayId);
		ValueCollection argsValueCollection = new ValueCollection();
		argsValueCollection.SetStringValue("replayId", replayId);

		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME,
				"DeleteReplay", argsValueCollection);
	}

	/**
	 * Copies each field name, with its value unwrapped through getValue, into a new HashMap. A
	 * null row yields null rather than an empty map, and that null is handed straight to
	 * ReplayInstanceInfo.build.
	 */
	private Map<String, Object> convertValueCollectionToMap(ValueCollection row) {
		if (row != null) {
			Map<String, Object> retVal = new HashMap<>();
			row.forEach((key, value) -> {
				retVal.put(key, value.getValue());
			});
			return retVal;
		}
		return null;
	}
	
	/**
	 * Looks up an analysis event by model, event name, source entity and provider, sending
	 * alertName and eventProperty as empty strings. Returns the first match's key, or the empty
	 * string when nothing matches.
	 */
	public String getEventId(String modelName, String eventName, String sourceThingName, String providerName) throws Exception {
		LOG.info("getEventIdForModel called for model: " + modelName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("modelName", modelName);
		localValueCollection.SetStringValue("alertName", "");
		localValueCollection.SetStringValue("eventProperty", "");
		localValueCollection.SetStringValue("eventName", eventName);
		localValueCollection.SetStringValue("sourceEntityName", sourceThingName);
		localValueCollection.SetStringValue("providerName", providerName);
		InfoTable result = ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				EVENT_MGMT_RESOURCE_NAME, "GetAnalysisEvent", localValueCollection);
		if ( result.getLength() > 0 ) {
			return result.getRow(0).getStringValue("key");
		}
		
		return "";
	}
	
	/**
	 * Creates a thing from the GenericThing template via EntityServices.CreateThing;
	 * CreateThingFromThingTemplate makes the same call with a caller-chosen template.
	 */
	public void initializeThing(String thingName) throws Exception {
		LOG.info("initializeThing called: ThingName: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", thingName);
		localValueCollection.SetStringValue("thingTemplateName", "GenericThing");
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "CreateThing", localValueCollection);
	}
	
	/**
	 * Sends the JSON search expression {"name": thingName} to SearchThings and prints each key of
	 * the first result row's thingResults object to standard output. Nothing is returned to the
	 * caller.
	 */
	public void searchThing(String thingName) throws Exception {
		LOG.info("searchThing called: ThingName: " + thingName);
		String searchExpressionString = "\"name\":\"" + thingName + "\"";
		
		JSONObject searchExpressionJSON = new JSONObject();
		searchExpressionJSON.put("name", thingName);
		
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetJSONValue("searchExpression", searchExpressionJSON);
		
		
		
		InfoTable result = ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				SEARCH_FUNCTIONS_RESOURCE_NAME, "SearchThings", localValueCollection);
		
		JSONObject resultEntry = (JSONObject)result.getRow(0).getJSONSerializedValue("thingResults");
		
		Iterator<String> resultKeys = resultEntry.keys();
		
		while( resultKeys.hasNext() ) {
		    String resultKey = resultKeys.next();
		    System.out.println(resultKey);
		}			
	}
	
	/**
	 * timeSlices maps a timestamp string, parsed by Joda DateTime.parse, to a map of property name
	 * to value text. Each property of each slice becomes its own server call, so three slices of
	 * four properties make twelve calls. Values are sent as strings.
	 */
	public void uploadThingProperties(String thingName, Map<String, Map> timeSlices) throws NumberFormatException, Exception {
		
		for ( Entry<String, Map> timestamp : timeSlices.entrySet() ) {
			Map<String, String> propertyMap = timestamp.getValue();
			for( Entry<String, String> propertyEntry : propertyMap.entrySet()) {
				AddNumberValueStreamEntryForThing(thingName, DateTime.parse(timestamp.getKey()), 
						propertyEntry.getKey(), propertyEntry.getValue());
			}
		}
	}
	
	/**
	 * Writes one value straight to the named thing's AddNumberValueStreamEntry service. The Joda
	 * timestamp is converted to epoch milliseconds before sending.
	 */
	private void AddNumberValueStreamEntryForThing(String thingName, DateTime dateTime, String key, String value) throws Exception {
		LOG.info("AddNumberValueStreamEntryForThing called for sourceThing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("propertyName", key);
		localValueCollection.SetStringValue("value", value);		
		localValueCollection.SetDateTimeValue("timestamp", dateTime.toDate().getTime());
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things, thingName, 
				"AddNumberValueStreamEntry", localValueCollection);		
	}
	
	/**
	 * Asks model management to create or update the thing template and thing for the given model
	 * and provider pair.
	 */
	public void createOrUpdateThingTemplateAndThingForModel(String modelName, String providerName) throws Exception {		
		LOG.info("createOrUpdateThingTemplateAndThingForModel called for ModelName: " 
					+ modelName + " and ProviderName: " + providerName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("modelName", modelName);
		localValueCollection.SetStringValue("providerName", providerName);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources, 
				MODEL_MGMT_RESOURCE_NAME, "CreateOrUpdateThingTemplateAndThingForModel", localValueCollection);
	}
	
	/**
	 * The order matters. The event has to exist before getEventId can return its key, and that key
	 * is needed by both auto-mapping calls, which map inputs first and then results from the same
	 * source entity. If the lookup finds nothing, both mappings are sent with an empty
	 * analysisEventId.
	 */
	public void createAnalysisEventAndMapProperties( String modelName, String providerName ) throws Exception {
		
		LOG.info("createAnalysisEvent called for ModelName: " + modelName + " and ProviderName: " + providerName);
		// Joins provider, model and AnalysisThing with hyphens, so provider P and model M give
		// P-M-AnalysisThing. The same name is used to create, find and map the event.
		String sourceEntityName = providerName + "-" + modelName + "-AnalysisThing";
		
		// Create the Analysis Event
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("modelName", modelName);
		localValueCollection.SetStringValue("providerName", providerName);
		localValueCollection.SetStringValue("sourceEntityName", sourceEntityName);
		localValueCollection.SetStringValue("eventName", "AnyDataChange");
		localValueCollection.SetBooleanValue("isSimulation", false);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources, 
				EVENT_MGMT_RESOURCE_NAME, "CreateAnalysisEvent", localValueCollection);
		
		// Get the Analysis Event Id
		String eventId = getEventId(modelName, "AnyDataChange", sourceEntityName, providerName);
		
		// Create the input mappings
		ValueCollection localInputsValueCollection = new ValueCollection();
		localInputsValueCollection.SetStringValue("analysisEventId", eventId);
		localInputsValueCollection.SetStringValue("mappingType", "inputs");
		localInputsValueCollection.SetStringValue("sourceEntityName", sourceEntityName);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources, 
				EVENT_MGMT_RESOURCE_NAME, "CreateAutoMappingFromEntity", localInputsValueCollection);
		
		// Create the result mappings
		ValueCollection localResultsValueCollection = new ValueCollection();
		localResultsValueCollection.SetStringValue("analysisEventId", eventId);
		localResultsValueCollection.SetStringValue("mappingType", "results");
		localResultsValueCollection.SetStringValue("sourceEntityName", sourceEntityName);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources, 
				EVENT_MGMT_RESOURCE_NAME, "CreateAutoMappingFromEntity", localResultsValueCollection);
		
	}	

	/**
	 * Creates a thing named thingName-ValueStream from the ValueStream template and returns that
	 * name, ready to pass to AssignValueStreamToThing.
	 */
	public String CreateValueStream(String thingName) throws Exception {
		LOG.info("CreateValueStream called for Thing: " + thingName);
		String valueStreamName = thingName + "-ValueStream";
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", valueStreamName);
		localValueCollection.SetStringValue("thingTemplateName", "ValueStream");
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "CreateThing", localValueCollection);
		
		return valueStreamName;
	}
	
	public void CreateThingFromThingTemplate(String thingName, String thingTemplateName) throws Exception {
		LOG.info("CreateValueStream called for Thing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", thingName);
		localValueCollection.SetStringValue("thingTemplateName", thingTemplateName);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "CreateThing", localValueCollection);
	}

	/**
	 * Calls SetValueStream on the thing itself (Things entity type) rather than through
	 * EntityServices, passing the value stream's name.
	 */
	public void AssignValueStreamToThing(String sourceThingName, String valueStreamName) throws Exception {
		LOG.info("AssignValueStreamToThing called for sourceThing: " + sourceThingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", valueStreamName);
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things, sourceThingName, 
				"SetValueStream", localValueCollection);		
	}
	
	/**
	 * Reads the thing's current property values and enables logging for every returned field
	 * except name, description, thingTemplate, key and tags. The setting is applied to the
	 * template named thingName plus "Template" (thing Pump gives PumpTemplate), with one
	 * SetPropertyLogging call per property.
	 */
	public void SetLoggingForProperties(String thingName) throws Exception {
		LOG.info("SetLoggingForProperties called for thingTemplate: " + thingName);
		String thingTemplateName = thingName + "Template";
		ValueCollection localValueCollection = new ValueCollection();
		InfoTable result = ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things, thingName, 
				"GetPropertyValues", localValueCollection);			
		Set<String> propertyNames = result.getFirstRow().keySet();
		for ( String propertyName : propertyNames ) {
			if ( propertyName.equals("name") ||
					propertyName.equals("description") || 
						propertyName.equals("thingTemplate") || 
							propertyName.equals("key") || 
								propertyName.equals("tags") ) {
				
			}
			else {
				ValueCollection propValueCollection = new ValueCollection();
				propValueCollection.SetStringValue("propertyName", propertyName);
				propValueCollection.SetBooleanValue("enabled", true);		
				ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.ThingTemplates, 
						thingTemplateName, "SetPropertyLogging", propValueCollection);		
			}
		}
	}
	
	public void DeleteThing(String thingName) throws Exception {
		LOG.info("DeleteThing called for Thing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", thingName);
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "DeleteThing", localValueCollection);
	}
	
	/**
	 * Sends EnableThing and then RestartThing with the same empty parameter collection, so the
	 * thing is enabled before it is restarted.
	 */
	public void EnableAndRestartThing(String thingName) throws Exception {
		LOG.info("EnableAndRestartThing called for Thing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();		
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things,
				thingName, "EnableThing", localValueCollection);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things,
				thingName, "RestartThing", localValueCollection);
	}
	
	/**
	 * Calls DisableThing on the thing itself with no parameters.
	 */
	public void DisableThing(String thingName) throws Exception {
		LOG.info("DisableThing called for Thing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Things,
				thingName, "DisableThing", localValueCollection);
	}
	
	/**
	 * Removes a template through EntityServices by name.
	 */
	public void DeleteThingTemplate(String thingTemplateName) throws Exception {
		LOG.info("DeleteThingTemplate called for ThingTemplate: " + thingTemplateName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("name", thingTemplateName);
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "DeleteThingTemplate", localValueCollection);
	}
	
	/**
	 * Reuses one eventId collection for both calls, disabling the event before deleting it.
	 */
	public void DisableAndDeleteAnalysisEvent(String eventId) throws Exception {
		LOG.info("DeleteAnalysisEvent called for eventId: " + eventId);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("eventId", eventId);
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				EVENT_MGMT_RESOURCE_NAME, "DisableAnalysisEvent", localValueCollection);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				EVENT_MGMT_RESOURCE_NAME, "DeleteAnalysisEvent", localValueCollection);
	
	}
	
	public void CreateAnalysisProvider(String providerName, String connectorName) throws Exception {
		LOG.info("CreateAnalysisProvider called for provider: " + providerName 
				+ " and connector: " + connectorName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("providerName", providerName);
		localValueCollection.SetStringValue("connectorName", connectorName);
		localValueCollection.SetBooleanValue("compressIOFiles", false);
		localValueCollection.SetBooleanValue("writeIOToFile", false);
		localValueCollection.SetBooleanValue("allowMultipleInstancesOfAnalysis", false);
		localValueCollection.SetBooleanValue("isIdentityAutoGenerated", false);
		localValueCollection.SetStringValue("description", "Creo Test Analysis Provider");
		localValueCollection.SetNumberValue("minCPU", 0.1);
		localValueCollection.SetLongValue("purgeJobsAge", 24);
		localValueCollection.SetLongValue("minDisk", 256);
		localValueCollection.SetLongValue("minMem", 64);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				PROVIDER_MGMT_RESOURCE_NAME, "CreateProvider", localValueCollection);
		
	}
	
	/**
	 * Does nothing when there is no current replay, because getCurrentReplayId returns the empty
	 * string in that case.
	 */
	public void deleteCurrentReplayInstance() throws Exception {
		String currentReplayId = getCurrentReplayId();
		if (!currentReplayId.equals("")) {
			deleteReplayInstance(currentReplayId);
		}
	}
	
	/**
	 * Deletes the model identified by both provider name and model name through model management.
	 */
	public void DeleteAnalysisModel(String modelName, String providerName) throws Exception {
		LOG.info("DeleteAnalysisModel called for model: " + modelName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("providerName", providerName);
		localValueCollection.SetStringValue("modelName", modelName);
		
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				MODEL_MGMT_RESOURCE_NAME, "DeleteModel", localValueCollection);
	}
	
	/**
	 * Removes a provider by name through the provider management resource.
	 */
	public void DeleteAnalysisProvider(String providerName) throws Exception {
		LOG.info("DeleteAnalysisProvider called for provider: " + providerName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("providerName", providerName);
		ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				PROVIDER_MGMT_RESOURCE_NAME, "DeleteProvider", localValueCollection);
	}
	
	/**
	 * Returns true when GetEntityList returns at least one Thing entity for the given nameMask,
	 * and false for an empty list.
	 */
	public boolean ThingExists(String thingName) throws Exception {
		LOG.info("thingExists called for Thing: " + thingName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("nameMask", thingName);
		localValueCollection.SetStringValue("type", "Thing");
		
		InfoTable result = ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "GetEntityList", localValueCollection);
		
		if ( result.getLength() > 0 ) {
			return true;			
		}
		else {
			return false;
		}
	}
	
	/**
	 * Same check as ThingExists, but the type is set to ThingTemplate, so only templates are
	 * listed.
	 */
	public boolean ThingTemplateExists(String thingTemplateName) throws Exception {
		LOG.info("thingExists called for Thing: " + thingTemplateName);
		ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("nameMask", thingTemplateName);
		localValueCollection.SetStringValue("type", "ThingTemplate");
		
		InfoTable result = ClientHelper.makeServerCall(twxConnectedClient, BrilabexEntityTypes.Resources,
				ENTITY_SERVICE_RESOURCE_NAME, "GetEntityList", localValueCollection);
		
		if ( result.getLength() > 0 ) {
			return true;			
		}
		else {
			return false;
		}
	}
}
