package com.lorlevik.analysis.client.obj;

/**
 * Name and version of an analysis application; plain holder with no validation.
 */
public class ServiceInfo {

	/**
	 * @return the analysisApplicationName
	 */
	public String getAnalysisApplicationName() {
		return analysisApplicationName;
	}

	/**
	 * @param AnalysisApplicationName the analysisApplicationName to set
	 */
	public void setAnalysisApplicationName(String AnalysisApplicationName) {
		this.analysisApplicationName = AnalysisApplicationName;
	}

	/**
	 * @return the analysisApplicationVersion
	 */
	public String getAnalysisApplicationVersion() {
		return analysisApplicationVersion;
	}

	/**
	 * @param AnalysisApplicationVersion the analysisApplicationVersion to set
	 */
	public void setAnalysisApplicationVersion(String AnalysisApplicationVersion) {
		this.analysisApplicationVersion = AnalysisApplicationVersion;
	}

	private String analysisApplicationName;
	private String analysisApplicationVersion;
}
