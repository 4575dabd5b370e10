/*
 * Implements every ProgressIndicator method with an empty body, so code that needs an indicator
 * can be given one that displays nothing.
 */
package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;

/**
 * A dummy progress bar.
 * 
 */
public class UIDummyProgressBar implements ProgressIndicator {

	/**
	 * Constructor.
	 */
	public UIDummyProgressBar() {
	}

	@Override
	public void setBounds(int minimum, int maximum) {
	}

	@Override
	public void setValue(int value) {
	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public void done() {
	}

	@Override
	public void enableStop(boolean stopEnabled) {
	}

	/**
	 * The listener is not stored, so it is never called.
	 */
	@Override
	public void setListener(final StopListener stopListener) {
	}
}
