package com.lorlevik.analysis.client.obj;

import com.brilabex.types.InfoTable;

import java.io.File;

/**
 * An analysis model known to the client: its resource name on the server, where its file is
 * (locally, or a URL to download it from), its input and result fields, and whether the
 * analysis service has it deployed.
 */
public class Model {

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public File getModelFile() {
		return modelFile;
	}

	public void setModelFile(File modelFile) {
		this.modelFile = modelFile;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getFileChecksum() {
		return fileChecksum;
	}

	public void setFileChecksum(String fileChecksum) {
		this.fileChecksum = fileChecksum;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * Message about the last deployment; null when there is none.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Arrays are stored and returned without copying, so a caller's changes show up in the model.
	 */
	public ParamField[] getInputData() {
		return inputData;
	}

	public void setInputData(ParamField[] inputData) {
		this.inputData = inputData;
	}

	public ParamField[] getResultsData() {
		return resultsData;
	}

	public void setResultsData(ParamField[] resultsData) {
		this.resultsData = resultsData;
	}

	/**
	 * The model's empty results table as the server describes it; null until read once.
	 */
	public InfoTable getEmptyResults() {
		return emptyResults;
	}

	public void setEmptyResults(InfoTable emptyResults) {
		this.emptyResults = emptyResults;
	}

	private String resourceName;
	/**
	 * A local file and a download URL may both be set; nothing in this class keeps them
	 * consistent.
	 */
	private File modelFile;
	private String downloadURL;
	private String fileChecksum;
	/**
	 * A new model counts as not deployed until setAvailable(true) is called.
	 */
	private boolean available = false;
	private String message;
	private ParamField[] inputData;
	private ParamField[] resultsData;
	/**
	 * Stays null until setEmptyResults is called, so callers must handle null.
	 */
	private InfoTable emptyResults;
}
