package com.lorlevik.ac.iot;

import java.util.Date;

/**
 * Time range and interval (milliseconds) of recorded telemetry that a playback job replays.
 */
public class IotPlaybackAnalysisParameters
{
	private final Date	startTimestamp;
	private final Date	endTimestamp;
	private final long	interval;

	/**
	 * The Date objects are kept, not copied, so later changes to them show here; start and end are
	 * not checked against each other.
	 */
	public IotPlaybackAnalysisParameters(Date startTimestamp, Date endTimestamp, long interval)
	{
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
		this.interval = interval;
	}

	public Date getStartTimestamp()
	{
		return startTimestamp;
	}

	public Date getEndTimestamp()
	{
		return endTimestamp;
	}

	public long getInterval()
	{
		return interval;
	}
}
