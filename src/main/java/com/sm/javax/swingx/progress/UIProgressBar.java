/*
 * Adapts JProgressBar to ProgressIndicator so any thread can drive it. Each setter posts its
 * change to the event thread with invokeLater, so the change shows up later rather than at once. A
 * stop request is forwarded to the registered StopListener, if any.
 */
package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class UIProgressBar extends JProgressBar implements ProgressIndicator {
	
	private StopListener stopListener = null;

	/**
	 * Here min and max form a value range; this is not the component geometry setter.
	 */
	@Override public void setBounds(int min, int max) {
		SwingUtilities.invokeLater( () -> { 
			super.setMinimum(min); 
			super.setMaximum(max);
		});
	}
	
	public void showProgress(int current, String message) { 
		SwingUtilities.invokeLater( () -> {
			super.setValue(current);
			// A null message leaves the current string unchanged.
			if (message != null) super.setString(message);
		});
	}

	@Override public void setValue(int amount) { 
		SwingUtilities.invokeLater( () -> super.setValue(amount));
	}
	
	@Override public void setMessage(String message) { 
		SwingUtilities.invokeLater( () -> {
			if (message != null) super.setString(message);
		});
	}
	
	@Override public void done() {
		
	}

	@Override
	public void enableStop(boolean flag) {
		SwingUtilities.invokeLater( () -> {
			enableStopControl(flag);
		});
	}
	
	/**
	 * This hook does nothing here; subclasses override it to enable or disable their own stop
	 * control.
	 */
	protected void enableStopControl(boolean flag) {
		
	}
	
	@Override
	public void setListener(StopListener l) {
		stopListener = l;
	}
	
	/**
	 * Does nothing until setListener has given a listener.
	 */
	public void stop() {
		if (stopListener != null)
			stopListener.stop();
	}

}
