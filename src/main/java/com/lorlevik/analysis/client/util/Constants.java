/*
 * Gathers the fixed texts this client uses as public static final fields of one class. They are
 * entity, service, parameter, property and field names, configuration keys, status words and a
 * class name, and a nested JobStatus enum sits alongside them. Other code reads these fields
 * instead of repeating the literals, so a value changed here changes every place that refers to
 * the constant. The class holds no mutable state and requires no order of calls. String fields
 * with literal initializers are compile-time constants that Java copies into each referencing
 * class, so changing one of their values means recompiling those classes as well.
 */
package com.lorlevik.analysis.client.util;

/**
 * Has only static members; nothing here depends on an instance being created.
 */
public class Constants {
	

/**
 * These values are case-sensitive texts, so "modelName" and "ModelName" would be different keys
 * wherever they are compared with String.equals.
 */
public static final String  MODEL_NAME_FIELD = "modelName";
public static final String  MODEL_REPO_FIELD = "repository";
public static final String  MODEL_PATH_FIELD = "path";
public static final String  MODEL_FILEDESCRIPTOR_FIELD = "fileDescriptor";

//Services
public static final String CALL_TIMEOUT = "CallTimeout";

// Parameters
public static final String pARAMETER_DEFINITIONS = "parameterDefinitions";
/**
 * Every field in this class whose name begins with a lowercase letter holds a value starting with
 * that same lowercase letter; for example, pROPERTY_DEFINITIONS holds "propertyDefinitions".
 * Fields named in all capitals may hold either form.
 */
public static final String pROPERTY_DEFINITIONS = "propertyDefinitions";
public static final String rESULT_TYPE = "resultType";
/**
 * Service names kept as plain text; the compiler cannot catch a misspelled value, so such an error
 * only appears at run time where the name is used.
 */
public static final String GET_SERVICE_DEFINITIONS = "GetServiceDefinitions";
public static final String GET_THING_TEMPLATE = "GetThingTemplate";

public static final String GET_METADATA = "GetMetadata";
public static final String GET_IMPLEMENTED_SHAPES = "GetImplementedShapes";
public static final String IS_DERIVED_FROM_TEMPLATE = "IsDerivedFromTemplate";
public static final String READ_ENTITY_DEFINITION_AS_JSON = "ReadEntityDefinitionAsJSON";

public static final String DESCRIPTION = "description";
public static final String GENERIC_THING = "GenericThing";
public static final String iS_SYSTEM_OBJECT = "isSystemObject";
public static final String AVATAR = "avatar";
public static final String hOME_MASHUP= "homeMashup";
public static final String nAME_MASK= "nameMask";
public static final String THING_TEMPLATE = "ThingTemplate";


public static final String THING_TEMPLATES = "ThingTemplates";
/**
 * Differs from THING_TEMPLATE only in the case of its first letter, and its value likewise differs
 * only in case ("thingTemplate" versus "ThingTemplate"). Picking the wrong one still compiles.
 */
public static final String tHING_TEMPLATE = "thingTemplate";
public static final String bASE_THING_TEMPLATE = "baseThingTemplate";
public static final String tHING_TEMPLATE_NAME = "thingTemplateName"; 
public static final String THING_SHAPE = "ThingShape";
public static final String THING_SHAPES = "ThingShapes";
public static final String DATA_SHAPE = "DataShape";
public static final String DATA_SHAPES = "DataShapes";
public static final String TAGS = "tags";
public static final String THING = "Thing";
public static final String TYPE = "type";
public static final String GET_ENTITY_LIST = "GetEntityList";
public static final String ENTITY_SERVICES = "EntityServices";
public static final String CRM = "CRM";
public static final String ASSET = "Asset";
public static final String CORE = "CORE";
public static final String RSM = "RSM";
public static final String PTC = "PTC";
public static final String iS_LOCAL_ONLY = "isLocalOnly";
public static final String iS_LOGGED = "isLogged";
public static final String iS_PERSISTENT = "isPersistent";
public static final String iS_READ_ONLY = "isReadOnly";
public static final String ORDINAL = "ordinal";
public static final String bASE_TYPE = "baseType";
public static final String sOURCE_TYPE = "sourceType";
public static final String sOURCE_NAME = "sourceName";
public static final String CATEGORY = "category";
public static final String iS_ALLOW_OVERRIDE = "isAllowOverride";
public static final String iS_PRIVATE = "isPrivate";
public static final String iS_OPEN = "isOpen";
public static final String iS_ASYNC = "isAsync";
public static final String iS_MULTI_ROW = "isMultiRow";
public static final String iS_STREAM_ENTITY = "isStreamEntity";
public static final String ASPECTS = "aspects";
public static final String sERVICE_DEFINITIONS = "serviceDefinitions";
/**
 * A complete dotted name with no trailing dot, so it is usable as is; PTC_CAPABILITY further down
 * ends with a dot and works as a prefix instead.
 */
public static final String PTC_RESOURCE_PROVIDER_TEMPLATE = "PTC.Resource.ResourceProviderTemplate";
public static final String RESULT = "result";
public static final String TRUE = "true";
public static final String GET = "Get";
public static final String DELETE = "Delete";
public static final String UPDATE = "Update";
public static final String CREATE = "Create";
public static final String QUERY = "query";
public static final String GET_BY_ID = "GetById";
/**
 * Same pattern as tHING_TEMPLATE: dATA_SHAPE holds "dataShape" while DATA_SHAPE holds "DataShape".
 */
public static final String dATA_SHAPE = "dataShape";
public static final String fIELD_DEFINITIONS = "fieldDefinitions";
public static final String ROWS = "rows";
public static final String fIELDNAME = "fieldName";
public static final String RESOURCE_MANAGER = "PTC.Resource.ResourceManager";

/**
 * Declared as Object rather than String, so it is not a compile-time constant and needs a cast
 * wherever a String is required. An equals comparison against a String still works because the
 * object at run time is a String.
 */
public static final Object  THINGS = "Things";


public static final String eFFECTIVE_SHAPE = "effectiveShape";
public static final String eFFECTIVE_IMPLEMENTED_SHAPES = "effectiveImplementedShapes";
public static final String dFAULT_VALUE = "defaultValue";
public static final String tAG_TYPE = "tagType";
/**
 * Also typed Object, with the same consequences as THINGS.
 */
public static final Object  CONFIGURED_THING = "ConfiguredThing";
public static final String CALL_SERVICE_BY_CRITERIA = "CallServiceByCriteria";
public static final String CALL_SERVICE_ON_PROVIDER = "CallServiceOnProvider";
public static final String CALL_SERVICE_ON_RESOURCES = "CallServiceOnResources";
public static final String GET_CREATE_MASHUP = "GetCreateMashup";
public static final String GET_DETAILS_MASHUP = "GetDetailsMashup";

/**
 * Typed Object like THINGS, while the similar RESOURCE_MANAGER above is a String.
 */
public static final Object  PTC_RESOURCE_MANAGER_TEMPLATE = "PTC.Resource.ResourceManagerTemplate";
public static final String NAVIGATE_FOREIGN_KEY_RELASHIONSHIPS = "NavigateForeignKeyRelationship";
/**
 * Ends with a dot, so appending a name directly yields a dotted name with no extra separator;
 * appending "Foo" gives text ending in "Capability.Foo".
 */
public static final String PTC_CAPABILITY = "PTC.Capability.";
public static final String SERVICE_PROVIDER = "ServiceProvider";
public static final String vOCABULARY = "vocabulary";
public static final String vOCABULARY_TERM  = "vocabularyTerm";
public static final String EXCLUDE = "Exclude";



public static final String ANALYSIS_CLIENT_SDK_GATEWAY = "AnalysisSDKClient";
public static final String DEFAULT = "default";
/**
 * A boxed Integer, unlike the int FILE_TRANSFER_TIMEOUT, so it is not a compile-time constant and
 * is read at run time rather than copied into callers; unboxing yields 10000.
 */
public static final Integer SCAN_RATE_TIME = 10000; //default value //10s

/**
 * Configuration keys here mix styles: CLIENT_ID holds the lowercase "clientId", while AGENT_ID,
 * PASSWORD and most of the following keys start with a capital, so each must be matched exactly as
 * written.
 */
public static final String CLIENT_ID = "clientId";
public static final String AGENT_ID = "AgentId";
public static final String PASSWORD = "Password";
public static final String USERID = "Userid";
public static final String SCAN_RATE = "ScanRate";
public static final String URI2 = "URI";
public static final String APP_KEY = "AppKey";
public static final String APP_IMPL_CLASS = "AppImplClass";
public static final String PROP_VALUE = "value";
public static final String DEPLOYED_MODELS_PARAM = "deployedModels";
public static final String CLIENT_DATA = "clientData";
public static final String CONNECTOR_NAME = "ConnectorName";
public static final String CONNECT = "connect";
public static final String MODEL_DIR= "ModelDir";
public static final String TEMP_MODEL_DIR= "TempModelDir";

public static final String SOURCE_REPO = "sourceRepo";
public static final String SOURCE_PATH = "sourcePath";
public static final String SOURCE_FILE = "sourceFile";
public static final String TARGET_REPO = "targetRepo";
public static final String TARGET_PATH = "targetPath";
public static final String TARGET_FILE = "targetFile";
/**
 * A plain int counted in seconds: 300 seconds is five minutes, so an API that takes milliseconds
 * needs 300 * 1000 = 300000.
 */
public static final int FILE_TRANSFER_TIMEOUT = 300; //seconds
public static final String ASYNC = "async";
public static final String TIMEOUT = "timeout";
public static final String DEPLOYMODEL_FROM_AGENT = "deployModelFromAgent";

//Job Manager Service specific fields
public static final String ID = "Id";
public static final String JOBS = "Jobs";
/**
 * Holds the same text as iS_ASYNC ("isAsync"), so either field yields an equal string.
 */
public static final String ISASYNC = "isAsync";

public static final String NAME = "name";
public static final String INPUTS = "inputs";
public static final String RESULTS = "results";
public static final String STATUS = "status";
/**
 * The value is "resourceServiceProvider", while PNAME further down holds "providerName"; the two
 * are not interchangeable despite their names.
 */
public static final String PROVIDER_NAME= "resourceServiceProvider";
public static final String JOB_START_TIMESTAMP  = "jobStartTimestamp";
public static final String PROPERTY_RESOURCE_NAME = "resourceName";
public static final String PROPERTY_INPUT_PARAMS = "inputParams";

//Service Names
public static final String EXECUTE_JOB = "executeJob";
public static final String SUBMIT_JOB = "submitJob";
public static final String METHOD = "method";	
public static final String STATUS_METHOD = "getJobStatus";
public static final String RESULTS_METHOD = "getJobResults";

//Job file transfer fields
public static final String INPUTURI_FIELD = "InputURI";
public static final String RESULTURI_FIELD = "ResultURI";

/**
 * COMPLETED, INPROCESS, FAILED and WAITING match JobStatus constant names, so
 * JobStatus.valueOf(COMPLETED) returns JobStatus.COMPLETED. JobStatus.valueOf(NOT_EXECUTED), and
 * likewise ONHOLD or ABORTED, throws IllegalArgumentException because the enum has no such member.
 */
public static final String COMPLETED = "COMPLETED";
public static final String INPROCESS="INPROCESS";
public static final String FAILED = "FAILED";
public static final String NOT_EXECUTED = "NOT_EXECUTED";
public static final String WAITING = "WAITING";				
public static final String UPDATETIMESTAMP = "updateTimestamp";
public static final String CREATE_TIMESTAMP = "CreateTimestamp";
/**
 * Holds the same value as PROPERTY_RESOURCE_NAME, and differs from CRESOURCE_NAME ("ResourceName")
 * only in the case of its first letter.
 */
public static final String RESOURCE_NAME = "resourceName";
public static final String ASSIGNED_TO = "assignedTo";
public static final String KEY = "key";
public static final String JOB_ID = "jobId"; //incoming request from Thing on Agent
/**
 * JOB_ID and JOB_ID_1 differ only in the case of their first letter, so a String.equals check
 * against one never matches the other.
 */
public static final String JOB_ID_1 = "JobId"; //incoming request from Agent for Client
public static final String ERROR_INFO = "errorInfo";
public static final String UPDATE_JOB = "updateJob";
public static final String UPDATE_ERROR = "updateError";
public static final String UPLOAD_FILES_API = "uploadResultFiles";
/**
 * Only the name of a configuration key; the pool size itself is not stored in this class.
 */
public static final String   APP_EXECUTION_THREADPOOL_SIZE = "AppExecutionThreadpoolSize";

//replay
public static final String IS_CONTINUOUS = "isContinuous";

//AnalysisThingProperty Service (about the service to sync properties -between AgentThing & ClientThing)
public static final String ANALYSIS_THING = "AnalysisThing"; 
public static final String ANALYSIS_THING_TEMPLATE = null; 
public static final String FIRE_NEXT_FLAG = "fireNextFlag"; //to avoid recursive loop of Service calls back and forth
public static final String ANALYSIS_THING_SYNC_PROPERTY = "AnalysisThingSyncProperty"; //from GatewayThing to ClientThing
/**
 * Same text as PROP_VALUE, so the two fields compare equal.
 */
public static final String VALUE = "value";

public static final String USE_PROXY = "UseProxy";
public static final String PROXY_HOST = "ProxyHost";
public static final String PROXY_PORT = "ProxyPort";


//model deploy status
public static final String MODEL_DEPLOY_INPROGRESS = "DEPLOY_INPROCESS";
public static final String MODEL_DEPLOY_COMPLETE = "DEPLOY_COMPLETE";
public static final String MODEL_DEPLOY_FAILED = "DEPLOY_FAILED";


/**
 * Each constant's name() returns the same text as the String field of that name in this class.
 * Declaration order gives CREATED ordinal 0 through FAILED ordinal 5, so reordering these
 * constants changes ordinal() and compareTo results.
 */
public enum JobStatus {
	 CREATED,
	 WAITING,
	 INPROCESS,
	 PAUSED,
	 COMPLETED,
	 FAILED
	}

/**
 * Three underscore characters long, so each concatenation with it adds exactly three characters.
 */
public static final String PROP_PRE_SUF = "___";

//Local service to fire a prop change in Client
public static final String FIRE_PROP_CHANGE = "firePropChange";


//agent restart service
public static final String RESTART = "RestartThing";

public static final String RESULT_DIR = "ResultDir";
public static final String DATAFILES_DIR = "DataFilesDir";

//replay
public static final String JSON_FILENAME_KEY = "fileName";
/**
 * The replay file keys are camelCase starting lowercase, unlike RESULT_DIR and DATAFILES_DIR
 * above, which start with capitals.
 */
public static final String JSON_VIRTUALDIRECTORY_KEY = "virtualDirectory";
public static final String RESULT_FILESINFO = "resultFilesInfo";
public static final String IS_COMPLETE = "isComplete";

//paused
public static final String ONHOLD = "ONHOLD";
public static final String CLIENT_UNAVAILABLE = "ClientUnavailable";


//ClientThingName
public static final String CLIENT_THING_NAME = "clientThingName";

//analysis helper (to retrieve thing & shape definitions)
public static final String ANALYSIS_HELPER = "TW.AnalysisServices.AnalysisHelperFunctions";


//Model deployment
public static final String CRESOURCE_NAME = "ResourceName";
public static final String MODEL_FILE_CHECKSUM = "FileChecksum";

public static final String GET_MODEL_RESULTS_IT = "GetModelResultsInfoTable";
public static final String PNAME = "providerName";
public static final String DATA_SHAPE_TYPE = "dataShapeType";
public static final String PUSH_TYPE = "pushType";
public static final String ANALYSIS_THING_REVERSE_SYNC_PROPERTY = "AnalysisThingReverseSyncProperty";

//Field Mappings
public static final String INPUT_MAPPINGS = "inputMappings";
public static final String RESULT_MAPPINGS = "resultMappings";
public static final String FIELD_PATH = "FieldPath";
public static final String FIELD_NAME = "FieldName";
public static final String FIELD_MAPPING_DATASHAPE = "TW.AnalysisServices.AnalysisFieldMappingDataShape";

//error
public static final String APPLICATION_ERROR_CODE = "applicationErrorCode";
public static final String ERROR_MESSAGE = "errorMessage";
public static final String ERROR_DETAIL = "additionalErrorDetail";

//repository url
public static final String REPOSITORY_FILEURLS_PREFIX = "/Brilabex/FileRepositories/";

//Physical resources state
public static final String RAM_FREE = "RAMFree";
public static final String RAM_SIZE = "RAMSize";
public static final String DEVICE_NAME = "DeviceName";
public static final String DIR_NAME = "DirName";
public static final String FREE = "Free";
public static final String READ_KBYTES = "ReadKBytes";
public static final String READS = "Reads";
public static final String DEVICE_TOTAL = "Total";
public static final String DEVICE_TYPE = "Type";
public static final String WRITE_KBYTES = "WriteKBytes";
public static final String WRITES = "Writes";
public static final String CPU_USED = "CPUUsed";
public static final String MHZ = "Mhz";
public static final String CPU_MODEL = "Model";
public static final String CPU_VENDOR = "Vendor";
public static final String CPU_USAGE = "cpuUsage";
public static final String DISK_USAGE = "diskUsage"; 
public static final String MEM_USAGE = "memUsage";

//perf data
public static final String USE_REDUNDANT_AGENT = "UseRedundantAgent"; //local service
public static final String GATHER_CLIENT_HEALTH_DATA = "GatherClientHealthData"; //local service
public static final String IS_PRIMARY = "isPrimary";
public static final String CLIENT_PERF_DATA = "clientPerfData";
public static final String TEMPLATE_NAME = "templateName";
public static final String DESCR = "descr";
public static final String SECONDARY = "secondary";
public static final String EXISTS_AND_CONNECTED = "existsAndConnected";
public static final String CLIENT_HEALTH_DATA_INTERVAL = "ClientHealthDataInterval";

public static final String CLIENT_INSTANCE_INIT_COUNT = "ClientInstanceInitCount";
public static final String CLIENT_INSTANCE_MAX_COUNT = "ClientInstanceMaxCount";
public static final String PID = "pid"; //agent & client pid

public static final String PROPERTY_NAME = "propertyName";

public static final String GET_LONG_PROPERTY_VALUE = "GetLongPropertyValue";
public static final String AGENT_MANAGER = "TW.AnalysisServices.AnalysisAgentManager";
public static final String AGENT_TEMPLATE = "TW.AnalysisServices.AgentTemplate";
public static final String AGENT_TEMPLATE_WITH_PERF_DATA = "TW.AnalysisServices.AgentWithPerfDataTemplate";
public static final String CLIENT_PERF_DATASHAPE = "TW.AnalysisServices.ClientPerfData";

public static final String PAGE_FAULTS = "PageFaults";
public static final String MEM_USED = "MemUsed";
public static final String THREADS = "Threads";
public static final String STATE = "State";
/**
 * These five process states are typed Object like THINGS, but every one of them is a String at run
 * time.
 */
public static final Object IDLE = "IDLE";
public static final Object RUN = "RUN";
public static final Object SLEEP = "SLEEP";
public static final Object STOP = "STOP";
public static final Object ZOMBIE = "ZOMBIE";
public static final String CLIENT_HEALTH_DATA = "clientHealthData";



//Deployment connector

public static final String AGENT = "agent";
public static final String GET_CLIENTS_FOR_AGENT = "getClientsForAgent";
public static final String AGENT_NAME = "agentName";
public static final String CONNECTOR = "connector";
public static final String ADDITIONAL_INFO = "additionalInfo";

public static final String SYSINFO_IMPL_CLASS = "SysInfoImplClass";
public static final String PHY_MEM_USED = "PhyMemUsed";
public static final String TIMESTAMP = "timestamp";
public static final String LAST_RUN_PROCESSING_TIME = "lastRunProcessingTime";

public static final String HOST = "host";
public static final String HOST_NAME = "hostName";
public static final String MAX_CLIENTS = "maxClients";
public static final String AGENT_WORK_DIR = "AgentWorkDir";
public static final String SUPPORT_DEPLOYMENT = "supportDeployment";


public static final String UPDATE_MODEL_DEPLOY_STATUS = "updateModelDeployStatus";
public static final String DEPLOY_STATUS = "deployStatus";

//Message Processing
public static final String MESSAGE_NAME_FIELD = "message";
public static final String APPKEY_QUERY_FIELD = "appKey";
public static final String MESSAGING_API = "processMessage";
public static final String NOTHING = "NOTHING";
public static final String PAYLOAD = "payLoad";
public static final String JSON = "JSON";

//Target
public static final String AGENT_TARGET = "Agent";
/**
 * AGENT_TARGET holds "Agent" while AGENT holds "agent"; both target values start with a capital.
 */
public static final String CLIENT_TARGET = "Client";
public static final String DEPLOYER_IMPL_CLASS  = "DeployerImplClass";
public static final String DEPLOYER_CONNECTOR_NAME = "DeployerConnectorName";
public static final String APP_CLASS_OR_JAR = "ApplicationClassOrJar";


/**
 * A fully qualified class name held as text; the compiler does not check it, so moving or renaming
 * that class leaves this string out of step until it is edited to match.
 */
public static final String AGENT_CLASS_NAME = "com.lorlevik.analysis.client.impl.AnalysisSDKAgent";


//Dir name in Thing
public static final String MODELS= "Models";

/**
 * Like REPOSITORY_FILEURLS_PREFIX, this value begins and ends with a slash, so appending a name
 * directly, such as MODELS, gives a path ending ".../MediaEntities/Models" with no doubled or
 * missing separator.
 */
public static final String DEFAULT_MODEL_URL= "/Brilabex/MediaEntities/";
public static final String FILE_URL_PROTOCOL= "file";

public static final String JOB_SERVICE_RESOURCE = "TW.AnalysisServices.JobManagementServicesAPI";
public static final String UPLOADFILES_API = "UploadFilesToRepository";
public static final String IS_REPLAY_JOB = "IsReplayJob";
public static final String REPLAY_MGT_API = "TW.AnalysisServices.ReplayManagementServicesAPI";
public static final String SET_REPLAY_STATUS = "SetReplayStatus";
public static final String SET_REPLAY_STATUS_FOR_EXECUTION = "SetReplayStatusForExecution";
public static final String SET_REPLAY_RESULTS_FOR_EXECUTION = "SetReplayResultsForExecution";
public static final String REPLAY_ID = "replayId";

public static final String JOB_ERROR_DATASHAPE = "PTC.Analysis.JobErrorDataShape";

/**
 * CREATED and PAUSED hold the same text as JobStatus.CREATED.name() and JobStatus.PAUSED.name();
 * ABORTED has no enum counterpart.
 */
public static final String CREATED = "CREATED";
public static final String PAUSED = "PAUSED";
public static final String ABORTED = "ABORTED";
public static final String ANALYSIS_DATA_TABLE = "TW.AnalysisServices.AnalysisDataTable";
/**
 * Starts lowercase like DEPLOYMODEL_FROM_AGENT, unlike capitalized service names such as
 * UPLOADFILES_API in this class.
 */
public static final String REMOVEMODEL_FROM_AGENT="removeModelFromAgent";

}
