package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.swingx.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

/**
 * Modal dialog with one or more progress bars whose work runs in a SwingWorker; execute blocks on
 * setVisible until the worker disposes the dialog.
 */
public abstract class UIProgressBarDialog<T,V> extends JDialog {
	
	/**
	 * A bar whose stop enable flag turns the dialog's cancel button on or off, once allowCancel
	 * has created that button.
	 */
	private final class ProgressBarImpl<T,V> extends UIProgressBar {
		@Override protected void enableStopControl(boolean flag) {
			if (cancelButton != null) 
				cancelButton.setEnabled(flag);
		}
	}

	private final ProgressBarImpl<T,V>[] progressBars;	
	private Worker worker = null;
	private JButton cancelButton = null;

	public UIProgressBarDialog(JFrame owner, String title, String subTitle) { 
		this(owner, title, subTitle, 1);
	}	

	public UIProgressBarDialog(JFrame owner, String title, String subTitle, int bars) {
		super(owner, title, true);
		
		// Closing from the window frame is ignored, so the dialog goes away only when the worker's
		// doInBackground finishes.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		Container content = this.getContentPane();

		JPanel progressLayout = new JPanel(new GridLayout(bars,1));

		progressBars = new ProgressBarImpl[ bars];
		for (int i=0,n=bars; i<n; ++i) {
			ProgressBarImpl<T,V> pb = new ProgressBarImpl<>();
			// Only the first bar gets top padding, so stacked bars share one gap of 5 pixels.
			pb.setBorder(BorderFactory.createEmptyBorder(i==0?5:0,3,5,3));
			progressBars[i] = pb;
			pb.setValue(0);
			pb.setStringPainted(true);
			progressLayout.add(pb);
		}
		Border border = subTitle != null?
						BorderFactory.createTitledBorder(subTitle):
						BorderFactory.createEtchedBorder();
		progressLayout.setBorder(border);
		content.add(progressLayout, BorderLayout.NORTH);

		setResizable(false);
		pack();
	}

	/**
	 * A null label means "Cancel". Stop listeners are told first, then the worker is cancelled
	 * without interrupting it, so the work has to poll isCancelled.
	 */
	public void allowCancel (String cancelLabel) {
		if (cancelLabel == null) cancelLabel = "Cancel";
		cancelButton = new JButton( new AbstractAction(cancelLabel) {
			public void actionPerformed(ActionEvent e) {
				for (ProgressBarImpl<T,V> pb : progressBars)
					pb.stop();
				if (worker != null) worker.cancel(false);
			}	
		});
		JPanel cancelPanel = new JPanel();
		cancelPanel.add(cancelButton);
		getContentPane().add(cancelPanel, BorderLayout.SOUTH);
		pack();
	}
	
	/**
	 * On any failure from execute or get, the dialog is disposed and null is returned.
	 */
	public T executeNoException() {
		try {
			return execute();
		} catch (Exception e) {
			dispose();
			return null;
		}
	}

	private class Worker extends SwingWorker<T,V> {
		@Override protected void done() {
			UIProgressBarDialog.this.done();
		}
		private void showProgress(int index, int percent, String task) {

			// Indexes out of range are ignored, and percent 0 or below leaves the value unchanged.
			if (index >= 0 && index < progressBars.length) {
				if (percent > 0)
					progressBars[index].setValue(percent);
				if (task != null)
					progressBars[index].setString(task);
			}
		}
		@Override protected void process(List<V> chunks) {
			if (chunks == null) return;
			for (V chunk : chunks)
				UIProgressBarDialog.this.process(chunk);
		}
		
		
		@Override protected T doInBackground() throws Exception {

			T result = null;
			try {
				for (JProgressBar pb : progressBars) {
					pb.setValue(0);
					pb.setString(null);
				}
				result = UIProgressBarDialog.this.doInBackground();
			} finally {
				// Disposing in finally ends the modal setVisible in execute even if the work
				// throws, so execute can return or rethrow.
				dispose();
			}
			return result;
		}
		public void publishData(@SuppressWarnings("unchecked") V...data) { publish(data); }
	}

	public T get() throws InterruptedException, ExecutionException {
		return (worker == null) ? null : worker.get(); 
	}

	/**
	 * Basic execution method for dialog. Starts the worker and calls
	 * setVisible(true).
	 *
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public final T execute () throws InterruptedException, ExecutionException {
		// The modal call blocks until dispose, so the worker starts once the dialog shows: a
		// dispose before setVisible would leave the dialog open for good. Each execute makes a
		// new worker.
		worker = new Worker();
		addComponentListener(new ComponentAdapter() {
			@Override public void componentShown(ComponentEvent e) {
				removeComponentListener(this);
				worker.execute();
			}
		});
		UIUtilities.positionComponentRelativeToParent(this, 0.5, 0.5);
		setVisible(true);
		// Rethrows work failures as ExecutionException, and a cancelled worker throws
		// CancellationException.
		return get(); 
	}

	// ---------------------------------------------------------------
	//  To be Overidden
	//     - doInBackground
	//     -process
	//     - done
	// ---------------------------------------------------------------

	protected abstract T doInBackground() throws Exception;

	/**
	 * No bounds check; an index out of range throws ArrayIndexOutOfBoundsException.
	 */
	protected ProgressIndicator getProgressBar(int index) { return progressBars[index]; }
	
	protected void setBounds(int min, int max) {
		setBounds(0, min, max);
	}
	
	
	protected void setBounds(int index, int min, int max) {
		progressBars[index].setBounds(min, max);
	}
	
	protected void showProgress(int index, int val, String message) {
		progressBars[index].showProgress(val, message);
	}
	
	protected void showProgress(int val, String message) {
		showProgress(0, val, message);
	}

	protected void showProgress(int index, int val) {
		progressBars[index].showProgress(val, null);
	}
	
	protected void showProgress(int val) {
		showProgress(0, val);
	}
	

	/**
	 * Override this method to do any dialog cleanup - end any threads etc.
	 * This method is run on the EDT. The dialog has already been disposed
	 * when this method runs.
	 */
	protected void done() {}

	/**
	 * Override to process intermediage data from a SwingWorker publish().
	 * This method is run on the EDT.
	 */
	protected void process(V data) { } 

	/**
	 * Call this method to propagate data as published results. 
	 * Can be called from within doInBackground().
	 */
	@SafeVarargs
	protected final void publish (V... data) {
		// Calls before execute are dropped, since no worker exists yet.
		if (worker != null)
			worker.publishData(data);
	}

	/**
	 * Convenience method to call in doInBackground to verify that the user
	 * has hit the cancel button.
	 * @return true if a cancel event was triggered.
	 */
	protected boolean isCancelled() {

		if (worker != null && worker.isCancelled())
			return true;
		else
			return false;
	}
	
	/**
	 * Pack first to get the natural height, then apply only the width.
	 */
	public void setWidth(int width) {
		pack();
		setSize(width, getHeight());
	}



}
