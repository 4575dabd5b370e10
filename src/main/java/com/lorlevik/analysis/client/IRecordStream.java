/*
 * Exposes records as an iterator or a Java stream, each taking a callback that maps an
 * AnalysisClientException to a Boolean.
 */
package com.lorlevik.analysis.client;

import com.lorlevik.analysis.exception.AnalysisClientException;

import java.util.Iterator;
import java.util.function.Function;
import java.util.stream.Stream;

public interface IRecordStream<T> {

	public Iterator<T> iterator(Function<AnalysisClientException, java.lang.Boolean> func);

	public Stream<T> stream(Function<AnalysisClientException, java.lang.Boolean> func);
	
}
