/*
 * Read-only settings an analysis provider is configured with: executable and work paths, logging,
 * start timeout, replay locations, auth token, run-as-service mode and client instance limit, plus
 * a check for optional features named by AnalysisProviderFeature.
 */
package com.lorlevik.ap;

import java.util.Map;

public interface IAnalysisProviderConfig {

	String getProviderExecutablePath();

	String getWorkDirectory();

	Object getLoggerObject();

	String getLogLevel();

	boolean getKeepLog();

	long getProviderStartTimeoutMsec();

	boolean isSupported(AnalysisProviderFeature feature);

	String getReplayManagerUrl() throws AnalysisProviderException;

	String getReplayDataRepositoryPath() throws AnalysisProviderException;

	Map<String, String> getAuthToken();

	boolean getRunAsService();

	int getClientInstanceMaxCount();

	public static enum AnalysisProviderFeature {

		UPLOAD_REPLAY_RESULTS(0), NONE(Integer.MAX_VALUE);

		private int value;

		AnalysisProviderFeature(int value) {
			this.value = value;

		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Only 0 maps to a real feature; any other value falls to NONE. For example, 0 gives
		 * UPLOAD_REPLAY_RESULTS, and 5 or Integer.MAX_VALUE give NONE.
		 */
		public static AnalysisProviderFeature getByValue(int val) {
			switch (val) {
			case 0:
				return UPLOAD_REPLAY_RESULTS;

			default:
				return NONE;
			}

		}

	}

}
