/*
 * Keeps a bounded first-in first-out queue of frames, one per accepted set of inputs. Every method
 * is synchronized on the job, so threads adding and taking frames see one consistent queue.
 */
package com.lorlevik.analysis.client.obj;

import com.brilabex.types.InfoTable;

import java.util.LinkedList;

import org.joda.time.DateTime;

public class SimulationJob extends Job {

	private int MAX_ENTRIES = 2000;
	
	LinkedList<Frame> frameQueue = new LinkedList<Frame>();
	
	public SimulationJob(Integer noOfFrames) {
		super();
		MAX_ENTRIES = noOfFrames;
	}
	
	@Override
	public synchronized String addInputs(InfoTable inputParams) {
		// When the queue already holds MAX_ENTRIES frames (2000 unless the constructor gave
		// another count), the inputs are refused with null instead of a frame id.
		if(frameQueue.size() >= MAX_ENTRIES)
			return null;
		Frame fm = new Frame();
		boolean added = frameQueue.offer(fm);
		if(!added)
			return null;
		fm.setInputParams(inputParams);
		fm.setJobStartTime(DateTime.now());
		return fm.getId();		  
	}

	@Override
	public synchronized Frame removeNextFrame() {
		return frameQueue.poll();	
	}

	@Override
	public synchronized Frame getNextFrame() {
		return frameQueue.peek();	
	}
	
	public synchronized Frame getLastFrame() {
		if(frameQueue.isEmpty())
			return null;
		return frameQueue.getLast();	
	}
}
