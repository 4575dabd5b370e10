/*
 * Static helpers that an analysis client uses to talk to the server, convert data between
 * InfoTable, JSON and maps, move job files, and keep model and job registries. Every server
 * request is built as a ValueCollection and sent through makeServerCall, which applies the
 * configured call timeout and logs and rethrows any failure; the data shape lookup, property sync,
 * pid lookup, client listing, file upload and model deploy all take that path. The download and
 * upload walkers recurse through nested InfoTables and rewrite hyperlink values in the rows in
 * place. Models live in one static Hashtable keyed by resource name, while jobs are kept in the
 * per-client map that AnalysisServiceHelper returns. The class also chooses a Sigar native library
 * from the OS name and architecture, copies it out of the classpath and loads it, then reads
 * per-process metrics through Sigar.
 */
package com.lorlevik.analysis.client.util;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.impl.AnalysisClient;
import com.lorlevik.analysis.client.impl.AnalysisSDKAgent;
import com.lorlevik.analysis.client.impl.AnalysisThing;
import com.lorlevik.analysis.client.obj.Job;
import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.analysis.client.obj.ParamField;
import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.PathUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.ConnectionException;
import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.communications.client.things.filetransfer.FileTransferVirtualThing;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.metadata.collections.FieldDefinitionCollection;
import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.JSONPrimitive;
import com.brilabex.types.properties.Property;
import com.brilabex.types.properties.collections.PropertyCollection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.commons.codec.digest.DigestUtils;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.ProcCpu;
import org.hyperic.sigar.ProcMem;
import org.hyperic.sigar.ProcState;
import org.hyperic.sigar.Sigar;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static; the shared state is the models table and the OS and ARCH strings read
 * once when the class loads.
 */
public class ClientHelper {
	
	private static final Logger LOG = LoggerFactory.getLogger(ClientHelper.class);
	
	/**
     * Returns the configured server URI; if TWX_PORT_8080_TCP_ADDR is set,
     * "localhost" in the URI is replaced by that host.
     */
	public static String getTWXURL() {
		// When the variable is unset, the configured URI is returned exactly as configured.
		String host = System.getenv("TWX_PORT_8080_TCP_ADDR");
		String url  = null;
		
		url = AnalysisSDKAgent.getConfig().getURI();
		if (host != null) {
			// String.replace rewrites every occurrence of "localhost" anywhere in the URI, not
			// only the host part.
			url = url.replace("localhost", host);
			LOG.warn("Using ENV provided host = " + url);
		}
		return url;
	}

	/**
	 * Passes the configured call timeout to invokeService and returns its InfoTable as given.
	 * Timeout, connection and any other exception are each logged and then rethrown unchanged, so
	 * callers see the original exception type.
	 */
	public static InfoTable makeServerCall(ConnectedThingClient _client, BrilabexEntityTypes entityType,
			String entityName,
			String service,
			ValueCollection parameters) throws Exception {
		InfoTable it = null;
		try {

			// The timeout is read from the agent config on every call, so a config change applies
			// to the next request.
			it = _client.invokeService(entityType, entityName, service, parameters, AnalysisSDKAgent.getConfig().getCallTimeout()); 

		} catch (TimeoutException e) {
			LOG.error("makeServerCall: "+ e);
			throw e;

		} catch (ConnectionException e) {
			LOG.error("makeServerCall: "+ e);
			throw e;

		} catch (Exception e) {
			LOG.error("makeServerCall: "+ e);
			throw e ;
		}

		return it;
	}

	/** 
	 *  Reads the definition of the given data shape from the server.
	 */
	public static InfoTable queryResourceDataShape(String shapeName,ConnectedThingClient _client) throws Exception {
		BrilabexEntityTypes entityType = BrilabexEntityTypes.Resources;
		String entityName = "EntityServices";

		String service = "ReadEntityDefinitionAsJSON";
		// call parameters
		ValueCollection parameters = new ValueCollection();
		// The "type" parameter selects the data shape category and "name" selects the shape within
		// it.
		parameters.put("type",BaseTypes.ConvertToPrimitive("DataShapes",BaseTypes.STRING));
		parameters.put("name", BaseTypes.ConvertToPrimitive(shapeName, BaseTypes.STRING));
		return makeServerCall(_client,entityType,entityName,service,parameters);
	}
	
	
	/**
	 * Builds InfoTable-style JSON with a "rows" array and a "dataShape" whose fields all have base
	 * type STRING. Each element is cast to Map, so any other element type throws
	 * ClassCastException. An empty list gives empty rows and empty fieldDefinitions.
	 */
	public static JSONObject convertToInfotable(List paramRows) throws Exception {
	    JSONObject out = new JSONObject();
	    JSONArray rowsJSON = new JSONArray();
	    
	    Map<String,String> attrs = new HashMap<String,String>();
	    for(int i=0; i<paramRows.size(); i++) {
	        Map row = (Map) paramRows.get(i);
	        // The same attrs map is passed for every row, so field names recorded from the first
	        // non-empty row become the check for later rows.
	        rowsJSON.put(i,convertToJSON(row, attrs));
	    }
	    out.put("rows", rowsJSON);
	    
	    out.put("dataShape",convertToDataShape(attrs));
	    return out;
	}
	
	/**
	 * Single-row form of the list version: one map becomes row 0, and its keys define the data
	 * shape.
	 */
	public static JSONObject convertToInfotable(Map row) throws Exception {
        JSONObject out = new JSONObject();
        JSONArray rowsJSON = new JSONArray();
        
        Map<String,String> attrs = new HashMap<String,String>();
        rowsJSON.put(0,convertToJSON(row, attrs));
        out.put("rows", rowsJSON);

        out.put("dataShape",convertToDataShape(attrs));
        return out;
    }
	
	/**
	 * Each recorded key becomes a field definition that uses the key as both name and description,
	 * with empty aspects and ordinal 0 for every field.
	 */
	private static JSONObject convertToDataShape(Map attrs) throws JSONException {
	    JSONObject fields = new JSONObject();
	    
	    Iterator<String> keys = attrs.keySet().iterator();
	    while(keys.hasNext()) {
	        String key = keys.next();
	        JSONObject field = new JSONObject();
	        field.put("name", key);
	        field.put("aspects",new JSONObject());
	        field.put("description", key);
	        field.put("baseType",attrs.get(key));
	        field.put("ordinal", 0);
	        fields.put(key, field);
	    }
	    return new JSONObject().put("fieldDefinitions",fields);
	}
	
	/**
	 * The check only requires the row's keys to be a subset of the recorded ones. For example, a
	 * first row {a,b} records a and b; a later {a} passes, but {a,c} throws. An empty first row
	 * records nothing, so the next row defines the fields instead.
	 */
	private static JSONObject convertToJSON(Map row, Map attrs) throws Exception {
	    // the first row defines the attributes, later rows are checked against them
	    boolean isValidating =attrs.size() !=0;
        
	    if (isValidating&&!attrs.keySet().containsAll(row.keySet())) {
        	throw new Exception("Data mismatch between values of objects of same type");
        }
	    
	    JSONObject json = new JSONObject();
	    Iterator<String> keys = row.keySet().iterator();
	    
	    while(keys.hasNext()) {
	        String key = keys.next();
	        if(!isValidating) {
	            // Every key is recorded as STRING whatever its value type; the value itself is
	            // copied unchanged below.
	            attrs.put(key,"STRING");
	        }
	        json.put(key,row.get(key));
	    }
	    
	    return json;
	}
	
	
	/**
	 * Only checks that the name exists in the service's field definitions; the value is returned
	 * untouched, with no type check or conversion.
	 */
	public static Object validateParameters(String service, FieldDefinitionCollection paramFields, String param, Object paramValue) throws Exception {
		if (!paramFields.containsKey(param)) {
			throw new Exception(param+" is not a valid parameter for service '"+service+"'");
		}
       return paramValue;
	}

	/**
	 * The argument must be a JSONArray whose elements are all JSONObjects, or a ClassCastException
	 * is thrown. Only one level is converted, so nested objects and arrays stay as org.json
	 * values.
	 */
	public static List writeListFromJson(Object o) throws JSONException {
		List jarr = new ArrayList();
		for(int i=0; i<((JSONArray)o).length(); i++) {
			jarr.add(writeMapFromJson(((JSONArray) o).get(i)));
		}
		return jarr;
	}
	
	/**
	 * Shallow copy of the object's top-level keys into a HashMap; nested values keep their JSON
	 * types.
	 */
	public static Map writeMapFromJson(Object o) throws JSONException {
		Map m = new HashMap();
		Iterator<String> i = ((JSONObject) o).keys();
		
		while (i.hasNext()) {
			String k = i.next();
			m.put(k, ((JSONObject) o).get(k));
		}
		return m;
	}

	/**
	 * Shallow copy in the other direction; nested maps or lists are handed to JSONObject.put as
	 * they are.
	 */
	public static JSONObject mapToJSON(Map map) throws JSONException {
		JSONObject obj = new JSONObject();
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()) {
			String field = it.next();
			obj.put(field,map.get(field));
		}
		return obj;
	}

	/**
	 * Only elements that are HashMap instances are converted; any other element, including other
	 * Map types, is skipped, so the result can be shorter than the input.
	 */
	public static JSONArray constructJSON(List paramValue) throws Exception {
		JSONArray rows = new JSONArray();
		for(int i=0; i<paramValue.size(); i++) {
			if(paramValue.get(i) instanceof HashMap) {
				HashMap rowVal = (HashMap)paramValue.get(i);
				rows.put(ClientHelper.mapToJSON(rowVal));
			}
		}
		return rows;
	}
	
	/**
	 * True only when both the fixed prefix and the fixed suffix match; a null argument throws
	 * NullPointerException.
	 */
	public static boolean isCapabilityShape(String ts) {
		if (ts.startsWith("PTC.Capability.") && ts.endsWith("ServiceProvider")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the thing's full definition as JSON from EntityServices, then defines locally any sync
	 * properties the server has that the local thing lacks.
	 */
	public static void syncPropDefs(ConnectedThingClient client, AnalysisThing vThing) throws Exception {
		// query properties and annotations from server and add here
		String entityName = "EntityServices";
		BrilabexEntityTypes entityType = BrilabexEntityTypes.Resources;

		String service = "ReadEntityDefinitionAsJSON";
		// call parameters
		ValueCollection param = new ValueCollection();
		param.put("type",BaseTypes.ConvertToPrimitive(Constants.THINGS,BaseTypes.STRING));
		param.put("name", BaseTypes.ConvertToPrimitive(vThing.getName(), BaseTypes.STRING));
		InfoTable metaInTable = makeServerCall(client,entityType,entityName,service,param);
		processMetadataJSON(vThing, metaInTable);
	}

	/**
	 * Each field of each row must hold a JSON value, or an exception is thrown. From that JSON it
	 * takes the description and effectiveShape.propertyDefinitions; getString and getJSONObject
	 * throw JSONException when a key is missing.
	 */
	private static void processMetadataJSON(VirtualThing thing, InfoTable it) throws Exception {

		DataShapeDefinition dsd = it.getDataShape();
		FieldDefinitionCollection fdc = dsd.getFields();
		long len = it.getRowCount();
		for (int i = 0; i < len; i++){
			ValueCollection meta = it.getRow(i); 
			for (Entry<String, FieldDefinition> fd: fdc.entrySet()) {
				IPrimitiveType ipt = meta.get(fd.getValue().getName());
				switch (ipt.getBaseType()) {
				case JSON:

					JSONObject localJson = ((JSONPrimitive)ipt).getValue();
					thing.setDescription(localJson.getString("description"));
					JSONObject effectiveShape = localJson.getJSONObject("effectiveShape");
					JSONObject propertyDefinitions = effectiveShape.getJSONObject("propertyDefinitions");
					processPropertiesJSON (thing,propertyDefinitions);
					break;


				default:
					throw new Exception("Unexpected type encountered") ;
				}
			}
			LOG.debug("processMetadataJSON: "+thing.getName());
		}
	}
	
	/**
	 * Properties already defined on the thing are skipped, so running the sync again adds nothing
	 * twice. Only the two sync categories are defined locally; every other category is ignored.
	 */
	private static void processPropertiesJSON (VirtualThing thing, JSONObject propertyDefinitions) throws Exception {
		Iterator<String> iter = propertyDefinitions.keys();		

		while (iter.hasNext()){
			JSONObject propObj = propertyDefinitions.getJSONObject(iter.next());
			if (thing.getProperty(propObj.getString("name")) == null) {
				if (propObj.getString("category").equals("AnalysisThingSyncProperty") || propObj.getString("category").equals("AnalysisThingReverseSyncProperty")){
					// The server's baseType text must match a BaseTypes constant name exactly, or
					// valueOf throws IllegalArgumentException and the sync stops.
					PropertyDefinition propTemp= new PropertyDefinition(propObj.getString("name"),propObj.getString("description"),BaseTypes.valueOf(propObj.getString("baseType")));
					propTemp.setOrdinal(propObj.getInt("ordinal"));
					propTemp.setCategory(propObj.getString("category"));
					thing.defineProperty(propTemp);
				}
			}
		}
		LOG.debug("processPropertiesJSON: "+thing.getName()+" propCount: "+thing.getProperties().size());
	}
	
	/**
	 * Returns the MD5 of the file contents as 32 uppercase hex characters. A missing or unreadable
	 * file is caught as IOException and gives an empty string.
	 */
	public static String getModelFileChecksum (String filePath) {
		String checksum = "";
		try (InputStream in = new FileInputStream(filePath)) {
			checksum = DigestUtils.md5Hex(in);
    	} catch (IOException ex) {
    		LOG.error("Error getting file checksum");
    	}
		return checksum.toUpperCase();
	}
	
	/**
	 * A null table or one with zero rows gives null, not an empty array. Otherwise the table is
	 * serialized and its rows are stripped of data shapes recursively.
	 */
	public static JSONArray convertToJSON(InfoTable infotable) throws Exception {
		if (infotable == null || infotable.getRowCount() == 0) {
			return null;
		}
		return ClientHelper.convToJson(infotable.toJSON().getJSONArray("rows"));
	}
	
	/**
	 * Each element goes through convertToJSON(Object), which returns an empty JSONObject for
	 * anything that is not a JSONObject, so an array of primitives becomes an array of empty
	 * objects.
	 */
	private static JSONArray convToJson(JSONArray rows) throws Exception {
		JSONArray jnew = new JSONArray();
		for (int i=0;i<rows.length();i++) {
			jnew.put(ClientHelper.convertToJSON(rows.get(i)));
		}
		return jnew;
	}
	
	/**
	 * Drops every "dataShape" key and flattens any nested object that holds a "rows" array into
	 * just its converted rows. For example, {"t":{"dataShape":{...},"rows":[{"x":1}]}} becomes
	 * {"t":[{"x":1}]}. Other nested objects and arrays are converted recursively, and scalars are
	 * copied.
	 */
	private static JSONObject convertToJSON (Object obj) throws Exception {
		JSONObject newJSONObj = JSONUtilities.createJSON(); 
		if (obj instanceof JSONObject) {
			JSONObject object = (JSONObject) obj;
			Iterator<String> keyIt = object.keys();
			while (keyIt.hasNext()) {
				String keyName = keyIt.next();
				if ("dataShape".equals(keyName)) {
					continue;
				}
				Object element = object.get(keyName);
				if (element instanceof JSONObject) {
					if (((JSONObject)element).optJSONArray("rows") != null) {
						newJSONObj.put(keyName,convToJson(((JSONObject) element).getJSONArray("rows")));
					} 
					else {
						newJSONObj.put(keyName, ClientHelper.convertToJSON(element));
					}
				} else if (element instanceof JSONArray) {
					newJSONObj.put(keyName, convToJson((JSONArray) element));
				} else {
					newJSONObj.put(keyName, element);
				}
			}
		}
		return newJSONObj;
	}
	
	/**
	 * The new table reuses the template's data shape. A JSONObject element adds one row, a
	 * JSONArray element adds one row per object inside it, and any other element is skipped.
	 */
	public static InfoTable convertToInfoTable(JSONArray results, InfoTable resultsIT) throws Exception {
		InfoTable returnInfo = new InfoTable();
		returnInfo.setDataShape(resultsIT.getDataShape());
		for (int i=0; i<results.length(); i++) {
			if (results.get(i) instanceof JSONObject) {
				JSONObject updatedProps = results.getJSONObject(i);
				returnInfo.addRow(convertToValueCollection(updatedProps,resultsIT));
			} else if (results.get(i) instanceof JSONArray) {
				JSONArray updatedPropsArr =results.getJSONArray(i);
				for (int j=0; j<updatedPropsArr.length(); j++) {
					JSONObject updatedProps = updatedPropsArr.getJSONObject(j);
					returnInfo.addRow(convertToValueCollection(updatedProps,resultsIT));
				}
			}
		}
		return returnInfo;
	}

	/**
	 * Single-object form: one row built against the template table's shape.
	 */
	public static InfoTable convertToInfoTable(JSONObject updatedProps, InfoTable resultsIT) throws Exception {
		InfoTable returnInfo = new InfoTable();
		returnInfo.setDataShape(resultsIT.getDataShape());
		returnInfo.addRow(convertToValueCollection(updatedProps,resultsIT));
		return returnInfo;
	}

	/**
	 * Builds a row containing only the shape fields whose keys appear in updatedProps, so fields
	 * left out of the JSON are left out of the row. The template's first row is used only to find
	 * the shape of nested INFOTABLE fields.
	 */
	private static ValueCollection convertToValueCollection(JSONObject updatedProps, InfoTable results) throws Exception{
		FieldDefinitionCollection fields = results.getDataShape().getFields();
		ValueCollection row = results.getFirstRow();
		// For update only those properties are input that have been changed
		ValueCollection vc = new ValueCollection();
		for (Entry<String, FieldDefinition> fd: fields.entrySet()) {
			String key = fd.getKey();
			if (updatedProps.has(fd.getKey())) {
				switch(fd.getValue().getBaseType()) {
				case STRING:
				case JSON:
				case DASHBOARDNAME:
				case DATASHAPENAME:
				case THINGNAME:
				case THINGSHAPENAME:
				case THINGTEMPLATENAME:
				case HTML:
				case XML:
				case HYPERLINK:
				case IMAGELINK:
				case GUID:
				case MASHUPNAME:
					vc.SetStringValue(fd.getKey(), updatedProps.getString(fd.getKey()));
					break;
				case BOOLEAN:
					vc.SetBooleanValue(fd.getKey(), updatedProps.getBoolean(fd.getKey()));
					break;
				case INTEGER:
					vc.SetIntegerValue(fd.getKey(), updatedProps.getInt(fd.getKey()));
					break;
				case NUMBER:
					vc.SetNumberValue(fd.getKey(), updatedProps.getDouble(fd.getKey()));
					break;
				case LONG:
					vc.SetLongValue(fd.getKey(), updatedProps.getLong(fd.getKey()));
					break;
				case INFOTABLE:
					// The nested value in the template's first row supplies the shape for the
					// recursive conversion; a nested value that is neither array nor object is
					// left out.
					if (updatedProps.get(key) instanceof JSONArray) {
						vc.SetInfoTableValue(key, convertToInfoTable(updatedProps.getJSONArray(key), (InfoTable) row.getValue(key)));
					} else if (updatedProps.get(key) instanceof JSONObject) {
						vc.SetInfoTableValue(key, convertToInfoTable(updatedProps.getJSONObject(key), (InfoTable) row.getValue(key)));		
					}
					break;
				case DATETIME:
					Object value = updatedProps.get(key);
					// Only a Joda DateTime object is stored; a date given as a string or a number
					// is left out of the row.
					if (value != null && value instanceof DateTime) {
						vc.SetDateTimeValue(key, value);
					}
					break;
				default:
					// An unhandled base type is logged, and that field is left out instead of
					// failing the whole row.
					LOG.error("Unknown type of property value: "+fd.getValue().getBaseType());
				break;
				}
			}
		}
		return vc;
	}
	
	/**
	 * Downloads the files that the hyperlink fields of the inputs infotable
	 * point to into a local folder and replaces the links with the local paths.
	 */
	
	public static void downloadFilesFromInfotableHyperlinkFields(String jobId, InfoTable jobInputsInfotable, String dataFilesDir) throws Exception {
		// if dataFilesDir is null than set to default configured directory + jobId
		if(StringUtilities.isNullOrEmpty(dataFilesDir)) {
			// Default folder is the configured data directory plus the job id.
			String dataDir = AnalysisSDKAgent.getConfig().getDataFilesDir();
			dataFilesDir = PathUtilities.concatPaths(dataDir, jobId);
		}
		// Each hyperlink is saved under dataFilesDir joined with the job id again. For example,
		// data dir "/data" and job "42" give the default "/data/42", and files land in
		// "/data/42/42".
		downloadFileIfHyperLink(jobId, jobInputsInfotable, dataFilesDir);
	}

	/**
	 * Rewrites rows in place. A missing data shape is logged and the check is skipped, and keys
	 * with no field definition are skipped. Nested INFOTABLE values are walked with the same base
	 * folder.
	 */
	private static void downloadFileIfHyperLink(String jobId, InfoTable jobInputsInfotable, String dataFilesDir)	throws Exception {
		DataShapeDefinition ds = jobInputsInfotable.getDataShape() ;
		if (ds == null) {
		    LOG.warn("Datashape not defined for inputs infotable, check is skipped");
		    return;
		}
	    for (ValueCollection row : jobInputsInfotable.getRows()) {
	        for (String key : row.keySet()) {
	            FieldDefinition f = ds.getFieldDefinition(key);
	            if (f == null) {
	            	continue;
	            }
	            
	            if (BaseTypes.HYPERLINK.equals(f.getBaseType())) {
	                LOG.debug("Found hyperlink "+key);
	                String downloadedFilePath = downloadDataFile(jobId,row.getStringValue(key), PathUtilities.concatPaths(dataFilesDir, jobId));
	                // When the download fails, downloadDataFile returns the original link, so the
	                // field keeps its URL.
	                row.SetStringValue(key, downloadedFilePath);
	            } else if (BaseTypes.INFOTABLE.equals(f.getBaseType())) {
	                downloadFileIfHyperLink(jobId, (InfoTable) row.getValue(key),dataFilesDir);
	            }
	        }
	    }
	}

	/**
	 * Any exception from the download is swallowed, and the original resource string is returned,
	 * so callers cannot tell success from failure by the return type.
	 */
	public static String downloadDataFile(String jobId, String fileWebResource, String pathWhereToSave)  {
		
		if(StringUtilities.isNullOrEmpty(pathWhereToSave)) {
			String dataDir = AnalysisSDKAgent.getConfig().getDataFilesDir();
			pathWhereToSave = PathUtilities.concatPaths(dataDir, jobId);
		}
		String localFilePath = fileWebResource;
		try {
			localFilePath = AnalysisServiceHelper.downLoadFile(fileWebResource, pathWhereToSave);
		} catch (Exception e) {
		}
		return localFilePath;
	}
	
	/**
	 * Deletes depth-first: files first, then subfolders through recursion, then the folder itself.
	 * A file that cannot be deleted is logged, and the final folder delete's result is ignored, so
	 * a folder with leftovers stays. If the path is a plain file, listFiles gives null and only
	 * the file is deleted. Any Throwable is logged at info level.
	 */
	public static void deleteDataFilesDirAndContents(String directoryPath) {
		if (StringUtilities.isNullOrEmpty(directoryPath)) {
			return;
		}
		try {
			File tobeDeleted = new File(directoryPath);
			if (!tobeDeleted.exists()) {
				return;
			}
			File[] files = tobeDeleted.listFiles();
			if(files!=null && files.length!=0) {
				for(File f: files) {
					if(f.isDirectory()) {
						deleteDataFilesDirAndContents(f.getAbsolutePath());
					} else {
						boolean deleted = f.delete();
						if (!deleted) {
							LOG.warn("Error deleting file: "+f.getAbsolutePath());
						}
					}
				}

			}
			tobeDeleted.delete();
		} catch (Throwable t) {
			LOG.info("Error deleting datafiles dir :"+directoryPath);
		}
	}
	
	/**
	 * Each call makes a new temp directory with the prefix "sigar", copies the classpath resource
	 * into it under the resource's base file name, and loads it with System.load. It returns the
	 * temp directory's absolute path. A name with no file-name element, such as a root path, takes
	 * the exception branch.
	 */
	public static String loadJarDll(String name) throws Exception {
	    Path temp = null;
	    try {
			temp = Files.createTempDirectory("sigar");
		} catch (IOException e) {
			LOG.error("Failed to create temp dir",e);
			throw e;
		}
	    if(Paths.get(name)!=null && Paths.get(name).getFileName()!=null)	{
	    	
	    	InputStream in = IAnalysisService.class.getClassLoader().getResourceAsStream(name);

	    	String fileName = Paths.get(name).getFileName().toString();
	    	File outputFile = new File(temp.toAbsolutePath().toString(), fileName);
	    	try {
	    		byte[] buffer = new byte[1024];
	    		int read = -1;
	    		FileOutputStream fos = new FileOutputStream(outputFile);
	    		while ((read = in.read(buffer)) != -1) {
	    			fos.write(buffer, 0, read);
	    		}
	    		fos.close();
	    		in.close();
	    	} catch (FileNotFoundException e) {
	    		LOG.error("Failed to create output file stream", e);
	    		throw e;
	    	} catch (IOException e) {
	    		LOG.error("Failed to write output file stream", e);
	    		throw e;
	    	}

	    	// System.load needs an absolute path, so the copied file's absolute path is used.
	    	System.load(outputFile.getAbsolutePath());
    	
	    }
	    else	{
	    	throw new Exception("Problem in building Path from name: "+ name);
	    }
	   
	    return temp.toAbsolutePath().toString();
	}
	
	/**
	 * Returns the server-side "pid" long property of the agent thing, or -1 when the thing is not
	 * listed or any step throws. A null result fails the Long unboxing inside the try and also
	 * ends as -1.
	 */
	public static long getPid(AnalysisClient sdkAgentThing) {
		try {
			if (!thingExists(sdkAgentThing)) {
				return -1;
			}
			ValueCollection row = new ValueCollection();
			row.SetStringValue("propertyName", "pid");
			InfoTable res = makeServerCall(sdkAgentThing.getClient(), BrilabexEntityTypes.Things, sdkAgentThing.getName(), "GetLongPropertyValue", row);
			ValueCollection vc = res.getFirstRow();
			return (Long) vc.getValue("result");
		} catch (Exception e) {
			LOG.error("Failed to get Property Value of pid from server", e);
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Asks GetEntityList for things matching the thing's name as the mask; a null or empty result
	 * means not found, and any exception also gives false.
	 */
	private static boolean thingExists(AnalysisClient sdkAgentThing) {
		try {
			ValueCollection row = new ValueCollection();
			row.SetStringValue("nameMask", sdkAgentThing.getName());
			row.SetStringValue("type", "Thing");
			InfoTable res = makeServerCall(sdkAgentThing.getClient(), BrilabexEntityTypes.Resources, "EntityServices", "GetEntityList", row);
			if (res == null || res.getLength() == 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LOG.error("Failed to get Property Value of pid from server", e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Asks the agent manager for the agent's clients and keeps only names made of the agent name,
	 * a hyphen and digits. For agent "A1", "A1-3" and "A1-17" are kept, while "A1-x" and "B-3" are
	 * dropped. Any failure returns the set built so far.
	 */
	public static Set<String> getLastConnectedClients(AnalysisSDKAgent clientTh) {
		Set<String> clientSet = new HashSet<>();
		try {
			String agentName =  clientTh.getAgentName();
			//getClientsForAgent
			ValueCollection row = new ValueCollection();
			row.SetStringValue("agentName", agentName);
			InfoTable clients = makeServerCall(clientTh, BrilabexEntityTypes.Things, "TW.AnalysisServices.AnalysisAgentManager", "getClientsForAgent", row);
			if (clients == null || clients.getLength() == 0) {
				return clientSet;
			}

			// The agent name is placed into the regex unquoted, so regex metacharacters in it act
			// as patterns.
			String clientNameFormat = agentName+"-([0-9])+";
			java.util.regex.Pattern p = java.util.regex.Pattern.compile(clientNameFormat);
			for (int i=0; i<clients.getLength(); i++) {
				String clientName = clients.getRow(i).getStringValue("clientThingName");
				// matches() requires the whole name to match, not just a prefix.
				if (p.matcher(clientName).matches()) {
					clientSet.add(clientName);
				} else {
					LOG.debug(clientName+" does not match client format,ignoring");
				}
			}
		} catch (Exception e) {
			LOG.error("Failed to get Property Value of pid from server", e);
			e.printStackTrace();
		}
		return clientSet;
	}

	/**
	 * A null array gives an empty table with no fields. Otherwise the table has three STRING
	 * fields; non-object entries are skipped, and missing keys become empty strings through
	 * optString.
	 */
	public static InfoTable processPerformanceData(JSONArray performanceData) throws Exception {
		InfoTable result = new InfoTable();
		if (performanceData == null) {
			return result;
		}
		result.addField(new FieldDefinition("name", BaseTypes.STRING));
		result.addField(new FieldDefinition("type", BaseTypes.STRING));
		result.addField(new FieldDefinition("value", BaseTypes.STRING));

		for (int i=0; i< performanceData.length(); i++) {
			JSONObject obj = performanceData.optJSONObject(i);
			if (obj != null) {
				ValueCollection val = new ValueCollection();
				val.SetStringValue("name", obj.optString("name"));
				val.SetStringValue("type", obj.optString("type"));
				val.SetStringValue("value", obj.optString("value"));
				result.addRow(val);
			}
		}
		return result;
	}
	
	/**
	 * OS and ARCH are read once at class load and lowercased, and every is* check below is a
	 * substring test on them.
	 */
	private static String OS = System.getProperty("os.name").toLowerCase();
	private static String ARCH = System.getProperty("os.arch").toLowerCase();

	public static boolean isWindows() {
	    return (OS.indexOf("win") >= 0);
	}

	public static boolean isMac() {
	    return (OS.indexOf("mac") >= 0);
	}

	public static boolean isUnix() {
	    return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") > 0 );
	}

	public static boolean isSolaris() {
	    return (OS.indexOf("sunos") >= 0|| OS.indexOf("solaris") >= 0);
	}
	private static boolean isFreeBsd() {
		return (OS.indexOf("freebsd-6") >= 0);
	}
	private static boolean isFreeBsd5() {
		return (OS.indexOf("freebsd-5") >= 0);
	}
	private static boolean isHpux11() {
		return (OS.indexOf("hpux-11") >= 0);
	}
	private static boolean isAix5() {
		return (OS.indexOf("aix-5") >= 0);
	}
	/**
	 * "x86" is also contained in "x86_64", which is why getLibName tests amd64 before x86.
	 */
	private static boolean isX86() {
		return (ARCH.indexOf("x86") >= 0);
	}
	private static boolean isAmd64() {
		return (ARCH.indexOf("amd64") >= 0);
	}
	private static boolean isUniversal() {
		return (ARCH.indexOf("universal") >= 0);
	}
	private static boolean isUniversal64() {
		return (ARCH.indexOf("universal64") >= 0);
	}
	private static boolean isS390x() {
		return (ARCH.indexOf("s390x") >= 0);
	}
	private static boolean isSparc() {
		return (ARCH.indexOf("sparc") >= 0);
	}
	private static boolean isSparc64() {
		return (ARCH.indexOf("sparc64") >= 0);
	}
	private static boolean isPa() {
		// "pa" also occurs inside "sparc", so this test is only reached inside the HP-UX branch.
		return (ARCH.indexOf("pa") >= 0);
	}
	private static boolean isIa64() {
		return (ARCH.indexOf("ia64") >= 0);
	}
	private static boolean isPpc64() {
		return (ARCH.indexOf("ppc64") >= 0);
	}
	private static boolean isPpc() {
		// "ppc" also occurs inside "ppc64", so callers pair this with !isPpc64() to pick the
		// 32-bit library.
		return (ARCH.indexOf("ppc") >= 0);
	}
	/**
	 * Order matters: sparc64 is checked before sparc, and universal64 before universal, because
	 * the shorter name is a substring of the longer one. The ppc checks exclude ppc64, so "ppc64"
	 * arches take the ppc64 branch. Returns null for platforms that are not listed.
	 */
	public static String getLibName() {
		String mylibname = null;
		if (isWindows()) {
		    if (isAmd64()) {
				// System.mapLibraryName adds the platform prefix and suffix, for example
				// "sigar-amd64-linux" becomes "libsigar-amd64-linux.so" on Linux and
				// "sigar-amd64-winnt" becomes "sigar-amd64-winnt.dll" on Windows.
				mylibname = System.mapLibraryName("sigar-amd64-winnt");
		    } else if (isX86()) {
		        mylibname = System.mapLibraryName("sigar-x86-winnt");
		    }
		} else if (isAix5()) {
		    if (isPpc() && !isPpc64()) { 
		        mylibname = System.mapLibraryName("sigar-ppc-aix-5");
		    } else if (isPpc64()) { 
		        mylibname = System.mapLibraryName("sigar-ppc64-aix-5");
		    }
		} else if (isHpux11()) {
		    if (isIa64()) {
		        mylibname = System.mapLibraryName("sigar-ia64-hpux-11");
		    } else if (isPa()) {
		        mylibname = System.mapLibraryName("sigar-pa-hpux-11");
		    }
		} else if (isFreeBsd5()) {
		    if (isX86()) {
		        mylibname = System.mapLibraryName("sigar-x86-freebsd-5");
		    } 
		} else if (isFreeBsd()) {
		    if (isAmd64()) {
		        mylibname = System.mapLibraryName("sigar-amd64-freebsd-6");
		    } else if (isX86()) {
		        mylibname = System.mapLibraryName("sigar-x86-freebsd-6");
		    }
		} else if (isSolaris()) {
		    if (isSparc64()) {
		        mylibname = System.mapLibraryName("sigar-sparc64-solaris");
		    } else if (isSparc()) {
		        mylibname = System.mapLibraryName("sigar-sparc-solaris");
		    } else if (isAmd64()) {
		        mylibname = System.mapLibraryName("sigar-amd64-solaris");
		    } else if (isX86()) {
		        mylibname = System.mapLibraryName("sigar-x86-solaris");
		    }
		} else if (isUnix()) {
		    if (isAmd64()) {
		        mylibname = System.mapLibraryName("sigar-amd64-linux");
		    } else if (isX86()) {
		        mylibname = System.mapLibraryName("sigar-x86-linux");
		    } else if (isPpc() && !isPpc64()) {
		        mylibname = System.mapLibraryName("sigar-ppc-linux");
		    } else if (isPpc64()) {
		        mylibname = System.mapLibraryName("sigar-ppc64-linux");
		    } else if (isIa64()) {
		    	mylibname = System.mapLibraryName("sigar-ia64-linux");
		    } else if (isS390x()) {
		        mylibname = System.mapLibraryName("sigar-s390x-linux");
		    }
		} else if (isMac()) {
		    if (isUniversal64()) {
		        mylibname = System.mapLibraryName("sigar-universal64-macosx");
		    } else if (isUniversal()) {
		        mylibname = System.mapLibraryName("sigar-universal-macosx");
		    }
		}
		
		return mylibname;
	}

	/**
	 * mkdir creates only one level, so when a parent is missing the base folder fails with a
	 * warning and the subfolder fails silently. The File is returned whether or not it exists. A
	 * null connectorName falls back to the configured connector name.
	 */
	public static File createWorkDir(String wrkDir, String connectorName) {
		File baseDir = new File(wrkDir);
		if(!baseDir.exists()) {
			boolean created = baseDir.mkdir();
			if(!created) {
				LOG.warn("Failed to create dir: "+baseDir.getAbsolutePath());
			}
		}
		File fWorkDir = new File(baseDir.getAbsolutePath()+File.separator+(connectorName==null?AnalysisSDKAgent.getConfig().getConnectorName():connectorName));
		if(!fWorkDir.exists())
			fWorkDir.mkdir();
		return fWorkDir;
	}
	
	  /**
	   * Walks the result rows in place and replaces local file hyperlinks with server URLs from
	   * the upload. A value counts as a hyperlink when either its field definition or its own base
	   * type says so. Nested tables are found by the value's base type, and null values are
	   * skipped.
	   */
	  public static void uploadFilesFromResult(AnalysisSDKAgent _client, InfoTable result, FileTransferVirtualThing source,
			String jobId) throws Exception {
		if (result==null || result.getLength() == 0) return;
	    DataShapeDefinition ds = result.getDataShape() ;
	    if (ds == null) {
	        LOG.warn("Datashape not defined for result infotable, cannot check if result has any hyperlinks to upload to server");
	        return;
	    }
	    for (ValueCollection row : result.getRows()) {
	        for (String key : row.keySet()) {
	            FieldDefinition f = ds.getFieldDefinition(key);
	            if (f == null) {
	            	LOG.warn("Field definition");
	            	continue;
	            }

	            IPrimitiveType primitiveValue = row.get(key);
	            if (primitiveValue == null || primitiveValue.getValue() == null) {
	            	continue;
	            }
	            Object value = primitiveValue.getValue();
	            if ((BaseTypes.HYPERLINK.equals(f.getBaseType()) || BaseTypes.HYPERLINK.equals(primitiveValue.getBaseType())) && value != null) {
	            	String serverFileUrl = checkIfFileUrlAndUploadToServer(_client, (String)value, source, jobId);
	                row.SetStringValue(key, serverFileUrl);
	            } else if (BaseTypes.INFOTABLE.equals(primitiveValue.getBaseType()) && value != null) {
	                uploadFilesFromResult(_client, (InfoTable) primitiveValue.getValue(), source, jobId);
	            }
	        }
	    }
	}

	/**
	 * Null or empty gives null, a malformed URL throws, and non-file protocols are returned
	 * unchanged. For a file URL, the file's parent folder is registered as a virtual directory on
	 * the transfer thing. The server is then asked to pull the file from that repository and must
	 * return a non-empty "result" URL, or an exception is thrown.
	 */
	private static String checkIfFileUrlAndUploadToServer(AnalysisSDKAgent _client, String url, FileTransferVirtualThing source, String jobId) throws Exception {
		if (StringUtilities.isNullOrEmpty(url)) {
			return null;
		}
		URL fileUrl = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new Exception("Result infotable has invalid URL "+url+" :"+e);
		}
		if(fileUrl.getProtocol().equals("file")) {
			File file = new File(fileUrl.toURI());
			String filePath = file.getCanonicalPath();
			String virtualDirPath = filePath.substring(0,filePath.lastIndexOf(File.separator));
			// The key is the decimal text of the canonical path's hashCode and can be negative;
			// the server then gets sourcePath as separator plus key, with the file name passed
			// separately.
			String key = Integer.valueOf(filePath.hashCode()).toString();
			source.addVirtualDirectory(key, virtualDirPath);

			ValueCollection params = new ValueCollection();
			params.SetStringValue("sourceRepository", source.getName());
			params.SetStringValue("sourcePath", File.separator+key);
			params.SetStringValue("sourceFileName", file.getName());
			params.SetStringValue("jobId", jobId);
			params.SetIntegerValue("timeout", AnalysisSDKAgent.getConfig().getCallTimeout());
			InfoTable result = ClientHelper.makeServerCall(_client, BrilabexEntityTypes.Resources, "TW.AnalysisServices.JobManagementServicesAPI", "UploadFilesToRepository", params);
			if (result == null || result.getLength() <= 0 || !StringUtilities.isNonEmpty(result.getFirstRow().getStringValue("result"))) {
				throw new Exception("Failed to upload "+" file "+url+"from job results to server");
			}
			return result.getFirstRow().getStringValue("result");	
		} else {
			LOG.info("Only file based urls  from results are uplaoded to server ,"+url+" is not attempted to download");
			return url;
		}
	}

	// Model utils
	final static Map<String, Model> models=new Hashtable<String, Model>();

	/**
	 * Keeps the first model per resource name: when the name is already present, the stored model
	 * is returned and m is discarded. Hashtable rejects a null name with NullPointerException.
	 */
	public static Model AddModel(Model m) {
		if(HasModel(m.getResourceName())) {
			return GetModel(m.getResourceName());
		}
		models.put(m.getResourceName(), m);
		return m;
	}

	public static boolean HasModel(String modelName) {
		return (models.containsKey(modelName));
	}

	/**
	 * Returns the Hashtable's live values view, so later adds and deletes show through it.
	 */
	public static Collection<Model> GetModels() {
		return models.values();
	}

	public static void DeleteAllModels() throws Exception {
		models.clear();
	}

	public static Model GetModel(String modelName) {
		return models.get(modelName);
	}

	public static void DeleteModel(String modelName) throws Exception {
		if (models.get(modelName) != null) {
			models.remove(modelName);
		}
	}

	/**
	 * Returns null both for an unknown model name and when the model itself has no input data.
	 */
	public static ParamField[] GetInputData(String modelName) {
		Model  m= models.get(modelName);
		if (m != null) {
			return m.getInputData();
		}
		return null;
	}

	public static ParamField[] GetResultData(String modelName) {
		Model  m= models.get(modelName);
		if (m != null) {
			return m.getResultsData();
		}
		return null;
	}


	// Job utils
	public static void AddJob(IAnalysisService impl, Job jb) {
		// Jobs are keyed by id in the current client's map, so adding a job with an existing id
		// replaces the earlier one.
		AnalysisServiceHelper.getCurrentClientJobs(impl).put(jb.getId(),jb);
	}
	public static Collection<Job> GetJobs(IAnalysisService impl) {
		return AnalysisServiceHelper.getCurrentClientJobs(impl).values();
	}
	public static void DeleteJobs(IAnalysisService impl) throws Exception {
		AnalysisServiceHelper.getCurrentClientJobs(impl).clear();
	}
	public static void DeleteJob(IAnalysisService impl, String id) throws Exception {
		AnalysisServiceHelper.getCurrentClientJobs(impl).remove(id);
	}

	/*
	 * Collects CPU, memory, page fault, thread and state data of the analysis process through Sigar.
	 */
	public static InfoTable collectProcessHealthData(IAnalysisService impl, String name) throws Exception {
		// The table always gets these fields, but the row is only added when the implementation
		// reports a pid other than -1, so an unknown pid returns an empty table.
		InfoTable procMetric =new InfoTable();
		procMetric.addField(new FieldDefinition("clientId", BaseTypes.STRING));
		procMetric.addField(new FieldDefinition("CPUUsed", BaseTypes.NUMBER));
		procMetric.addField(new FieldDefinition("MemUsed", BaseTypes.NUMBER));
		procMetric.addField(new FieldDefinition("PhyMemUsed", BaseTypes.NUMBER));
		procMetric.addField(new FieldDefinition("ProcUsed", BaseTypes.NUMBER));
		procMetric.addField(new FieldDefinition("PageFaults", BaseTypes.NUMBER));
		procMetric.addField(new FieldDefinition("State", BaseTypes.STRING));
		procMetric.addField(new FieldDefinition("Threads", BaseTypes.LONG));
		procMetric.addField(new FieldDefinition("additionalInfo", BaseTypes.INFOTABLE));
		procMetric.addField(new FieldDefinition("timestamp", BaseTypes.DATETIME));
		ValueCollection vc = new ValueCollection();
		vc.SetStringValue("clientId", name);
		vc.SetDateTimeValue("timestamp", DateTime.now());
		if (impl.GetPid() != -1) {
			Sigar sg = new Sigar();
			ProcCpu pcpu =  sg.getProcCpu(impl.GetPid());
			vc.SetNumberValue("CPUUsed",( pcpu.getPercent()));
			ProcMem pmem = sg.getProcMem(impl.GetPid());
			Mem m = sg.getMem();
			// Sigar gives process size in bytes and system RAM in MB, so both sides are converted
			// to KB and the result is a fraction, not a percent. For example, 536870912 bytes is
			// 524288 KB and 8192 MB is 8388608 KB, giving 0.0625.
			double procUsed = ((pmem.getSize()/1024.0)/(m.getRam()*1024L));
			vc.SetNumberValue("ProcUsed", procUsed);
			// Virtual size and resident size are stored in KB.
			vc.SetNumberValue("MemUsed", (pmem.getSize()/(1024l)));
			vc.SetNumberValue("PhyMemUsed", (pmem.getResident()/(1024l)));
			vc.SetNumberValue("PageFaults", (pmem.getPageFaults()));
			ProcState pstate = sg.getProcState(impl.GetPid());
			vc.SetNumberValue("Threads", (pstate.getThreads())); 
			// Only these five Sigar state characters are mapped; any other state leaves State
			// without a value.
			switch(pstate.getState()) {
			case 'S' :
				vc.SetStringValue("State", Constants.SLEEP);
				break;
			case 'T' :
				vc.SetStringValue("State", Constants.STOP);
				break;
			case 'Z' :
				vc.SetStringValue("State", Constants.ZOMBIE);
				break;
			case 'D' :
				vc.SetStringValue("State", Constants.IDLE);
				break;
			case 'R' :
				vc.SetStringValue("State", Constants.RUN);
				break;
			default :
				break;
			}

			JSONArray ar = impl.GetPerformanceData();
			if (ar != null) {
				vc.SetInfoTableValue("additionalInfo",ClientHelper.processPerformanceData(ar));
			}

			procMetric.addRow(vc); 

		}
		return procMetric;
	}
	
	/**
	 * The resource name is the file name without its last extension: "model.v2.pmml" gives
	 * "model.v2", a name with no dot is kept whole, and ".hidden" gives an empty name. The
	 * checksum is an empty string if the file cannot be read.
	 */
	public static Model DeployAndAddModelWithFile(IAnalysisService impl, File modelFile) throws Exception {
		if (modelFile != null) {
			Model model = new Model();
			String filePath = modelFile.getPath();
			String fileName = modelFile.getName();
			int indexOfDot = fileName.lastIndexOf("."); 
			model.setResourceName(indexOfDot != -1 ? fileName.substring(0,indexOfDot) : fileName);
			model.setModelFile(modelFile);
			model.setFileChecksum(ClientHelper.getModelFileChecksum(filePath));
			AnalysisServiceHelper.DeployAndAddModel(impl, model);
			return model;
		}
		throw new Exception("'null' modelFile parameter is passed");
	}
	
	/**
	 * The URL is optional; a model with no URL is still passed to DeployAndAddModel. A null model
	 * name throws.
	 */
	public static Model DeployAndAddModelWithURL(IAnalysisService impl, String modelName, String url) throws Exception {
		if (modelName != null) {
			Model model = new Model();
			model.setResourceName(modelName);
			if (url != null) {
				model.setDownloadURL(url);
			}
			AnalysisServiceHelper.DeployAndAddModel(impl, model);
			return model;
		}
		throw new Exception("'null' modelFile parameter is passed");
	}
	
	/**
	 * Any exception from the implementation is wrapped in a new Exception that keeps the original
	 * as its cause.
	 */
	public static void DeleteModelOnAppDelegate(IAnalysisService impl, Model model) throws Exception {
		try {
			impl.DeleteModel(model);
		} catch(Exception e) {
			throw new Exception("Failed to deploy model "+model, e);
		}
	}

	/**
	 * Sends deployModelFromAgent to the configured connector thing with one clientData row: the
	 * client id, the local host name, the agent id, and a JSON array holding a single model entry.
	 * FileChecksum is included only when the model has one. getLocalHost can throw
	 * UnknownHostException before anything is sent.
	 */
	static void callServerDeployModel(String clientId, AnalysisClient client, final Model m)
			throws JSONException, Exception, UnknownHostException {
		JSONArray modelNames = JSONUtilities.createJSONArray();
		JSONObject model = JSONUtilities.createJSON();
		model.put("ResourceName", m.getResourceName());
		if (m.getFileChecksum() != null)
			model.put("FileChecksum", m.getFileChecksum());
		modelNames.put(model);
		InfoTable connectParams = new InfoTable();
		connectParams.addField(new FieldDefinition("clientId", BaseTypes.STRING));
		connectParams.addField(new FieldDefinition("hostName", BaseTypes.STRING));
		connectParams.addField(new FieldDefinition("agent", BaseTypes.STRING));
		connectParams.addField(new FieldDefinition("deployedModels", BaseTypes.JSON));
		ValueCollection row = new ValueCollection();
		row.SetStringValue("clientId", clientId);
		row.SetStringValue("hostName", InetAddress.getLocalHost().getHostName());
		row.SetStringValue("agent", AnalysisSDKAgent.getConfig().getAgentId());
		row.SetJSONValue("deployedModels", modelNames);
		connectParams.addRow(row);
		ValueCollection valueParams = new ValueCollection();
		valueParams.SetInfoTableValue("clientData", connectParams);
		makeServerCall(client.getClient(), BrilabexEntityTypes.Things,
				AnalysisSDKAgent.getConfig().getConnectorName(), "deployModelFromAgent",
				valueParams);
	}

	/**
	 * Each job is stopped in turn; a failure is logged and the loop goes on, and Shutdown is
	 * called after all jobs have been tried.
	 */
	public static void shutdownAppAndStopJobs(IAnalysisService appDelegate) {
		Collection<Job> jobs = GetJobs(appDelegate);
		if (jobs != null) {
			jobs.forEach(job-> {
				try {
					appDelegate.StopJob(job.getId());
				} catch (Exception e) {
					LOG.error("Error while stopJob for "+job.getId());
				}
			});
		}
		appDelegate.Shutdown();
	}

	/**
	 * Returns the property name only when exactly one property is both in the reverse-sync
	 * category and of type DATETIME; zero or several matches give null. An exception ends the
	 * scan, and the count reached so far decides the result.
	 */
	public static String getResultDateTimeProperty(PropertyCollection analysisThingProperties) {
		String fieldName = null;
		int count = 0;
        try{
            if(analysisThingProperties != null && analysisThingProperties.size() > 0){

                Collection<Property> properties = analysisThingProperties.values();
                for (Property p : properties){
                    PropertyDefinition def = p.getPropertyDefinition();
                    if (def!=null&&"AnalysisThingReverseSyncProperty".equals(def.getCategory())&& BaseTypes.DATETIME.equals(def.getBaseType())){
                        count++;
                        fieldName = def.getName();
                    }
                }
            }} catch (Exception e){
        }
        if(count == 1){

            return fieldName;
        }
        else{
            return null;
        }
    }
	
	
}
