/*
 * Wraps the service calls the connector makes to the Brilabex server, each through
 * ClientHelper.makeServerCall with the shared AnalysisSDKAgent. Every static method packs its
 * arguments into a ValueCollection, calls a named service on a resource, thing or subsystem, and
 * reads the returned InfoTable. Model methods check for, create or edit a model and then enable
 * it; replay methods create, look up, export, upload results for, import and delete replay
 * instances. Replay input data is built by reading the event's input mappings and the thing's
 * property history, then renaming properties to model fields. The only shared state is two static
 * caches that hold the server and extension versions after their first successful lookup.
 */
package com.lorlevik.thingworxconnector.utils.servercalls;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.ReplayInfo;
import com.lorlevik.ap.utils.CustomDataHolder;
import com.lorlevik.thingworxconnector.utils.ReplayInstanceInfo;
import com.lorlevik.thingworxconnector.utils.BrilabexConnectorConfig;
import com.lorlevik.thingworxconnector.utils.versioning.AnalysisProviderVersion;
import com.lorlevik.thingworxconnector.utils.versioning.BrilabexVersion;
import com.lorlevik.thingworxconnector.utils.versioning.VersionUtils;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.BlobPrimitive;

import java.io.File;
import java.net.Inet4Address;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, so callers never create an instance; the class-wide unchecked
 * suppression covers the whole class rather than one statement.
 */
@SuppressWarnings("unchecked")
public class TWXServiceCaller {

	private static final Logger LOG = LoggerFactory.getLogger(TWXServiceCaller.class);
	/**
	 * Resource that owns the model services GetModel, CreateModelWithManualDatashapesAndFile,
	 * EditModelAndDatashapes and EnableModel.
	 */
	private static final String MODEL_MGMT_RESOURCE_NAME = "TW.AnalysisServices.ModelManagementServicesAPI";
	/**
	 * Resource that owns the replay services used here: create, current-user lookup, export,
	 * delete and result import.
	 */
	private static final String REPLAY_MGMT_RESOURCE_NAME = "TW.AnalysisServices.ReplayManagementServicesAPI";
	private static final String EVENT_MGMT_RESOURCE_NAME = "TW.AnalysisServices.EventManagementServicesAPI";
	/**
	 * Repository root that importReplayResults prefixes to the replay-keyed file name, so it must
	 * match where uploadReplayResultData saved the file.
	 */
	private static final String REPLAY_EXPORT_REPOSITORY_PATH = "/Brilabex/FileRepositories/TW.AnalysisServices.ReplayExportRepository/";
	private static final String ANALYSIS_PROVIDER_EXTENSION = "analysisprovider-extension";
	private static final String WS_COMMUNICATION_SUBSYSTEM = "WSCommunicationsSubsystem";
	private static final String PLATFORM_SUBSYSTEM = "PlatformSubsystem";
	/**
	 * Lazily filled by getBrilabexVersion; stays null until a lookup succeeds, so a failed lookup
	 * is retried on the next call.
	 */
	private static BrilabexVersion TWX_VERSION = null;
	private static AnalysisProviderVersion ANALYSIS_PROVIDER_VERSION = null;

	/**
	 *
	 * Checks if given model was published to the Brilabex
	 *
	 * @param creoModel
	 * @return
	 * @throws Exception
	 */
	public static boolean isModelPublished(final Model creoModel) throws Exception {

		LOG.info("isModelPublished called");

		// Create value collection class for required parameters
		final ValueCollection localValueCollection = new ValueCollection();

		if (creoModel == null) {
			LOG.info("isModelPublished called : model null");
		}

		LOG.info("isModelPublished called : resource name : " + creoModel.getResourceName());
		LOG.info("isModelPublished called : provider name : " + BrilabexConnectorConfig.getCreoAnalysisProvider());

		// Resource Name is same as Model name
		localValueCollection.SetStringValue("modelName", creoModel.getResourceName());
		localValueCollection.SetStringValue("providerName", BrilabexConnectorConfig.getCreoAnalysisProvider());

		// Make Resource call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, MODEL_MGMT_RESOURCE_NAME, "GetModel", localValueCollection);

		// The model is looked up by resource name plus the configured Creo provider, so any
		// returned row counts as published and zero rows means not published.
		if (result.getLength() > 0) {
			return true;
		}

		// No Results Returned
		return false;

	}

	/**
	 *
	 * Publish a new model to Brilabex.
	 *
	 * @param creoModel
	 * @throws Exception
	 */
	public static void publishNewModel(final Model creoModel, final List<CustomDataHolder> customData) throws Exception {

		LOG.info("publishNewModel called");

		// Add model base information
		if (!isModelPublished(creoModel)) {
			// Creation path: a model not yet known for this name and provider is created with its
			// data shapes and file, then enabled; the else branch edits it instead, and editModel
			// enables it too.
			final ValueCollection localValueCollection = new ValueCollection();

			localValueCollection.SetStringValue("modelName", creoModel.getResourceName());
			localValueCollection.SetStringValue("description", "Model uploaded from Creo session");
			localValueCollection.SetStringValue("providerName", BrilabexConnectorConfig.getCreoAnalysisProvider());
			localValueCollection.SetStringValue("fileURL", creoModel.getDownloadURL());

			// Input and result data are serialized to JSON strings with the custom naming
			// strategy, so the JSON keys follow that strategy rather than the plain Java property
			// names.
			ObjectMapper mapper = new ObjectMapper();
			mapper.setPropertyNamingStrategy(new TWXPropertyNamingStrategy());
			String inputjson = mapper.writeValueAsString(creoModel.getInputData());
			String outputjson = mapper.writeValueAsString(creoModel.getResultsData());
			localValueCollection.SetJSONValue("inputDatashapeJson", inputjson);
			localValueCollection.SetJSONValue("outputDatashapeJson", outputjson);

			// Table layout for custom data: three string columns, one row per CustomDataHolder.
			// customData must not be null because forEach is called on it, while an empty list
			// sends an empty table.
			DataShapeDefinition dsd = new DataShapeDefinition();
			dsd.addFieldDefinition(new FieldDefinition("name", BaseTypes.STRING));
			dsd.addFieldDefinition(new FieldDefinition("type", BaseTypes.STRING));
			dsd.addFieldDefinition(new FieldDefinition("value", BaseTypes.STRING));
			InfoTable infoTable = new InfoTable(dsd);

			// The setter calls sit in a try because SetStringValue throws a checked exception that
			// a forEach lambda cannot pass on; the row is added after the catch either way.
			customData.forEach(data -> {
				ValueCollection customDataValueCollection = new ValueCollection();
				try {
					customDataValueCollection.SetStringValue("name", data.getName());
					customDataValueCollection.SetStringValue("type", data.getType());
					customDataValueCollection.SetStringValue("value", data.getValue());
				} catch (Exception e) {

					e.printStackTrace();
				}
				infoTable.addRow(customDataValueCollection);
			});

			localValueCollection.SetInfoTableValue("customData", infoTable);

			// Create resource using Manual Data shape declaration and file
			ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, MODEL_MGMT_RESOURCE_NAME, "CreateModelWithManualDatashapesAndFile",
					localValueCollection);

			// Make model as enabled
			enableModel(creoModel);

		} else {
			// model published already simply edit it
			editModel(creoModel);
		}

	}

	/**
	 *
	 * Edit model
	 *
	 * @param creoModel
	 * @throws Exception
	 */
	private static void editModel(final Model creoModel) throws Exception {

		// Add model base information
		final ValueCollection localValueCollection = new ValueCollection();

		// Sends the same name, description, provider, file URL and data shape JSON as the create
		// path but no custom data table, and calls EditModelAndDatashapes instead of the create
		// service.
		localValueCollection.SetStringValue("modelName", creoModel.getResourceName());
		localValueCollection.SetStringValue("description", "Model uploaded from Creo session");
		localValueCollection.SetStringValue("providerName", BrilabexConnectorConfig.getCreoAnalysisProvider());
		localValueCollection.SetStringValue("fileURL", creoModel.getDownloadURL());

		ObjectMapper mapper = new ObjectMapper();
		mapper.setPropertyNamingStrategy(new TWXPropertyNamingStrategy());
		String inputjson = mapper.writeValueAsString(creoModel.getInputData());
		String outputjson = mapper.writeValueAsString(creoModel.getResultsData());
		localValueCollection.SetJSONValue("inputDatashapeJson", inputjson);
		localValueCollection.SetJSONValue("outputDatashapeJson", outputjson);

		// Edit resource and its data shapes
		ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, MODEL_MGMT_RESOURCE_NAME, "EditModelAndDatashapes",
				localValueCollection);

		// Make model as enabled
		enableModel(creoModel);

	}

	/**
	 *
	 * Enable the model.
	 *
	 * @param creoModel
	 * @throws Exception
	 */
	public static void enableModel(final Model creoModel) throws Exception {

		LOG.info("enableModel called");

		final ValueCollection enableValueCollection = new ValueCollection();

		// settin params
		enableValueCollection.SetStringValue("modelName", creoModel.getResourceName());
		// The model is identified by resource name plus the configured provider, the same key
		// isModelPublished uses.
		enableValueCollection.SetStringValue("providerName", BrilabexConnectorConfig.getCreoAnalysisProvider());

		ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, MODEL_MGMT_RESOURCE_NAME, "EnableModel", enableValueCollection);

	}

	/**
	 *
	 * Create a Replay Instance for the given replay details.
	 *
	 * @param replayDetails
	 * @return
	 * @throws Exception
	 */
	public static ReplayInstanceInfo createReplay(final ReplayInfo replayDetails) throws Exception {

		LOG.info("createReplay called");

		final ValueCollection localValueCollection = new ValueCollection();

		// Setting Values
		localValueCollection.SetStringValue("eventId", replayDetails.getEventId());
		localValueCollection.SetStringValue("name", "CreoReplay");
		// The host is the local machine's host name; getLocalHost can throw UnknownHostException,
		// which propagates to the caller.
		localValueCollection.SetStringValue("host", Inet4Address.getLocalHost().getHostName());
		localValueCollection.SetStringValue("dataSource", replayDetails.getThingName());
		localValueCollection.SetDateTimeValue("startTime", replayDetails.getStartTime());
		localValueCollection.SetDateTimeValue("endTime", replayDetails.getEndTime());
		// The replay is requested as REALTIME with mapResults set, over the thing and time window
		// taken from replayDetails.
		localValueCollection.SetStringValue("replayType", "REALTIME");
		localValueCollection.SetBooleanValue("mapResults", true);

		// Make Resource call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME, "CreateReplay", localValueCollection);

		// Only the first returned row is used; its primitives are unwrapped into a plain map
		// before ReplayInstanceInfo is built from it.
		return ReplayInstanceInfo.build(convertValueCollectionToMap(result.getRow(0)));

	}

	/**
	 *
	 * Fetches the details of the current user's replay
	 *
	 * @return
	 * @throws Exception
	 */
	public static ReplayInstanceInfo getCurrentReplayInstanceDetails() throws Exception {

		LOG.info("getCurrentReplayInstanceDetails called");

		// Make Resource call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME, "GetCurrentUserReplay",
				new ValueCollection());

		// GetCurrentUserReplay takes no arguments and identifies the replay from the calling
		// session; as in createReplay, only row 0 is converted.
		return ReplayInstanceInfo.build(convertValueCollectionToMap(result.getRow(0)));
	}

	/**
	 * Gathers the current replay's input values from the thing's property history and returns them
	 * as timestamped records keyed by model field names. For a mapping {Temp to temperature} and a
	 * history row {timestamp: t, Temp: 21}, the result is one record with date t and properties
	 * {temperature: 21}. When the replay details are null, an empty list is returned without
	 * further server calls.
	 */
	public static List<TWXPropertyRecord> fetchCurrentReplayInputData() throws Exception {

		LOG.info("fetchCurrentReplayInputData()");

		List<TWXPropertyRecord> inputRecords = new ArrayList<>();

		final ReplayInstanceInfo replayInfo = getCurrentReplayInstanceDetails();

		if (replayInfo != null) {
			final Map<String, String> inputMapping = getAnalysisEventInputMapping(replayInfo.getEventId());

			// The replay's total input entry count becomes maxItems, so a value of 0 or less sends
			// no limit to the history query.
			long count = replayInfo.getTotalInputEntries();

			final List<Map<String, Object>> records = queryThingProperyHistory(replayInfo.getThingName(), inputMapping.keySet(), replayInfo.getStartTime(), replayInfo.getEndTime(),
					count);

			// Mapping property names to fields
			final List<Map<String, Object>> mappedRecords = records.stream().map(record -> {
				Map<String, Object> mappedRecord = new HashMap<>();

				// timestamp
				mappedRecord.put("timestamp", record.get("timestamp"));

				// mappings
				inputMapping.keySet().forEach(key -> mappedRecord.put(inputMapping.get(key), record.get(key)));
				return mappedRecord;
			}).collect(Collectors.toList());

			// Convert to property records
			inputRecords = mappedRecords.stream().map(record -> {
				// The timestamp value is cast to Joda DateTime, so history rows must carry their
				// timestamp as that type or a ClassCastException is thrown.
				DateTime timestamp = (DateTime) record.get("timestamp");

				Map<String, Object> properties = new HashMap<>();
				// Keeps only the mapped field values, leaving out the timestamp, which goes into
				// the record's date instead.
				inputMapping.values().forEach(key -> properties.put(key, record.get(key)));
				return new TWXPropertyRecord(timestamp.toDate(), properties);
			}).collect(Collectors.toList());

		}

		return inputRecords;

	}

	/**
	 * Builds a map from thing property name to model field name from the event's GetInputMappings
	 * rows. Collectors.toMap throws IllegalStateException if two rows share a PropertyName, and a
	 * null result yields an empty map.
	 */
	public static Map<String, String> getAnalysisEventInputMapping(String analysisEventId) throws Exception {

		LOG.info("getAnalysisEventInputMapping() : {}", analysisEventId);

		Map<String, String> inputMapping = new HashMap<>();

		final ValueCollection parameters = new ValueCollection();
		parameters.SetStringValue("analysisEventId", analysisEventId);

		// Make Resource call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, EVENT_MGMT_RESOURCE_NAME, "GetInputMappings", parameters);

		if (result != null) {
			inputMapping = result.getRows().stream()
					.collect(Collectors.toMap(row -> row.getStringValue("PropertyName"), row -> row.getStringValue("FieldName")));

		}

		LOG.info("Input Mapping : {}", inputMapping);

		return inputMapping;

	}

	/**
	 * Queries the named property history of a thing between two dates and returns each row as a
	 * plain map of column name to unwrapped value.
	 */
	public static List<Map<String, Object>> queryThingProperyHistory(final String thingName, final Set<String> properties, Date startDate, Date endDate, long maxItems) throws Exception {

		LOG.info("queryThingProperyHistory()");
		LOG.info("thingName : {}, properties : {}, statTime : {}, endTime : {}, maxItems : {}", thingName, properties, startDate, endDate, maxItems);

		// QueryNamedPropertyHistory takes the wanted properties as a table with name and
		// description columns; only name is filled for each property.
		final InfoTable propertyInfoTable = new InfoTable();
		propertyInfoTable.addField(new FieldDefinition("name", "STRING"));
		propertyInfoTable.addField(new FieldDefinition("description", "STRING"));

		properties.forEach(property -> {
			ValueCollection row = new ValueCollection();

			try {
				row.SetStringValue("name", property);
			} catch (Exception e) {
				// The checked exception is wrapped in RuntimeException because forEach lambdas
				// cannot throw checked exceptions; it still escapes to the caller.
				throw new RuntimeException(e);
			}

			propertyInfoTable.addRow(row);

		});

		final ValueCollection parameters = new ValueCollection();
		// oldestFirst returns rows in chronological order, which fetchCurrentReplayInputData keeps
		// when it builds records.
		parameters.SetBooleanValue("oldestFirst", true);
		parameters.SetDateTimeValue("startDate", startDate);
		parameters.SetDateTimeValue("endDate", endDate);
		parameters.SetInfoTableValue("propertyNames", propertyInfoTable);

		// Limit the number of returned items only when given
		if (maxItems > 0) {
			parameters.SetNumberValue("maxItems", maxItems);
		}

		// Make Thing call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Things, thingName, "QueryNamedPropertyHistory", parameters);

		// Extract Rows
		List<Map<String, Object>> records = new ArrayList<>();

		// A null result gives an empty list, so callers can iterate without a null check.
		if (result != null) {
			records = result.getRows().stream().map(TWXServiceCaller::convertValueCollectionToMap).collect(Collectors.toList());
		}
		return records;

	}

	/**
	 *
	 * Fetch the url for downloading/exporting the replay results.
	 *
	 * @param replayDetails
	 * @param exportFormat
	 * @return
	 * @throws Exception
	 */
	public static String getReplayDataDownloadUrl(final ReplayInstanceInfo replayDetails, final String exportFormat) throws Exception {

		// Asks the server to export the replay in the given format and returns the string in the
		// result column of the first row.
		LOG.info("getReplayDataDownloadUrl called For Replay: " + replayDetails.getReplayId());

		final ValueCollection localValueCollection = new ValueCollection();

		// settin params
		localValueCollection.SetStringValue("replayId", replayDetails.getReplayId());
		localValueCollection.SetStringValue("exportFormat", exportFormat);

		// Make Service Call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME, "ExportReplayData",
				localValueCollection);

		return result.getRow(0).getStringValue("result");

	}

	/**
	 *
	 * Delete the specified replay instance.
	 *
	 * @param replayId
	 * @throws Exception
	 */
	public static void deleteReplayInstance(final String replayId) throws Exception {

		LOG.info("deleteReplayInstance called: " + replayId);

		final ValueCollection argsValueCollection = new ValueCollection();

		// Replay Id
		argsValueCollection.SetStringValue("replayId", replayId);

		ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME, "DeleteReplay", argsValueCollection);

	}

	/**
	 *
	 * Convert the value collection to a simple object map.
	 *
	 * @param row
	 * @return
	 */
	private static Map<String, Object> convertValueCollectionToMap(final ValueCollection row) {

		// A null row yields null rather than an empty map, and ReplayInstanceInfo.build then
		// receives that null. Each entry's primitive wrapper is unwrapped with getValue, so map
		// values are plain Java objects.
		if (row != null) {
			final Map<String, Object> retVal = new HashMap<>();

			row.forEach((key, value) -> {
				retVal.put(key, value.getValue());
			});

			return retVal;
		}

		return null;
	}

	/**
	 *
	 * Method to upload result file to the Brilabex/FileRespository/TW.AnalysisServices.ReplayExportRepository
	 *
	 * @param replayResultsJSONFile
	 * @param replayId
	 * @throws Exception
	 */
	public static void uploadReplayResultData(final File replayResultsJSONFile, final String replayId) throws Exception {
		LOG.info("uploadReplayResultData called: " + replayResultsJSONFile.getPath());
		try {
			final ValueCollection localValueCollection = new ValueCollection();
			// For replayId r1 the repository path is //r1//r1.json, one folder per replay holding
			// a file named after it, which importReplayResults later reads.
			localValueCollection.SetStringValue("path", "//" + replayId + "//" + replayId + ".json");

			// Create byte array
			final BlobPrimitive blob = new BlobPrimitive(Files.readAllBytes(Paths.get(replayResultsJSONFile.getPath())));

			// Set The Content
			localValueCollection.setValue("content", blob);

			// SaveBinary is called on the repository thing, so this uses the Things entity type,
			// not Resources.
			ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Things, "TW.AnalysisServices.ReplayExportRepository", "SaveBinary", localValueCollection);

			// Delete result file
			replayResultsJSONFile.delete();
		} catch (Exception e) {
			// The local file is deleted only after SaveBinary returns; on any failure in reading
			// or uploading, it is left in place and the error is rethrown as a plain Exception
			// carrying only the original message.
			throw new Exception("Failed to upload replay result file to brilabex. " + e.getMessage());
		}

	}

	/**
	 * 
	 * Method to import replay results from the Brilabex/FileRespository/TW.AnalysisServices.ReplayExportRepository
	 * 
	 * @param replayId
	 * @throws Exception
	 */
	public static void importReplayResults(final String replayId) throws Exception {

		LOG.info("importReplayResults called: " + replayId);

		final ValueCollection localValueCollection = new ValueCollection();

		// For replayId r1 this gives the repository path followed by r1/r1.json, which matches
		// where uploadReplayResultData stores the file; the upload must therefore finish first.
		localValueCollection.SetStringValue("fileUrl", REPLAY_EXPORT_REPOSITORY_PATH + replayId + "/" + replayId + ".json");
		localValueCollection.SetStringValue("fileFormat", "JSON");

		ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, REPLAY_MGMT_RESOURCE_NAME, "ImportReplayResults", localValueCollection);

	}

	/**
	 * 
	 * Return the client request timeout derived from the ClientRequestTimeout value set in TWX Server
	 * 
	 * @return
	 * @throws AnalysisClientException
	 */
	public static int getClientRequstTimeoutValue() throws AnalysisClientException {

		LOG.info("getClientRequstTimeoutValue");

		// Fallback and floor of 30 seconds; any failure below is rethrown rather than returning
		// this value.
		int requestTimeout = 30;

		try {

			final ValueCollection localValueCollection = new ValueCollection();
			localValueCollection.SetStringValue("tableName", "CommonConfigTable");

			final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Subsystems, WS_COMMUNICATION_SUBSYSTEM,
					"GetConfigurationTable", localValueCollection);

			// The config values are cast straight to int, so a missing row or a non-Integer value
			// fails and is rethrown as AnalysisClientException.
			requestTimeout = (int) result.getRow(0).getValue("requestTimeout");
			int idleSessionTimeout = (int) result.getRow(0).getValue("idleSessionTimeout");
			// Leaves a safety margin below the server setting: above 300, subtract 60 (600 gives
			// 540); otherwise keep 80 percent (100 gives 80). The next line raises anything under
			// 30 to 30 (30 gives 24, then 30).
			requestTimeout = requestTimeout > 300 ? requestTimeout - 60 : (int) (requestTimeout * 0.8);
			requestTimeout = requestTimeout > 30 ? requestTimeout : 30;

			LOG.info("requestTimeout     : {}", requestTimeout);
			LOG.info("idleSessionTimeout : {}", idleSessionTimeout);

			return requestTimeout;

		} catch (Exception ex) {
			throw new AnalysisClientException("Failed to read ClientRequestTime settings from Brilabex Server.");
		}

	}

	/**
	 * 
	 * Return the current version of the Brilabex Server
	 * 
	 * @return
	 * @throws AnalysisProviderException
	 */
	public static BrilabexVersion getBrilabexVersion() throws AnalysisProviderException {

		// Computed once per JVM and then served from the static field; the lookup runs again only
		// while the field is still null.
		if (TWX_VERSION == null) {
			BrilabexVersion twxVersion = BrilabexVersion.UNKNOWN;

			LOG.debug("getBrilabexVersion");

			try {

				final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Subsystems, PLATFORM_SUBSYSTEM, "GetBrilabexVersion",
						new ValueCollection());

				// The server returns the version string in the result column, and VersionUtils
				// maps it, with the TWX prefix, onto a BrilabexVersion constant.
				final String twxVersionValue = (String) result.getRow(0).getValue("result");
				twxVersion = VersionUtils.toEnumValue(twxVersionValue, "TWX", BrilabexVersion.class);

			} catch (Exception ex) {
				throw new AnalysisProviderException("Failed to read Brilabex Server Version. " + ex.getMessage());
			}

			LOG.info("Brilabex Version : {}", twxVersion);

			TWX_VERSION = twxVersion;

		}

		return TWX_VERSION;

	}

	/**
	 * 
	 * Return the current version of the Analysis Provider
	 * 
	 * @return
	 * @throws AnalysisProviderException
	 */
	public static AnalysisProviderVersion getAnalysisProviderVersion() throws AnalysisProviderException {

		// Same lazy static caching as the Brilabex version. A failure leaves the field null, so
		// the lookup is retried on the next call.
		if (ANALYSIS_PROVIDER_VERSION == null) {
			AnalysisProviderVersion analysisProviderVersion = AnalysisProviderVersion.UNKNOWN;

			LOG.debug("getAnalysisProviderVersion");

			try {

				final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Subsystems, PLATFORM_SUBSYSTEM,
						"GetExtensionPackageList", new ValueCollection());

				// Scans the installed extension packages for the first row whose name equals the
				// analysis provider extension and takes its packageVersion string.
				Optional<String> value = result.getRows().stream().filter(row -> row.get("name").toString().equals(ANALYSIS_PROVIDER_EXTENSION))
						.map(row -> row.get("packageVersion").toString()).findFirst();

				if (value.isPresent()) {
					final String analysisProviderVersionValue = value.get();
					analysisProviderVersion = VersionUtils.toEnumValue(analysisProviderVersionValue, "AP", AnalysisProviderVersion.class);

				} else {
					// A missing extension becomes an exception so that it is reported through the
					// same AnalysisProviderException as a failed server call.
					throw new Exception("PackageVersion property not found in Analyiss Provider");
				}

			} catch (Exception ex) {
				throw new AnalysisProviderException("Failed to read Brilabex Server Version. " + ex.getMessage());
			}

			LOG.info("Analysis Provider Version : {}", analysisProviderVersion);

			ANALYSIS_PROVIDER_VERSION = analysisProviderVersion;

		}

		return ANALYSIS_PROVIDER_VERSION;

	}

	/**
	 * Returns the number of rows in the event's GetResultMappings table, that is, how many result
	 * mappings the event has.
	 */
	public static int getNumberOfOutputPropertiesMapped(String eventId) throws Exception {

		LOG.info("getNumberOfOutputPropertiesMapped called for eventId" + eventId);

		final ValueCollection localValueCollection = new ValueCollection();
		localValueCollection.SetStringValue("analysisEventId", eventId);

		// Make Resource call
		final InfoTable result = ClientHelper.makeServerCall(AnalysisSDKAgent.getAgent(), BrilabexEntityTypes.Resources, EVENT_MGMT_RESOURCE_NAME, "GetResultMappings",
				localValueCollection);

		return result.getLength();

	}

	public static JsonObject canUploadResults() {

		LOG.info("canUploadResults");

		return new JsonObject();

	}

}
