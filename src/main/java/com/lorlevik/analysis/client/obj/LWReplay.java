/*
 * Tracks a replay by id and ReplayStatus, with error fields from ErrorInfo; ReplayJob keeps this
 * status in step with its job status.
 */
package com.lorlevik.analysis.client.obj;

public class LWReplay extends ErrorInfo {
	public enum ReplayStatus{CREATED,WAITING,INPROCESS,PAUSED, COMPLETED, FAILED, ABORTED};
	
	
	
	public String getReplayId() {
		return replayId;
	}

	public void setReplayId(String replayId) {
		this.replayId = replayId;
	}

	public LWReplay(String replayId) {
		super();
		this.replayId = replayId;
	}

	public ReplayStatus getReplayStatus() {
		return replayStatus;
	}

	public void setReplayStatus(ReplayStatus replayStatus) {
		this.replayStatus = replayStatus;
	}
	
	/**
	 * All seven constants are listed, so the final empty string is reached by none of them; a null
	 * status, as after construction, throws NullPointerException.
	 */
	public String toStatusString(){
    	switch(replayStatus){
    	case COMPLETED: return "COMPLETED";
    	case CREATED: return "CREATED";
    	case FAILED: return "FAILED";
    	case INPROCESS: return "INPROCESS";
    	case PAUSED: return "PAUSED";
    	case WAITING: return "WAITING";
    	case ABORTED: return "ABORTED";
    	
    	}
    	
    	return "";
    }

	private String replayId;
	private ReplayStatus replayStatus;
}
