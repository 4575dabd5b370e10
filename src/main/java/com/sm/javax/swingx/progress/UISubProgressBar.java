/*
 * Implements ProgressIndicator with every method empty and a constructor that ignores its source
 * indicator, so calls on it change nothing.
 */
package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;

public class UISubProgressBar implements ProgressIndicator {

	public UISubProgressBar(ProgressIndicator src) {

	}
	
	
	@Override public void setBounds(int start, int end) {

	}
	
	@Override public void setValue(int value) {

	}
	

	@Override public void setMessage(String message) { 

	}
	
	@Override public void done() {
		
	}

	
	@Override public void enableStop(boolean flag) {
		
	}

	@Override
	public void setListener(StopListener l) {
		
	}


}
