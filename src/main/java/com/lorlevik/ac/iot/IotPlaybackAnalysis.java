/*
 * Replays stored telemetry through an analysis instead of live data. execute fetches the records
 * for a time span from the IotTelemetryStream, tells every PlaybackListener it has started, feeds
 * each record's properties as renamed inputs, then signals completion. stop is checked before each
 * record and aborts the run; any failure calls onAbort on all listeners and is rethrown. Outputs
 * written during playback go back into the stream records rather than to the live thing, and
 * execution can be run in the caller's thread, on an executor or on a new thread.
 */
package com.lorlevik.ac.iot;

import com.lorlevik.ac.net.ACList;
import com.sm.javax.utilx.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class IotPlaybackAnalysis<SERVER extends IotServer<SERVER>> 
	extends
		IotAnalysis<SERVER>
{

	public interface PlaybackListener
		extends
			IotAnalysis.InputsListener
	{
		public void onStart(Date startTimestamp, Date endTimestamp);
		
		public void onComplete();

		public void onAbort(IotException reason);
		
	}
	
	/**
	 * Created on first add; while null or empty, execute does no work.
	 */
	protected ArrayList<PlaybackListener>	listeners = null;
	private final  IotTelemetryStream<SERVER>	stream;
	
	public IotPlaybackAnalysis(
			IotTelemetryStream<SERVER>	stream,
			String						analysisBindingName,
			Map<String,String>			inputsToPropertiesMap,
			Map<String,String>			outputsToPropertiesMap
		)
	{
		super(stream.getThingConnector(), analysisBindingName, inputsToPropertiesMap, outputsToPropertiesMap);
		this.stream = stream;
	}
	
	/**
	 * Blocks while execute runs, since both hold this object's lock.
	 */
	public synchronized void addPlaybackListener(PlaybackListener listener) throws IotException
	{
		if (listeners == null)
		{
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}
	
	public synchronized void removePlaybackListener(PlaybackListener listener) throws IotException
	{
		if (CollectionUtils.size(listeners) > 0)
		{
			listeners.remove(listener);
		}
	}
		
	@FunctionalInterface
	public interface ProgressListener
	{
		public void processingRecord(int current, int total);
	}
	
	/**
	 * Writes outputs into the stream's record at the given timestamp instead of pushing to the
	 * thing, and does not notify the cycle listener.
	 */
	private class StreamOutputSetter
		extends
			OutputSetter
	{
		protected StreamOutputSetter(Date timestamp)
		{
			super(timestamp);
		}

		@Override
		public void push() throws IotException
		{
			if (CollectionUtils.size(properties) > 0)
			{
				IotPlaybackAnalysis.this.stream.pushTelemetryRecordProperties(
							timestamp,
							IotPlaybackAnalysis.remapPropertiesNames(properties.values(), IotPlaybackAnalysis.this.outputsToPropertiesMap)
						);
			}
		}
	}

	/**
	 * Only the timestamped form is overridden; the no-argument setOutputs inherited from
	 * IotAnalysis still builds a plain OutputSetter.
	 */
	@Override
	public OutputSetter setOutputs(Date timestamp)
	{
		return new StreamOutputSetter(timestamp);
	}
	

	private boolean running = false;
	private boolean stopped = true;

	/**
	 * Not synchronized, so it can be called while execute holds the lock; the loop sees the flag
	 * before its next record.
	 */
	public void stop()
	{
		this.stopped = true;
	}

	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Never returns normally: after every listener's onAbort, the reason is thrown to end execute.
	 */
	private void abortAllListeners(IotException reason) throws IotException
	{
		for (PlaybackListener listener : listeners)
		{
			listener.onAbort(reason);
		}
		throw reason;
	}
	
	/**
	 * Holds the lock for the whole playback. Records are requested by property names mapped from
	 * the input names, and progress is reported as one-based positions, for example 1 of 3, 2 of
	 * 3, 3 of 3. The finally block clears running whether playback completes, is stopped or fails.
	 */
	public synchronized void execute(
		Date				startTimestamp,
		Date				endTimestamp,
		ProgressListener	progressListener,
		long				playbackAnalysisInterval
		) throws IotException
	{

		try
		{
			running = true;
			stopped = false;
			if (CollectionUtils.size(listeners) > 0)
			{
				IotList<SERVER, IotTelemetryRecord> records = stream.getRecordsForTimeInterval(
																								remapNames(getInputNames(), inputsToPropertiesMap),
																								startTimestamp,
																								endTimestamp,
																								playbackAnalysisInterval
																							); 
				for (PlaybackListener listener : listeners)
				{
					listener.onStart(startTimestamp, endTimestamp);
				}
				int total = records.size();
				int current = 0;
				for (ACList<SERVER,IotTelemetryRecord,IotException>.Iterator iter = records.iterator(); iter.hasNext();)
				{
					// A stop request ends the run through abortAllListeners, which throws out of
					// the loop.
					if (stopped)
					{
						abortAllListeners(new IotException("Stopped"));
					}
					try
					{
						IotTelemetryRecord record = iter.next();
						if (progressListener != null)
						{
							progressListener.processingRecord(++current, total);
						}
						Collection<IotProperty> inputs = propertiesToInputs(record.getProperties());
						for (PlaybackListener listener : listeners)
						{
							listener.onInputsChanged(record.getTimestamp(), inputs);
						}
					}
					catch (IotException ex)
					{
						abortAllListeners(ex);
					}
				}
				for (PlaybackListener listener : listeners)
				{
					listener.onComplete();
				}
			}
		}
		finally
		{
			running = false;
		}
	}

	/**
	 * The completion listener receives null on success or the IotException on failure; other
	 * exceptions escape the runnable and skip it.
	 */
	public Runnable getAnalysisRunnable(
		Date startTimestamp,
		Date endTimestamp,
		ProgressListener progressListener,
		Consumer<IotException> completionListener,
		long				playbackAnalysisInterval
		)
	{
		return  ()
					-> {
						IotException failure = null;
						try
						{
							execute(startTimestamp, endTimestamp, progressListener, playbackAnalysisInterval);
						}
						catch (IotException e)
						{
							failure = e;
						}
						if (completionListener != null)
						{
							completionListener.accept(failure);
						}
				    }
				;
	}

	public void executeInBackground(
		ExecutorService		executor,
		Date				startTimestamp,
		Date				endTimestamp,
		ProgressListener	progressListener,
		Consumer<IotException> completionListener,
		long				playbackAnalysisInterval
		)
	{
		executor.submit(getAnalysisRunnable(startTimestamp, endTimestamp, progressListener, completionListener, playbackAnalysisInterval));
	}

	/**
	 * Starts a fresh thread from the default thread factory for each call.
	 */
	public void executeInBackground(
		Date				startTimestamp,
		Date				endTimestamp,
		ProgressListener	progressListener,
		Consumer<IotException> completionListener,
		long				playbackAnalysisInterval
		)
	{
	    Executors.defaultThreadFactory() 
				 .newThread(getAnalysisRunnable(startTimestamp, endTimestamp, progressListener, completionListener, playbackAnalysisInterval))
				 .start(); 
	}


}
