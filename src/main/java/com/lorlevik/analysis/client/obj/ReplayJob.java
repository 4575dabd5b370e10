/*
 * Ties a SimulationJob to an LWReplay and mirrors every job status change onto the replay status.
 */
package com.lorlevik.analysis.client.obj;

import com.lorlevik.analysis.client.util.Constants;

public class ReplayJob extends SimulationJob {
	
	
	public ReplayJob(Integer noOfFrames) {
		super(noOfFrames);
	}
	
	
	/**
	 * @return the replay
	 */
	public LWReplay getReplay() {
		return replay;
	}


	/**
	 * @param replay the replay to set
	 */
	public void setReplay(LWReplay replay) {
		this.replay = replay;
	}

	/**
	 * The job status is stored first; replay must be set before any status change, or the mirror
	 * call throws NullPointerException.
	 */
	@Override
	protected void setStatus(Constants.JobStatus status) {
		super.setStatus(status);
		
		switch(status){
		case COMPLETED: replay.setReplayStatus(LWReplay.ReplayStatus.COMPLETED); break;
    	case CREATED:  replay.setReplayStatus(LWReplay.ReplayStatus.CREATED); break;
    	case INPROCESS: replay.setReplayStatus(LWReplay.ReplayStatus.INPROCESS); break;
    	case FAILED: replay.setReplayStatus(LWReplay.ReplayStatus.FAILED); break;
    	case PAUSED: replay.setReplayStatus(LWReplay.ReplayStatus.PAUSED); break;
    	case WAITING: replay.setReplayStatus(LWReplay.ReplayStatus.WAITING); break;
    	// A JobStatus constant not listed leaves the replay status untouched.
    	default: break;
    	}
		
	}
	

	/**
	 * Whatever replay status the inherited abort left through setStatus is overwritten with
	 * ABORTED, which the mapping above never produces.
	 */
	@Override
	public void abort() {
		super.abort();
		replay.setReplayStatus(LWReplay.ReplayStatus.ABORTED);
	}


	private LWReplay replay;
}
