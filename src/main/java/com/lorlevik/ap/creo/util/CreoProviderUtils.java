/*
 * Converts analysis records between JSON property objects and the anydict and IPC record forms
 * used on the Creo side, in both directions. The JSON-to-anydict path copies properties into a map
 * for CIP.toAnyDict, and the reverse path walks a dictionary or record list by index. Checked
 * errors are wrapped in AnalysisProviderException, except in the collection converter, which logs
 * and skips a failing record.
 */
package com.lorlevik.ap.creo.util;

import com.lorlevik.ac.cloud.base.CIP;
import com.lorlevik.ac.ipc.base.Timestamp;
import com.lorlevik.ac.ipc.svc.IPCListOfRecord;
import com.lorlevik.ac.ipc.svc.IPCRecord;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.service.AnalysisRecord;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.creoanalysisprovider.analysis.CreoAnalysisRecord;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreoProviderUtils {

	private static final Logger LOG = LoggerFactory.getLogger(CreoProviderUtils.class);

	public static CreoAnalysisRecord convertFromJSONProperties(Date timestamp, JSONObject jsonProperties) throws AnalysisProviderException {
		Map<String, Object> properties = new HashMap<>();
		// A null JSON object is not an error; it yields a record with an empty property map.
		if (jsonProperties != null) {
			try {
				List<String> inputNames = Arrays.asList(JSONObject.getNames(jsonProperties));
				for (String inputName : inputNames) {
					// The match ignores case, so "Key" and "KEY" are dropped too; e.g. {key:1,
					// speed:5} leaves only speed=5 in the map.
					if (!inputName.equalsIgnoreCase("key")) {
						properties.put(inputName, jsonProperties.get(inputName));
					}
				}
			} catch (Exception e) {
				throw new AnalysisProviderException(e);
			}
		}
		anydict values = CIP.toAnyDict(properties);
		return CreoAnalysisRecord.create(timestamp, values);
	}

	public static Collection<CreoAnalysisRecord> convertFromJSONProperties(Collection<AnalysisRecord> recordsWithJsonValues) {
		List<CreoAnalysisRecord> creoAnalysisRecords = new ArrayList<>();
		// A record that fails to convert is logged by timestamp and left out, so the result can be
		// shorter than the input and no exception reaches the caller.
		recordsWithJsonValues.forEach(record -> {
			try {
				creoAnalysisRecords.add(CreoProviderUtils.convertFromJSONProperties(record.getTimestamp(), record.getProperties()));
			} catch (AnalysisProviderException e) {
				LOG.error("Failed to add record for timestamp:{}", record.getTimestamp());
			}
		});
		return creoAnalysisRecords;
	}

	public static AnalysisRecord convertToJSONProperties(long timestamp, anydict anyDictProperties) throws AnalysisProviderException {
		JSONObject jsonProps = new JSONObject();
		try {
			int n = anyDictProperties.getcount();
			for (int i = 0; i < n; i++) {
				// Keys and values are read pairwise at the same index; a repeated key overwrites
				// the earlier value in the JSON object.
				jsonProps.put(anyDictProperties.getkeybyindex(i), anyDictProperties.getbyindex(i));
			}
		} catch (jxthrowable | JSONException e) {
			throw new AnalysisProviderException(e);
		}
		return AnalysisRecord.create(Timestamp.toDate(timestamp), jsonProps);
	}

	public static List<AnalysisRecord> convertToJSONProperties(IPCListOfRecord creoRecords) throws AnalysisProviderException {
		List<AnalysisRecord> analysisRecords = new ArrayList<>();
		try {
			int n = creoRecords.getSize();
			for (int i = 0; i < n; i++) {
				IPCRecord record = creoRecords.get(i);
				// An exception from one record propagates at once, so the caller never gets a
				// partial list.
				analysisRecords.add(convertToJSONProperties(record.getTimestamp(), record.getParams()));
			}
			return analysisRecords;
		} catch (CommunicationException e) {
			throw new AnalysisProviderException(e);
		}
	}
}
