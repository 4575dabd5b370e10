package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;

import java.util.ArrayList;

/**
 * Used for showing progress proportion when executing in parallel nested tasks.  
 * 
 */
public class UIGroupProgress implements StopListener {

	/**
	 * May be null; every use checks it, so a group without a backend still tracks nested bars but
	 * reports nothing.
	 */
	protected final ProgressIndicator backendProgressBar;
	
	/**
	 * A nested progress indicator whose progress is merged into the backend progress bar.
	 */
	private final class ProgressBarImpl implements ProgressIndicator {

		StopListener listener = null;
		
		int min;
		int max;
		int value;
		
		public ProgressBarImpl(int min, int max) {
			this.min = min;
			this.max = max;
			this.value = min;
		}
		
		/**
		 * A nested bar with no listener always counts as stopped; with a listener, its answer
		 * decides. A stopped bar is done.
		 */
		public boolean tryStop() {
			
			if (listener != null) {
				if (listener.stop()) {
					done();
					return true;
				}
			} else {
				done();
				return true;
			}	
			return false;
		}

		@Override
		public void setBounds(int min, int max) {
			this.min = min;
			this.max = max;
			
			updateBackendProgressBar();
		}

		@Override
		public void setValue(int value) {
			this.value = value;	
	
			updateBackendProgressBar();
		}

		@Override
		public void setMessage(String message) {
			if (backendProgressBar != null) {
				backendProgressBar.setMessage(message);
			}
		}

		@Override
		public void done() {
			// Completion is shown by moving the value to max; the bar stays in the list until
			// removeProgressBar is called.
			value = max;
			
			updateBackendProgressBar();
		}

		@Override
		public void enableStop(boolean stopEnabled) {}

		@Override
		public void setListener(final StopListener stopListener) {
			listener = stopListener;
		}
	}

	protected ArrayList<ProgressBarImpl> progressBars = null;

	/**
	 * Constructor.
	 * @param backendProgressBar The progress which shows real progress (proportion).
	 */
	public UIGroupProgress(final ProgressIndicator backendProgressBar) {
		this.backendProgressBar = backendProgressBar;

		if (backendProgressBar != null) {
			// The backend always runs 0..100 because updateBackendProgressBar reports the average
			// percentage of all nested bars.
			backendProgressBar.setBounds(0, 100);
			// Stop requests from the backend reach every nested bar through stop().
			backendProgressBar.setListener(this);
		}
	}

	/**
	 * Adds a nested progress bar with range 0..100.
	 * @return The nested progress bar
	 */
	public ProgressIndicator addProgressBar() {
		return addProgressBar(0, 100);
	}

	/**
	 * Adds a nested progress bar with minimum 0.
	 * @param maximum Maximum for the nested progress bar. 
	 * @return The nested progress bar
	 */
	public ProgressIndicator addProgressBar(final int maximum) {
		return addProgressBar(0, maximum);
	}

	/**
	 * Adds nested progress bar.
	 * @param minimum Minimum for the nested progress bar.
	 * @param maximum Maximum for the nested progress bar.
	 * @return The nested progress bar.
	 */
	public synchronized ProgressIndicator addProgressBar(int minimum, int maximum) {
		if (progressBars == null) {
			progressBars = new ArrayList<ProgressBarImpl>();
		}
		final ProgressBarImpl progressBar = new ProgressBarImpl(minimum, maximum);
		progressBars.add(progressBar);
		
		updateBackendProgressBar();
		
		return progressBar;
	}

	/**
	 * Removes nested progress bar.
	 * @param progressIndicator Nested progress bar to be removed.
	 */
	public synchronized void removeProgressBar(final ProgressIndicator progressIndicator) {
		if (progressBars != null) {
			if (progressBars.remove(progressIndicator)) {
				if (progressBars.size() == 0) {
					// An empty list is replaced by null, so the backend is left at its last value
					// instead of being updated.
					progressBars = null;
				}
				updateBackendProgressBar();
			}
		}
	}

	/**
	 * Tries to stop all nested progress bars (when stop has been pressed).
	 */
	@Override
	public synchronized boolean stop() {
		
		boolean stopped = true;
		
		if (progressBars != null) {
			for (final ProgressBarImpl progressBar : progressBars) {
				// Uses &= rather than && so every nested bar is asked to stop, even after one
				// refuses.
				stopped &= progressBar.tryStop();
			}
		}
		return stopped;
	}
	
	/**
	 * Updates the main progress bar. (Shows the progress proportion.)
	 */
	private synchronized void updateBackendProgressBar() {
		
		if (progressBars != null && backendProgressBar != null) {

			int totalValue = 0;
			for (final ProgressBarImpl progressBar : progressBars) {
				final int min = progressBar.min;
				// A zero span is skipped so the division cannot fail, but that bar still counts in
				// nBars.
				final int span = progressBar.max - min;
				if (span != 0) {
					// Integer percent of this bar, e.g. min 10, max 30, value 20 gives (10*100)/20
					// = 50. A large value times 100 can overflow int.
					totalValue += ((progressBar.value - min)*100)/span;
				}
			}
			int nBars = progressBars.size();
			// Average of the percentages, e.g. bars at 50 and 100 give 75. nBars is never 0 here
			// because an empty list is set to null.
			backendProgressBar.setValue(nBars > 0 ? totalValue/nBars : totalValue);
		}
	}
}
