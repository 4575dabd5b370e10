package com.lorlevik.analysis.client.impl;

import com.lorlevik.analysis.client.IRecord;
import com.lorlevik.analysis.client.IRecordStream;
import com.lorlevik.analysis.client.IReplayService;
import com.lorlevik.analysis.client.IStreamingReplayService;
import com.lorlevik.analysis.client.obj.ReplayConfiguration;
import com.lorlevik.analysis.exception.AnalysisClientException;
import com.lorlevik.analysis.exception.UnsupportedTypeException;

import org.joda.time.DateTime;

public class StreamingReplayService<T> implements IStreamingReplayService<T> {

	public enum ReplayFormat {
		JSON, XML;
	}

	private ReplayFormat replayFormat;
	private T t;

	/**
	 * The record type is that of the value t. The type check runs before the format is chosen,
	 * and a type whose class name ends in "Element" switches the format to XML.
	 */
	public StreamingReplayService(T t) throws  UnsupportedTypeException {
		this.t = t;
		replayFormat = ReplayFormat.JSON;
		checkType();
		if (t.getClass().getName().endsWith("Element")) {
			replayFormat = ReplayFormat.XML;
		}
	}
	private void checkType() throws UnsupportedTypeException {
		// Either suffix is accepted, so a class name that ends with either one passes the
		// check.
		if ((t.getClass().getName().endsWith("JSONObject")) || (t.getClass().getName().endsWith("Element"))) {
			return;
		} else {

			throw new UnsupportedTypeException();
		}

	}
	@Override
	public void CreateReplay(ReplayConfiguration config) throws AnalysisClientException {

	}

	@Override
	public void DeleteReplay() throws AnalysisClientException {

	}

	@Override
	public IRecordStream<IRecord<T>> getInputs() throws AnalysisClientException {
		return null;
	}

	@Override
	public void updateResult(IReplayService.ReplayStatus status, Object updatedValues) throws AnalysisClientException {

	}

	@Override
	public void updateResult(IReplayService.ReplayStatus status, DateTime time, Object updatedValues) throws AnalysisClientException {

	}

	@Override
	public void setReplayStatus(IReplayService.ReplayStatus status) throws AnalysisClientException {

	}

	/**
	 * @return the replayFormat
	 */
	public ReplayFormat getReplayFormat() {
		return replayFormat;
	}

}
