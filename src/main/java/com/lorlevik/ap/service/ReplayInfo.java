/*
 * Holds the settings of one replay run: time window, model, thing, event and expected input count.
 * Instances are built through the chained Builder, either directly or via buildReplayInfo, which
 * reads each value from a string map keyed by the parameter-name constants and parses the times
 * and count as numbers. Fields have getters only, so an instance doesn't change after
 * construction.
 */
package com.lorlevik.ap.service;

import com.lorlevik.ap.utils.AnlysisProviderConstants;
import com.sm.javax.langx.Strings;

import java.util.Date;
import java.util.Map;

/**
 * Structural class for preparing replay input needed by the analysis provider.
 */
public class ReplayInfo {

	private Date startTime;
	private Date endTime;
	private String thingName;
	private String modelName;
	private String eventId;
	private String thingId;
	private long totalInputEntries;

	/**
	 * Builder fields are copied here, so setting them again on the same builder afterwards doesn't
	 * alter this instance.
	 */
	public ReplayInfo(final Builder<?> builder) {
		this.eventId = builder.eventId;
		this.startTime = builder.startTime;
		this.endTime = builder.endTime;
		this.thingName = builder.thingName;
		this.modelName = builder.modelName;
		this.thingId = builder.thingId;
		this.totalInputEntries = builder.totalInputEntries;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getThingName() {
		return thingName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getEventId() {
		return eventId;
	}

	public String getThingId() {
		return thingId;
	}

	public long getTotalInputEntries() {
		return totalInputEntries;
	}

	/**
	 * The self-referencing type parameter lets each setter return the concrete builder type, so a
	 * subclass builder keeps its own methods available throughout a call chain.
	 */
	public static class Builder<SUBCLASS extends Builder<SUBCLASS>> {
		private Date startTime;
		private Date endTime;
		private String thingName;
		private String modelName;
		private String eventId;
		private String thingId;
		private long totalInputEntries;

		public SUBCLASS startTime(final Date startTime) {
			this.startTime = startTime;
			return THIS();
		}

		public SUBCLASS endTime(final Date endTime) {
			this.endTime = endTime;
			return THIS();
		}

		public SUBCLASS thingName(final String thingName) {
			this.thingName = thingName;
			return THIS();
		}

		public SUBCLASS modelName(final String modelName) {
			this.modelName = modelName;
			return THIS();
		}

		public SUBCLASS eventId(final String eventId) {
			this.eventId = eventId;
			return THIS();
		}

		public SUBCLASS replayId(final String replayId) {
			return THIS();
		}

		public SUBCLASS thingId(final String thingId) {
			this.thingId = thingId;
			return THIS();
		}

		public SUBCLASS totalInputEntries(final long totalInputEntries) {
			this.totalInputEntries = totalInputEntries;
			return THIS();
		}

		@SuppressWarnings("unchecked")
		private SUBCLASS THIS() {
			// The unchecked cast holds as long as a subclass declares itself as SUBCLASS, as the
			// bound intends.
			return (SUBCLASS) this;
		}

		public ReplayInfo build() {
			// Each call makes a new instance from the current builder values; unset strings and
			// dates stay null and the entry count stays 0.
			return new ReplayInfo(this);
		}

	}


	public static ReplayInfo buildReplayInfo(Map<String, String> detailsMap) {
		String modelName = detailsMap.get(AnlysisProviderConstants.MODEL_PARAMETER_NAME);
		String thingName = detailsMap.get(AnlysisProviderConstants.THINGNAME_PARAMETER_NAME);
		String thingId = detailsMap.get(AnlysisProviderConstants.THINGID_PARAMETER_NAME);
		String eventId = detailsMap.get(AnlysisProviderConstants.EVENTID_PARAMETER_NAME);
		// Both times are epoch-millisecond strings, e.g. "1000" gives a Date one second after the
		// epoch; a missing or non-numeric value makes Long.parseLong throw NumberFormatException.
		Date startTime = new Date(Long.parseLong(detailsMap.get(AnlysisProviderConstants.START_TIME_PARAMETER_NAME)));
		Date endTime = new Date(Long.parseLong(detailsMap.get(AnlysisProviderConstants.END_TIME_PARAMETER_NAME)));
		final String inputEntryCountValue = detailsMap.get(AnlysisProviderConstants.TOTAL_INPUT_ENTRIES);
		long totalInputEntries = 0;
		// The entry count falls back to 0 when Strings.isEmpty reports the value empty, whereas a
		// non-numeric value still throws NumberFormatException.
		if (!Strings.isEmpty(inputEntryCountValue)) {
			totalInputEntries = Long.parseLong(inputEntryCountValue);
		}
		return new ReplayInfo.Builder<>().modelName(modelName).thingName(thingName)
				.thingId(thingId).eventId(eventId).startTime(startTime).endTime(endTime)
				.totalInputEntries(totalInputEntries).build();
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("ReplayInfo [startTime=").append(startTime).append(", endTime=")
				.append(endTime).append(", thingName=").append(thingName).append(", modelName=").append(modelName)
				.append(", eventId=").append(eventId).append(", thingId=")
				.append(thingId).append(", totalInputEntries=").append(totalInputEntries).append("]")
				.toString();
	}
}
