/*
 * Merges a CSV export of replay results into a JSON replay template and writes the result next to
 * the template. The template is parsed twice: once for the allowed field names from its result
 * shape, and once for the data that is updated. Each CSV row is matched to a replay entry by its
 * "Set Name" value against the entry's timestamp. Column names are converted to template field
 * names, and a status and one result row are stored on the entry. IO and JSON errors are rethrown
 * as a plain Exception that keeps the cause's message.
 */
package com.lorlevik.datatransformer.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayResultsJSONFileCreator {
	public static ObjectMapper mapper;

	public static File CreateReplayResultsJSONFile(File JSONTemplate, File exportedCSV) throws Exception {
		try {

			// Only columns whose converted name appears among these keys are copied into results.
			List<String> twxProperties = getTwxProperties(JSONTemplate);
			List<Map<?, ?>> maps = readObjectsFromCsv(exportedCSV);

			ObjectMapper mapper = getMapperObject();
			ReplayDataWrapper replayDataWrapper = mapper.readValue(JSONTemplate, ReplayDataWrapper.class);
			ReplayData replayData = replayDataWrapper.getReplayData();
			List<ReplayEntry> replayEntries = replayData.getReplayEntries();

			// sliceCounter counts the CSV rows processed
			int sliceCounter = 0;

			// Iterate thru each "slice"
			for (Map<?, ?> map : maps) {
				// Get the slice name and check with JSON, to see if it exists.
				Object creoSliceName = map.get("Set Name");
				// Each CSV row must have a "Set Name" column; its text is compared with the
				// entries' timestamps.
				String timeStamp = creoSliceName.toString();
				// Iterate jsonEntries to find if a Slice Name matches the CSV's row(set name)
				for (ReplayEntry replayEntry : replayEntries) {
					List<JsonNode> resultRows = new ArrayList<JsonNode>();
					// Becomes false once the status column reads FAILED or NOT_EXECUTED. All later
					// columns of the row are then ignored, and no result is stored for the entry,
					// although its status is still set.
					boolean setResultData = true;
					ReplayParamValues result = new ReplayParamValues();
					JSONObject resultJson = new JSONObject();

					// If JSON Entry's timestamp (slice name as of now) matches the
					// CSV's row, a new record is to be updated
					if (timeStamp.equals(replayEntry.getTimeStamp())) {
						Iterator<?> entries = map.keySet().iterator();

						// This inner loop parses each slice(i.e., row) of replay results CSV file and
						// sets the results.
						while (entries.hasNext()) {
							Object entry = entries.next();

							if (setResultData) {
								// For example, "Status" becomes REGENERATION_STATUS, and
								// "Diameter/Part1" becomes "Part1___Diameter".
								String twxName = getTWXNameFromCreoName(entry.toString());
								if (twxProperties.contains(twxName)) {
									Object value = map.get(entry);
									// Related to slice overall status
									if (twxName.equals("REGENERATION_STATUS")) {
										String creoValue = value.toString();
										replayEntry.setStatus(creoValue);
										if (creoValue.equals("FAILED") || creoValue.equals("NOT_EXECUTED")) {
											setResultData = false;
										}
										else {
											// The stored value is the readable message: COMPLETED
											// and WARNING get sentences, and any other status gets
											// an empty message.
											resultJson.put(twxName, getTWXMessageFromCreoMessage(creoValue));
										}
									}
									// Related to a param
									else if (!value.toString().isEmpty()) {
										resultJson.put(twxName, value.toString());
									}
								}
							}
						}

						// Update the result values.
						if (setResultData) {
							// Converts the org.json object into a Jackson tree so it serialises
							// inside ReplayParamValues with the rest of the wrapper.
							JsonNode resultJsonNode = convertJsonFormat(resultJson);
							resultRows.add(resultJsonNode);

							result.setRows(resultRows);
							replayEntry.setResult(result);
						}

						break;
					}
				}

				sliceCounter++;
			}

			// The output name is fixed and joined to the template's parent path with a backslash;
			// an existing file of that name is overwritten.
			File ReplayResultFile = new File(JSONTemplate.getParent() + "\\" + "replayResultFile" + ".json");
			mapper.writerWithDefaultPrettyPrinter().writeValue(ReplayResultFile, replayDataWrapper);
			return ReplayResultFile;
		} catch (IOException | JSONException e) {
			throw new Exception("Failed to create Replay Results JSON File. " + e.getMessage());
		}
	}

	private static String getTWXMessageFromCreoMessage(String creoMessage) {
		String retVal = "";

		if (creoMessage.equals("COMPLETED")) {
			retVal = "Creo Analysis was completed successfully";
		} else if (creoMessage.equals("WARNING")) {
			retVal = "Creo Analysis was completed with warnings";
		}

		return retVal;
	}

	/**
	 * Splits on "/" and uses only the first two parts, in reverse, joined by three underscores.
	 * For example, "A/B/C" gives "B___A". Names other than "Status" that contain no slash map to
	 * an empty name.
	 */
	private static String getTWXNameFromCreoName(String creoName) {
		if (creoName.equals("Status")) {
			return "REGENERATION_STATUS";
		} else if (creoName.contains("/")) {
			String[] nameComps = creoName.split("/");
			String firstPart = nameComps[0];
			String secondPart = nameComps[1];
			return secondPart + "___" + firstPart;
		}

		return "";
	}

	/**
	 * Reads the whole template only for the keys of ReplayData.ResultDataShape.fieldDefinitions.
	 */
	private static List<String> getTwxProperties(File JSONTemplate)
			throws JsonParseException, JsonMappingException, IOException {
			ObjectMapper mapper = getMapperObject();
			ReplayDataWrapper replayDataWrapper = mapper.readValue(JSONTemplate, ReplayDataWrapper.class);
			return replayDataWrapper.getReplayData().getResultDataShape().getFieldDefinitionsNames();
	}
	
	
	/**
	 * Treats the first CSV line as the header and reads each later row into a map from column name
	 * to cell value. All rows are loaded into memory at once.
	 */
	public static List<Map<?, ?>> readObjectsFromCsv(File file) throws IOException {
		CsvSchema bootstrap = CsvSchema.emptySchema().withHeader();
		CsvMapper csvMapper = new CsvMapper();
		MappingIterator<Map<?, ?>> mappingIterator = csvMapper.reader(Map.class).with(bootstrap).readValues(file);

		return mappingIterator.readAll();
	}

	/**
	 * This mapper is separate from the one in ReplayDataWrapper; besides ignoring unknown
	 * properties, it also allows serialising beans that have no properties.
	 */
	private static ObjectMapper getMapperObject() {
		if (mapper == null) {
			mapper = new ObjectMapper();
			// To prevent failure on unknown properties while deserialising.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		}
		return mapper;
	}

	/**
	 * Recursively copies an org.json object into a Jackson ObjectNode, preserving null, string,
	 * integer, long, double, boolean and nested object values. Any other value type, such as an
	 * array, raises a RuntimeException. The creator above only stores strings, so only the string
	 * branch is used there.
	 */
	private static JsonNode convertJsonFormat(JSONObject resultJson) throws Exception {
		JsonNode ret = JsonNodeFactory.instance.objectNode();
		Iterator<String> iterator = resultJson.keys();
		String key = null;

		while (iterator.hasNext()) {
			key = iterator.next();
			Object value;
			try {
				value = resultJson.get(key);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			if (resultJson.isNull(key)) {
				((ObjectNode) ret).putNull(key);
			} else if (value instanceof String) {
				((ObjectNode) ret).put(key, (String) value);
			} else if (value instanceof Integer) {
				((ObjectNode) ret).put(key, (Integer) value);
			} else if (value instanceof Long) {
				((ObjectNode) ret).put(key, (Long) value);
			} else if (value instanceof Double) {
				((ObjectNode) ret).put(key, (Double) value);
			} else if (value instanceof Boolean) {
				((ObjectNode) ret).put(key, (Boolean) value);
			} else if (value instanceof JSONObject) {
				((ObjectNode) ret).put(key, convertJsonFormat((JSONObject) value));
			} else {
				throw new RuntimeException("not prepared for converting instance of class " + value.getClass());
			}
		}
		return ret;
	}

	/**
	 * Parses the template again and returns ReplayData's ReplayId.
	 */
	public static String getReplayId(File JSONTemplate) throws Exception {

		ObjectMapper mapper = getMapperObject();
		ReplayDataWrapper replayDataWrapper = mapper.readValue(JSONTemplate, ReplayDataWrapper.class);
		return replayDataWrapper.getReplayData().getReplayId();

	}


}
