/*
 * Holds shared string keys as public static String fields that other code reads directly:
 * parameter names for requests and results, operation names, progress stage labels, error texts,
 * login field names and status keys.
 */
package com.lorlevik.ap.utils;

/*
 * Holds parameter names and other constants.
 */
public class AnlysisProviderConstants {
	
	/**
	 * Parameter names that identify the model, the thing and an event, the start and end of a time
	 * window, and the count of input entries.
	 */
	public static String MODEL_PARAMETER_NAME = "ModelName";
	public static String THINGNAME_PARAMETER_NAME = "ThingName";
	public static String THINGID_PARAMETER_NAME = "ThingId";
	public static String EVENTID_PARAMETER_NAME = "EventId";
	public static String START_TIME_PARAMETER_NAME = "StartTime";
	public static String END_TIME_PARAMETER_NAME = "EndTime";
	public static String TOTAL_INPUT_ENTRIES = "TotalInputEntries";

	/**
	 * Names of the replay operations, and parameter names for the replay data selection address,
	 * its details, the file repository directory and the authorization key.
	 */
	public static String IOT_OPERATION_REPLAY = "Replay";
	public static String IOT_OPERATION_UPDATE_REPLAY_RESULTS = "UploadReplayResult";
	public static String REPLAYSELECTIONURL_PARAMETER_NAME = "ReplayDataSelectionUrl";
	public static String REPLAYDETAILS_PARAMETER_NAME = "ReplaySelectionDetails"; 
	public static String CREOINSIGHT_FILES_DIR_PARAMETER_NAME = "ReplayDataFileRepository";
	public static String APPKEY_PARAMETER_NAME = "AppkeyForAuthorization";

	/**
	 * Readable stage labels for progress reports while replay data is collected on the server and
	 * then downloaded.
	 */
	public static String REPLAY_DATA_RETRIEVAL_STAGE_COLLECTING_DATA = "Collecting Replay Data On Server";
	public static String REPLAY_DATA_RETRIEVAL_STAGE_DOWNLOADING_DATA = "Downloading Replay Data";	
	
	public static String ERROR_MESSAGE_PARAMETER_NAME = "ErrorMessage";
	public static String ERROR_MODEL_ALREADY_PUBLISHED = "Model Already Published";		
	
	/**
	 * Keys for the user name and password fields, and for the default context, default workspace
	 * and a specific workspace.
	 */
	public static String WINDCHILL_USERNAME_NAME = "user_name";
	public static String WINDCHILL_PASSWORD_NAME = "pwd";
	public static String WINDCHILL_DEFAULT_CONTEXT = "WindchillDefaultContext";
	public static String WINDCHILL_DEFAULT_WORKSPACE = "WindchillDefaultWorkspace";
	public static String WINDCHILL_SPECIFIC_WORKSPACE = "WindchillSpecificWorkspace";
	
	/**
	 * Status keys whose values equal their own names.
	 */
	public static String REGENERATION_STATUS = "REGENERATION_STATUS";
	public static String FAILURE_STATUS = "FAILURE_STATUS";

	public static String REPLAY_RESULT_FILE_PATH_PARAMETER_NAME = "ReplayResultFilePath";
	
}
