/*
 * Stub provider that only reports whether test data exists for a model. loadModel marks the model
 * available when a directory named after its resource name sits under the initialization
 * directory. The service methods return null or false, and clearResources and processMessage do
 * nothing.
 */
package com.lorlevik.ap.test;

import com.lorlevik.analysis.client.obj.Model;
import com.lorlevik.ap.AnalysisProviderException;
import com.lorlevik.ap.IAnalysisProvider;
import com.lorlevik.ap.IAnalysisProviderListener;
import com.lorlevik.ap.service.IAnalysisProviderService;
import com.lorlevik.ap.service.IAnalysisResultHandler;
import com.sm.javax.utilx.Tuple2;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONObject;

public class TestServiceAnalysisProvider implements IAnalysisProvider {

	private File initialDir;
	private File modelTestDataDir;
	private IAnalysisProviderListener analysisProviderListener;

	public TestServiceAnalysisProvider(File initializationDir, IAnalysisProviderListener analysisProviderListener) {
		initialDir = initializationDir;
		this.analysisProviderListener = analysisProviderListener;
	}

	@Override
	public Model loadModel(Model data, Tuple2<String, Map<String, Object>> authInfo) throws AnalysisProviderException {
		// For example, an initialDir of /data and a resource name of pump resolve to /data/pump.
		Path modelTestData = Paths.get(initialDir.getAbsolutePath(), data.getResourceName());
		// The field is overwritten on every call, so it always holds the most recently checked
		// model.
		modelTestDataDir = modelTestData.toFile();

		// A plain file with that name counts as unavailable; only a directory counts.
		if (modelTestDataDir.exists() && modelTestDataDir.isDirectory()) {
			data.setAvailable(true);
		} else {
			data.setAvailable(false);
		}
		// Returns the same Model it was given, with only its availability flag changed.
		return data;
	}

	@Override
	public IAnalysisProviderService startService(String modelName, IAnalysisProviderService.FeedType feedType, IAnalysisResultHandler resultHandler)
			throws AnalysisProviderException {
		// Null signals that no service is created.
		return null;
	}

	@Override
	public IAnalysisProviderService getCurrentService() throws AnalysisProviderException {
		return null;
	}

	@Override
	public boolean isServiceActive() {
		return false;
	}

	@Override
	public boolean isServiceActiveForModel(String modelName) {
		return false;
	}

	@Override
	public void clearResources(boolean providerProcessDisconnected) {

	}

	@Override
	public void processMessage(JSONObject payLoad) {

	}

}
