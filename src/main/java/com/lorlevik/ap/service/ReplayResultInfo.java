/*
 * Holds a model name and the path of a replay result file, passed in directly or read from a
 * details map by their parameter-name constants; both fields can be replaced later through
 * setters.
 */
package com.lorlevik.ap.service;

import com.lorlevik.ap.utils.AnlysisProviderConstants;

import java.util.Map;

public class ReplayResultInfo {

	private String modelName;
	private String resultFilePath;

	public ReplayResultInfo(String modelName, String resultFilePath) {
		this.modelName = modelName;
		this.resultFilePath = resultFilePath;
	}

	/**
	 * A key absent from the map leaves the matching field null, since no values are checked here.
	 */
	public static ReplayResultInfo buildReplayResultInfo(Map<String, String> detailsMap) {
		String modelName = detailsMap.get(AnlysisProviderConstants.MODEL_PARAMETER_NAME);
		String resultFilePath = detailsMap.get(AnlysisProviderConstants.REPLAY_RESULT_FILE_PATH_PARAMETER_NAME);
		return new ReplayResultInfo(modelName, resultFilePath);
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getResultFilePath() {
		return resultFilePath;
	}

	public void setResultFilePath(String resultFilePath) {
		this.resultFilePath = resultFilePath;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("ReplayResultInfo [modelName=").append(modelName).append(", resultFilePath=")
				.append(resultFilePath).append("]")
				.toString();
	}

}
