/*
 * Extends LWReplay with an ordered list of ReplayRecord steps, appended as execution proceeds.
 */
package com.lorlevik.analysis.client.obj;

import java.util.ArrayList;

public class Replay extends LWReplay {
	
	public ArrayList<ReplayRecord> getExecutionItems() {
		return executionItems;
	}

	public void setExecutionItems(ArrayList<ReplayRecord> executionItems) {
		this.executionItems = executionItems;
	}
	
	/**
	 * Appends at the end; the list starts empty, but setExecutionItems(null) would make this
	 * throw.
	 */
	public void addExecutionItem(ReplayRecord item){
		this.executionItems.add(item);
	}

	public Replay(String replayId) {
		super(replayId);
		
	}


	private ArrayList<ReplayRecord> executionItems = new ArrayList<ReplayRecord>();

}
