package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.progress.ProgressIndicator;

import java.util.ArrayList;

/**
 * Base of content whose loading can be watched and stopped: it keeps the progress indicators
 * added to it (bounded by the input size, when known) and whether it was asked to stop.
 */
public class UIProgressControllableContentAdapter implements ProgressControllableContent {

	private final long inputSize;
	private final ArrayList<ProgressIndicator> indicators = new ArrayList<>();
	private volatile boolean stopped = false;

	public UIProgressControllableContentAdapter() {
		this(-1);
	}

	/**
	 * @param inputSize Size of the input to load, -1 when unknown.
	 */
	public UIProgressControllableContentAdapter(long inputSize) {
		this.inputSize = inputSize;
	}

	@Override
	public synchronized void addProgress(ProgressIndicator progressIndicator) {
		progressIndicator.setBounds(0, inputSize > 0 ? (int) Math.min(Integer.MAX_VALUE, inputSize) : 100);
		progressIndicator.setListener(this);
		indicators.add(progressIndicator);
	}

	@Override
	public boolean stop() {
		stopped = true;
		return true;
	}

	@Override
	public synchronized void close() {
		for (ProgressIndicator indicator : indicators) {
			indicator.done();
		}
		indicators.clear();
	}

}
