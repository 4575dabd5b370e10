package com.sm.javax.swingx.progress;

import com.sm.javax.progress.Player;
import com.sm.javax.swingx.UIFrame;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JFrame;

/**
 * Shows play/progress dialog.
 *
 */
public class UIPlayerDialog extends UIFrame {

	final private UIPlayerPanel panel;

	/**
	 * Constructor.
	 * @param title The frame title.
	 * @param name The frame name.
	 */
	public UIPlayerDialog(final String title, final String name) {
		super(title, JFrame.DISPOSE_ON_CLOSE);
		if (name != null) {
			// The name gets a class prefix, and the panel reports this same name through its
			// getName override.
			setName(UIPlayerDialog.class.getSimpleName() + "." + name);
		}
		
		panel = new UIPlayerPanel("player") {
			@Override
			public String getName() {
				return UIPlayerDialog.this.getName();
			}
		};
		setMainPanel(panel);
	}

	/**
	 * Constructor.
	 * @param title The frame title.
	 */
	public UIPlayerDialog(final String title) {
		this(title, (String) null);
	}

	/**
	 * Constructor. Creates dialog and sets listener.
	 * @param title The frame title.
	 * @param player The objects to be notified about events.
	 */
	public UIPlayerDialog(final String title, final Player player) {
		this(title);
		player(player);
	}

	/**
	 * Sets player listener.
	 * @param player The listener.
	 * @return Itself. 
	 */
	public UIPlayerDialog player(final Player player) {
		panel.setPlayer(new Player() {

			@Override
			public boolean startPlaying() {
				// Each wrapper treats a null player as a refusal, so the panel can always call it.
				if (player != null && player.startPlaying()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean resumePlaying() {
				if (player != null && player.resumePlaying()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean pause() {
				if (player != null && player.pause()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean step() {
				if (player != null && player.step()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean stop() {

				// With no player, stop always closes the dialog; a player that refuses keeps it
				// open.
				if (player != null && player.stop() == false) {
					return false;
				}
				
				UIPlayerDialog.this.close();

				return true;
			}

			@Override
			public boolean skipToStart() {
				if (player != null && player.skipToStart()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean skipToEnd() {
				if (player != null && player.skipToEnd()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean fastForward() {
				if (player != null && player.fastForward()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean rewind() {
				if (player != null && player.rewind()) {
					return true;
				}
				return false;
			}

			@Override
			public boolean repeat(final boolean repeat) {
				if (player != null && player.repeat(repeat)) {
					return true;
				}
				return false;
			}

			@Override
			public boolean eject() {
				if (player != null && player.eject()) {
					return true;
				}
				return false;
			}
		});
		return this;
	}

	/**
	 * Configures player buttons.
	 * @param image The frame icon.
	 * @param controls The control buttons.
	 * @return Itself.
	 */
	public UIPlayerDialog configure(Image image, final UIPlayerPanel.Control... controls) {
		setIconImage(image);
		panel.configure(controls);
		return this;
	}

	/**
	 * Sets eject button tooltip.
	 * @param tooltip Tooltip for eject button. 
	 * @return Itself.
	 */
	public UIPlayerDialog ejectTooltip(final String tooltip) {
		panel.setEjectTooltip(tooltip);
		return this;
	}
	
	/**
	 * Returns the progress bar.
	 * @return The progress bar.
	 */
	public UIProgressBar getProgressBar() {
		return panel.getProgressBar();
	}
	
	/**
	 * Adds progress bar.
	 * @return Itself.
	 */
	public UIPlayerDialog addProgressBar() {
		panel.addProgressBar();
		return this;
	}
	
	/**
	 * Sets information component.
	 * @param component Information component.
	 * @return Itself.
	 */
	public UIPlayerDialog infoComponent(final Component component) {
		panel.setInfoComponent(component);
		return this;
	}
	
	/**
	 * Shows the window.
	 * @param parent The window is placed at the screen location of this component.
	 * @return Itself.
	 */
	public UIPlayerDialog open(final Component parent) {
		
		pack();
		setResizable(false);
		
		// The top-left corner goes to the parent's screen position, so parent must be showing on
		// screen or getLocationOnScreen throws.
		setLocation(parent.getLocationOnScreen());

		setVisible(true);
		
		return this;
	}
	
	/**
	 * Shows the window in a location detected by AWT.
	 * @return Itself.
	 */
	public UIPlayerDialog open() {
		
		pack();
		setResizable(false);
		
		setVisible(true);
		
		return this;
	}
	
	/**
	 * Calls implementation. 
	 */
	public void play() {
		panel.play();
	}

	/**
	 * Calls implementation. 
	 */
	public void pause() {
		panel.pause();
	}

	/**
	 * Calls implementation. 
	 */
	public void step() {
		panel.step();
	}

	/**
	 * Calls implementation. 
	 */
	public void stop() {
		panel.stop();
	}

	private boolean isClosing = false;
	/**
	 * Checks/stops progress and closes the dialog.
	 * @return True to allow operating system to close the frame.
	 */
	@Override
	public boolean onClosing() {
		// The flag makes stop run only on the first close request; a stop that closes the dialog
		// can lead back here without looping.
		if (isClosing == false) {
			isClosing = true;
			stop();
		}
		return super.onClosing();
	}
}
