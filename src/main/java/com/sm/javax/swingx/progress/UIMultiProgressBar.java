package com.sm.javax.swingx.progress;

import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.progress.StopListener;
import com.sm.javax.swingx.UIIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Progress bar that allows to show many progress bars.
 * 
 */
public class UIMultiProgressBar extends JToolBar implements Runnable {
	
	private final Icon stopIcon;
	private final Icon listIcon;
	private final JLabel statusLabel;

	/**
	 * The class that is showed in UI.
	 */
	private final class ProgressBarImpl extends JToolBar implements ProgressIndicator {

		StopListener listener = null;

		final JLabel defaultStatusLabel;
		
		JLabel statusLabel;
		
		final JProgressBar progressBar;
		final JButton stopButton;
		
		int min;
		int max;
		
		/**
		 * Constructor.
		 * @param min Minimum value for the progress bar.
		 * @param max Maximum value for the progress bar.
		 */
		public ProgressBarImpl(int min, int max) {
			// Each nested bar gets its own label, which is shown next to it in the list window.
			this(new JLabel(), min, max, false);
		}

		/**
		 * Constructor.
		 * @param min Minimum value for the progress bar.
		 * @param max Maximum value for the progress bar.
		 * @param stringPainted Whether the current progress proportion is displayed 
		 * as a string (typically a percent string). True if it is displayed and 
		 * false otherwise.
		 */
		public ProgressBarImpl(int min, int max, boolean stringPainted) {
			this(new JLabel(), min, max, stringPainted);
		}

		/**
		 * Constructor.
		 * @param statusLabel The status label.
		 * @param min Minimum value for the progress bar.
		 * @param max Maximum value for the progress bar.
		 * @param stringPainted Whether the current progress proportion is displayed 
		 * as a string (typically a percent string).
		 */
		public ProgressBarImpl(JLabel statusLabel, int min, int max, boolean stringPainted) {
			this(statusLabel, min, max, stringPainted, null);
		}

		/**
		 * Constructor.
		 * @param statusLabel The status label.
		 * @param min Minimum value for the progress bar.
		 * @param max Maximum value for the progress bar.
		 * @param stringPainted Whether the current progress proportion is displayed 
		 * as a string (typically a percent string)
		 * @param stopListener Stop listener.
		 */
		public ProgressBarImpl(final JLabel statusLabel, int min, int max, boolean stringPainted, final ActionListener stopListener) {
			this.defaultStatusLabel = statusLabel;
			this.statusLabel = statusLabel;
			this.min = min;
			this.max = max;
			
			progressBar = new JProgressBar(min, max);
			progressBar.setStringPainted(stringPainted);
			
			setFloatable(false);
			
			stopButton = new JButton(stopIcon);
			stopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent ae) {
					if (stopListener != null) {
						stopListener.actionPerformed(ae);
					}
					// The extra listener runs first; for the main bar this stops every nested bar
					// before the main bar tries to stop itself.
					tryStop();
				}
			});
			
			add(progressBar);
			add(stopButton);
		}
		
		/**
		 * Stopping means removing the bar from the toolbar, done later on the event thread through
		 * done().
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
		
		public void resetStatusLabel() {
			setStatusLabel(defaultStatusLabel);
		}
		
		public void setStatusLabel(JLabel label) {
			// The current text is copied to the new label so a message is not lost when the label
			// is swapped.
			if (statusLabel != null && label != null) {
				label.setText(statusLabel.getText());
			}
			statusLabel = label;
		}

		public JLabel getStatusLabel() {
			return statusLabel;
		}

		@Override
		public void setBounds(final int minimum, final int maximum) {
			
			// All updates are posted to the event dispatch thread, so callers may use any thread;
			// the calls run in the order they were posted.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					min = minimum;
					max = maximum;
					progressBar.setMinimum(minimum);
					progressBar.setMaximum(maximum);
				}
			});
		}

		@Override
		public void setValue(final int value) {
			
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressBar.setValue(value);
					resetMainProgressBar(false);
				}
			});
		}

		@Override
		public void setMessage(final String message) {
			
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (statusLabel != null) {
						statusLabel.setText(message);
					} else {
						// With no status label, the message is drawn inside the bar, which only
						// shows it when string painting is on.
						progressBar.setString(message);
					}
				}
			});
		}

		@Override
		public void done() {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					removeProgressBar(ProgressBarImpl.this);
				}
			});
		}

		@Override
		public void enableStop(final boolean stopEnabled) {
			
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					stopButton.setEnabled(stopEnabled);
				}
			});
		}

		@Override
		public void setListener(final StopListener stopListener) {
			listener = stopListener;
		}
	}

	private ProgressBarImpl mainProgressBar = null;
	private JToggleButton listButton = null;
	private JDialog progressBarsWindow = null;
	private JPanel progressBarsPanel = null;
	private int nRows = 0;
	
	private JPanel statusLabelPanel = null;
	private JPanel progressIndicatorPanel = null;
	
	private RootPaneContainer rootPaneContainer = null;
	private Component rootGlassPane = null;
	private Container rootContentPane = null;
	/**
	 * The cached root pane is found again after any hierarchy change, because the toolbar may have
	 * moved to another window.
	 */
	private boolean calculateRootPaneContainer = true;

	private ArrayList<ProgressBarImpl> progressBars = null;

	/**
	 * Constructor.
	 * @param statusLabel The status label (shared for all nested progress bars).
	 */
	public UIMultiProgressBar(final JLabel statusLabel) {
		this(statusLabel, null, null);
	}

	/**
	 * Constructor.
	 * @param statusLabel The status label (shared for all nested progress bars).
	 * @param aStopIcon Icon for stop button.
	 * @param aListIcon Icon for list button.
	 */
	public UIMultiProgressBar(final JLabel statusLabel, Icon aStopIcon, Icon aListIcon) {
		// Hidden until a nested bar exists; run() switches visibility to follow the bar count.
		setVisible(false);
		setFloatable(false);
		
		this.stopIcon = UIIcons.initIcon(aStopIcon, "progress-stop.png");
		this.listIcon = UIIcons.initIcon(aListIcon, "progress-list.gif");
		
		this.statusLabel = statusLabel;
		
		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(final HierarchyEvent e) {
				calculateRootPaneContainer = true;
			}
		});
	}

	/**
	 * Adds a nested progress bar.
	 * @param minimum Minimum for the progress bar.
	 * @param maximum Maximum for the progress bar.
	 * @return The nested progress bar.
	 */
	public synchronized ProgressIndicator addProgressBar(int minimum, int maximum) {
		if (progressBars == null) {
			progressBars = new ArrayList<ProgressBarImpl>();
		}
		final ProgressBarImpl progressBar = new ProgressBarImpl(minimum, maximum);
		progressBars.add(progressBar);
		
		resetMainProgressBar(true);
		
		return progressBar;
	}

	/**
	 * Removes a nested progress bar.
	 * @param progressIndicator The nested progress bar to be removed.
	 */
	public synchronized void removeProgressBar(final ProgressIndicator progressIndicator) {
		if (progressBars != null) {
			if (progressBars.remove(progressIndicator)) {
				if (progressBars.size() == 0) {
					progressBars = null;
				}
				resetMainProgressBar(true);
			}
		}
	}
	
	/**
	 * Updates the main progress bar.
	 */
	private synchronized void updateMainProgressBar() {
		
		if (progressBars != null) {
			
			setVisible(progressBars.size() > 0);
			
			if (mainProgressBar != null) {				

				int totalValue = 0;
				for (final ProgressBarImpl progressBar : progressBars) {
					final int min = progressBar.min;
					final int span = progressBar.max - min;
					// Only positive spans count, so an inverted or empty range adds nothing, but
					// that bar still lowers the average through nBars.
					if (span > 0) {
						// Reads the Swing bar's value, so a value sent by setValue counts only
						// once its posted update has run.
						totalValue += ((progressBar.progressBar.getValue() - min)*100)/span;
					}
				}
				int nBars = progressBars.size();
				// The average is on a 0..100 scale, matching the main bar's 0..100 range.
				mainProgressBar.progressBar.setValue(nBars > 0 ? totalValue/nBars : 0);
			}
		} else {
			setVisible(false);
		}
	}

	private ActionListener mainStopListener = new ActionListener() {
		/**
		 * Stops all nested progress bars.
		 */
		@Override
		public void actionPerformed(final ActionEvent ae) {
			synchronized (UIMultiProgressBar.this) {
				if (progressBars != null) {
					// A copy is iterated because each stop leads to removeProgressBar changing the
					// list; the removal is posted later, but the copy keeps the loop independent
					// of that.
					for (ProgressBarImpl progressBar : progressBars.toArray(new ProgressBarImpl[progressBars.size()])) {
						progressBar.tryStop();
					}
				}
			}		
		}
	};

	/**
	 * Initializes the main progress bar.
	 */
	@SuppressWarnings("serial")
	private void initMainProgressBar() {
		if (mainProgressBar == null) {
			// The main bar uses the shared status label, and its stop button stops every nested
			// bar through mainStopListener.
			mainProgressBar = new ProgressBarImpl(statusLabel, 0, 100, false, mainStopListener);
			add(mainProgressBar);
			listButton = new JToggleButton(listIcon);
			listButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent ae) {
					showProgressBarsWindow();
				}
			});
			add(listButton);
		}
	}
	
	/**
	 * This object is the Runnable posted by resetMainProgressBar, so all redraw work runs on the
	 * event thread and under this object's lock.
	 */
	@Override
	synchronized public void run() {
		
		final int nBars = progressBars != null ? progressBars.size() : 0;
		
		// The main bar is created on the first run, so listButton exists before
		// updateProgressBarsWindow uses it.
		initMainProgressBar();
		
		updateMainProgressBar();

		updateProgressBarsWindow();

		setVisible(nBars > 0);
	}

	private boolean progressBarsWindowNeedsUpdate = false;
	/**
	 * Schedules an update of the main progress bar and, if requested, of the nested progress bars list.	
	 */
	private void resetMainProgressBar(final boolean updateProgressBarsWindow) {

		// Uses OR so a pending list rebuild is kept when a value-only update is posted before the
		// earlier run happens.
		progressBarsWindowNeedsUpdate |= updateProgressBarsWindow;
		SwingUtilities.invokeLater(this);
	}
	
	/**
	 * Updates the visual nested progress bars list.	
	 */
	private void updateProgressBarsWindow() {
		if (progressBarsWindowNeedsUpdate) {
			progressBarsWindowNeedsUpdate = false;
			
			final int nBars = progressBars == null ? 0 : progressBars.size();
	
			// The list window only makes sense with two or more bars, because one bar is already
			// shown by the main bar.
			listButton.setEnabled(nBars > 1);
			
			// Rebuilt only when the row count changes; a bar removed and another added between
			// runs leaves the old rows in place.
			if (progressBarsWindow != null && nRows != nBars) {
				progressBarsPanel.removeAll();
	
				nRows = nBars;
				
				if (nBars > 0) {
					progressBarsPanel.setLayout(new GridLayout(nBars, 2));
					
					for (final ProgressBarImpl progressBar : progressBars) {
						progressBarsPanel.add(progressBar.getStatusLabel());
						// Adding a nested bar here moves it into this panel, because a Swing
						// component has only one parent.
						progressBarsPanel.add(progressBar);
					}
				}
				
				// With fewer than two bars the list is closed and the glass pane released, with no
				// mouse event to forward.
				if (nBars < 2){ 
					unblockGlassPane(null);
				} else {
	
					progressBarsWindow.pack();
					
					final Rectangle pbwBounds = progressBarsWindow.getBounds();
					final Rectangle mpbBounds = mainProgressBar.getBounds();
					final Point mpbLocation = mainProgressBar.getLocationOnScreen();
					// Places the window just above the main bar with right edges aligned: 1 pixel
					// right and 2 pixels up of the touching position.
					final Point pbwLocation = new Point(mpbLocation.x + mpbBounds.width - pbwBounds.width + 1, mpbLocation.y - pbwBounds.height - 2);
					progressBarsWindow.setLocation(pbwLocation);
				}
			}
		}
	}
	
	private MouseListener unblockGlassPaneListener = new MouseAdapter() {

		@Override
		public void mouseClicked(final MouseEvent me) {
			unblockGlassPane(me);
		}

		@Override
		public void mouseReleased(MouseEvent me) {
			unblockGlassPane(me);
		}

		@Override
		public void mousePressed(MouseEvent me) {
			unblockGlassPane(me);
		}
	};

	/**
	 * Unblocks main glass pane.
	 * @param me The trigger mouse event.
	 */
	private void unblockGlassPane(final MouseEvent me) {
		// Assumes the glass pane and window exist; this is reached only after
		// showProgressBarsWindow has set them up.
		rootGlassPane.setVisible(false);
		rootGlassPane.removeMouseListener(unblockGlassPaneListener);
		progressBarsWindow.setVisible(false);
		listButton.setSelected(false);
		if (me != null && rootContentPane != null) {
			final Point glassPanePoint = me.getPoint();
			final Point containerPoint = SwingUtilities.convertPoint(rootGlassPane, glassPanePoint, rootContentPane);
			// A negative y means the point lies above the content pane, for example on the menu
			// bar, so nothing is forwarded.
			if (containerPoint.y < 0) { //we are not over the content pane
		    	return; 
			}
			final Component component = SwingUtilities.getDeepestComponentAt(rootContentPane, containerPoint.x, containerPoint.y);
			if (component != null) {
				final Point componentPoint = SwingUtilities.convertPoint(rootGlassPane, glassPanePoint, component);
				// The click that closed the list is sent again to the component under it, so the
				// user does not lose it.
				component.dispatchEvent(new MouseEvent(component, me.getID(), me.getWhen(), me.getModifiers(), componentPoint.x, componentPoint.y, me.getClickCount(), me.isPopupTrigger()));
			}
		}
	}

	@SuppressWarnings("serial")
	private void showProgressBarsWindow() {
		if (progressBarsWindow == null) {
			
			final RootPaneContainer topParent = getRootPaneContainer();
			if (topParent instanceof Window) {
				// Owning the dialog by the window keeps it tied to that window; without a window
				// parent an ownerless dialog is used.
				progressBarsWindow = new JDialog((Window) topParent);
			} else {
				progressBarsWindow = new JDialog();
			}
			progressBarsPanel = new JPanel();
			// This layout is only a placeholder; updateProgressBarsWindow sets a grid of nBars
			// rows with a label and a bar in each.
			progressBarsPanel.setLayout(new GridLayout());
			
			statusLabelPanel = new JPanel();
			statusLabelPanel.setLayout(new BoxLayout(statusLabelPanel, BoxLayout.PAGE_AXIS));
			
			progressIndicatorPanel = new JPanel();
			progressIndicatorPanel.setLayout(new BoxLayout(progressIndicatorPanel, BoxLayout.PAGE_AXIS));
			
			progressBarsPanel.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.GRAY), new EmptyBorder(0, 10, 0, 0)));

			progressBarsWindow.add(progressBarsPanel);
			progressBarsWindow.setModal(false);
			progressBarsWindow.setUndecorated(true);

			// Forces the next update to fill the new panel, since the row count no longer matches.
			nRows = 0;
			progressBarsWindowNeedsUpdate = true;
		}
		updateProgressBarsWindow();
	
		progressBarsWindow.setVisible(true);
		
		Component glassPane = getRootGlassPane();
		if (glassPane != null) {
			glassPane.setVisible(true);
			// A visible glass pane takes mouse input, so any click outside the list window closes
			// it.
			glassPane.addMouseListener(unblockGlassPaneListener);
		}
	}

	private Component getRootGlassPane() {
		getRootPaneContainer();
		return rootGlassPane;
	}
	
	private RootPaneContainer getRootPaneContainer() {
		
		// Rescans only after a hierarchy change; the flag is cleared first so a failed search is
		// not repeated until the next change.
		if (calculateRootPaneContainer == true) {
			calculateRootPaneContainer = false;

			//Make sure we clean out the cached glass pane/container reference.
			rootGlassPane = null;
			rootPaneContainer = null;
	
			Component c = getParent();
	
			while (c != null) {
				if (c instanceof RootPaneContainer) {
					rootPaneContainer = (RootPaneContainer) c;
					rootGlassPane = rootPaneContainer.getGlassPane();
					rootContentPane =  rootPaneContainer.getContentPane();
					break;
				}
				c = c.getParent();
			}
		}
		return rootPaneContainer;
	}

}
