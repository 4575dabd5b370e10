/*
 * Represents one continuous simulation job as a remote thing whose properties feed the job's
 * inputs. `processScanRequest` watches `fireNextFlag`, and each change makes
 * `processUpdatedValues` gather the sync properties into a JSON input, add it to the job and
 * report it through the delegate. The `fireNextFlag` field holds the last value seen, seeded by
 * `synchronizeState` or the first scan. Input mappings must be set before a change arrives if
 * non-table sync properties exist, since `getProperJSONObject` reads their rows.
 */
package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.IAnalysisService;
import com.lorlevik.analysis.client.obj.SimulationJob;
import com.lorlevik.analysis.client.util.ClientHelper;
import com.lorlevik.analysis.client.util.Constants;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.communications.client.ConnectedThingClient;
import com.brilabex.communications.client.things.VirtualThing;
import com.brilabex.metadata.PropertyDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.StringPrimitive;
import com.brilabex.types.properties.Property;
import com.brilabex.types.properties.collections.PropertyCollection;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisThing extends VirtualThing {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(AnalysisThing.class);

	IAnalysisService appDelegate = null;
	SimulationJob jb = null;
	/**
	 * Last seen value of the `fireNextFlag` property. A change between scans starts the next input
	 * cycle.
	 */
	String fireNextFlag = null;
	String firePropChange = null;
	int exeCount = 0;
	private InfoTable inputMappings = null;
	private InfoTable resultMappings = null;
	private String dataFilesDir = null;

	public AnalysisThing(String name, String descr, ConnectedThingClient connectedThingClient,
			IAnalysisService appDelegate, SimulationJob jb, String dataFilesDir) {
		super(name, descr, connectedThingClient);
		PropertyDefinition jobId = new PropertyDefinition("jobId",
				"Id of the continuous job represented by this AnalysisThing",
				BaseTypes.STRING);
		this.defineProperty(jobId);

		PropertyDefinition fireNextFlag = new PropertyDefinition("fireNextFlag",
				"Change in this property will trigger next cycle of analysis", BaseTypes.STRING);
		this.defineProperty(fireNextFlag);
		PropertyDefinition firePropChange = new PropertyDefinition("firePropChange",
				"Change in this property will trigger update of properties", BaseTypes.STRING);
		this.defineProperty(firePropChange);

		PropertyDefinition lastRunProcessingTime = new PropertyDefinition("lastRunProcessingTime",
				"Value contains the processsing time for last analysis run", BaseTypes.NUMBER);
		this.defineProperty(lastRunProcessingTime);

		this.appDelegate = appDelegate;
		this.jb = jb;
		this.dataFilesDir = dataFilesDir;
	}

	@Override
	public void synchronizeState() {
		// Records the current flag as the baseline that later scans compare against.
		fireNextFlag = getCurrentPropertyValue("fireNextFlag").getStringValue();

		super.synchronizeState();
		super.syncProperties();
	}

	/**
	 * Tries up to three times, one second apart. After the third failure it logs and returns
	 * normally instead of throwing.
	 */
	public void syncPropDefs() throws Exception {

		int retry = 3;
		while (retry > 0) {
			try {
				ClientHelper.syncPropDefs(getClient(), this);
				return;
			} catch (Exception e) {
				LOG.warn("Unable to sync Properties, caused exception: " + e.getLocalizedMessage() + " retrying");
				Thread.sleep(1000);
				retry--;
			}
		}
		LOG.debug("Unable to sync Properties, giving up");
	}

	private void processUpdatedValues() throws Exception {
		// Nothing is sent once the job has completed or failed.
		if (!(Constants.JobStatus.COMPLETED.equals(jb.getStatus())
				|| Constants.JobStatus.FAILED.equals(jb.getStatus()))) {
			JSONObject obj = null;
			// The base input is the last frame's first input, re-parsed from its string form so
			// that edits build a new object. With no frame yet, the first row of the inputs
			// template is used.
			if (jb.getLastFrame() != null) {
				obj = new JSONObject(jb.getLastFrame().getInputParams().optJSONObject(0).toString());
			} else {
				obj = ClientHelper.convertToJSON(jb.getInputsTemplate()).optJSONObject(0);
			}
			PropertyCollection props = getProperties();
			try {
				for (Map.Entry<String, Property> entry : props.entrySet()) {
					String pName = entry.getKey();
					Property p = entry.getValue();
					PropertyDefinition pDef = p.getPropertyDefinition();
					if (pDef.getBaseType().equals(BaseTypes.INFOTABLE)) {
						InfoTable inf = (InfoTable) p.getValue().getValue();
						if (inf != null && inf.getLength() != 0) {
							if ("AnalysisThingSyncProperty".equals(pDef.getCategory())) {
								// Files behind hyperlink fields are downloaded before storing. The
								// key strips the first three characters and everything from the
								// last "___", so "in_pressure___1" becomes "pressure".
								ClientHelper.downloadFilesFromInfotableHyperlinkFields(jb.getId(), inf,
										dataFilesDir);
								obj.put(pName.substring(3, pName.lastIndexOf("___")),
										ClientHelper.convertToJSON(inf));
							} else {
								// Non-sync infotable properties are stored under their full
								// property name.
								obj.put(pName, ClientHelper.convertToJSON(inf));
							}
						}
					} else {
						if ("AnalysisThingSyncProperty".equals(pDef.getCategory())) {
							JSONObject target = getProperJSONObject(pName, p, obj, this.getInputMappings());
							// The hyperlink value is replaced by what the download returns, and
							// the JSON gets that value. The download happens even when no mapping
							// matched.
							if (BaseTypes.HYPERLINK.equals(pDef.getBaseType())) {
								p.setValue(StringPrimitive.convertFromObject(
										ClientHelper.downloadDataFile(jb.getId(), p.getValue().getStringValue(),
												dataFilesDir)));
							}
							if (target != null) {
								target.put(pName.substring(3, pName.lastIndexOf("___")),
										p.getValue().getJSONSerializedValue());
							}
						}
					}
				}

				// The JSON is converted back into an infotable shaped by the inputs template. The
				// delegate is told only when `addInputs` returns an id.
				String id = jb.addInputs(ClientHelper.convertToInfoTable(obj, jb.getInputsTemplate()));
				if (id != null) {
					appDelegate.UpdateJob(jb.getId(), obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * The first mapping row whose key occurs anywhere in the property name decides the target. A
	 * blank `FieldPath` gives the root object. Otherwise the dotted path is walked into nested
	 * objects or an array's first element, skipping missing segments: "a.b" over {"a":[{"b":{}}]}
	 * ends at b's object. Returns null when no row matches.
	 */
	private JSONObject getProperJSONObject(String pName, Property p, JSONObject obj, InfoTable value) throws JSONException {
		for (ValueCollection vc : value.getRows()) {
			String key =  vc.getStringValue("key");
			if (pName.indexOf(key) != -1) {
				JSONObject target = obj;
				String fieldPath = vc.getStringValue("FieldPath");
				if (!StringUtilities.isNullOrEmpty(fieldPath)) {
					String[] pathElems = fieldPath.split("\\.");
					for (int i = 0; i < pathElems.length; i++) {
						if (target.has(pathElems[i])) {
							if (target.get(pathElems[i]) instanceof JSONObject) {
								target = target.getJSONObject(pathElems[i]);
							} else if (target.get(pathElems[i]) instanceof JSONArray) {
								target = (JSONObject) target.getJSONArray(pathElems[i]).get(0);
							}
						}
					}
					return target;
				}else {
					return obj;
				}
			}
		}
		return null;
		
	}

	@SuppressWarnings("unused")
	@Override
	public void processScanRequest() throws Exception {
		super.processScanRequest();
		String newVal = getCurrentPropertyValue("fireNextFlag").getStringValue();
		// The first scan only adopts the value as baseline and triggers nothing.
		if (fireNextFlag == null) {
			fireNextFlag = newVal;
		}
		if (!fireNextFlag.equals(newVal)) {
			fireNextFlag = newVal;
			processUpdatedValues();
		}
	}

	@Override
	public void afterBinding() {
		
		LOG.debug("++++++++++++++++++++++++++AnalysisThing afterBinding "+ this.getName()+" ++++++++++++++++++++++");
		// Restart the thing on the server so that its services get initialized
										
		ValueCollection valueParams = new ValueCollection();
		try {
			// Asks the server to run `RestartThing` with no parameters. A failure is logged and
			// binding still completes.
			ClientHelper.makeServerCall(this.getClient(), RelationshipTypes.BrilabexEntityTypes.Things,
					this.getName(), "RestartThing", valueParams);
		} catch (Exception e) {
			LOG.error("Failed to restart thing", e);
			e.printStackTrace();
		}
	}

	@Override
	public void afterUnbinding() {
		
		LOG.debug("------------------------AnalysisThing afterUnBinding "+ this.getName()+" ------------------------------");

	}

	public InfoTable getInputMappings() {
		return inputMappings;
	}

	public void setInputMappings(InfoTable inputMappings) {
		this.inputMappings = inputMappings;
	}

	public InfoTable getResultMappings() {
		return resultMappings;
	}

	public void setResultMappings(InfoTable resultMappings) {
		this.resultMappings = resultMappings;
	}

}
