/*
 * Builds a Swing player panel whose toolbar commands drive an optional Player and track a
 * three-valued state: playing, paused or stopped. Each public action calls a protected on* hook
 * that forwards to the Player. The state moves only when that hook returns true, and each move
 * calls refreshCommands. An optional progress bar sits in the center, an info component in the
 * north, and the toolbar in the south.
 */
package com.sm.javax.swingx.progress;

import com.sm.javax.progress.Player;
import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICheckBoxCommand;
import com.sm.javax.swingx.UICommand;
import com.sm.javax.swingx.UIPanel;
import com.sm.javax.swingx.UITrail;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIPlayerPanel extends UIPanel {

	/**
	 * The state starts as PAUSED, not STOPPED (see the state field).
	 */
	private enum State { PLAYING, PAUSED, STOPPED };
	
	/**
	 * Each constant holds a getter for one command field, and configure applies it only when it
	 * runs. Buttons are added in the order the constants are given, so configure(TO_START,
	 * PLAY_OR_PAUSE, STOP) yields those three commands in that order.
	 */
	public enum Control { 
		TO_START 	(p -> p.toStartCommand),
		TO_END 		(p -> p.toEndCommand),
		STOP 		(p -> p.stopCommand),
		PAUSE 		(p -> p.pauseCommand),
		PLAY_OR_PAUSE (p -> p.playOrPauseCommand),
		PLAY		(p -> p.playCommand),
		REPEAT		(p -> p.repeatCommand),
		STEP 		(p -> p.stepCommand),
		EJECT 		(p -> p.ejectCommand);
		
		private final Function<UIPlayerPanel,UICommand> initializer;
		Control(Function<UIPlayerPanel,UICommand> getButton) { 
			this.initializer = getButton;
		}
		private UICommand getButton(UIPlayerPanel panel) { return initializer.apply(panel); }
	}
	
	
	/**
	 * The handler strings match method names in this class (skipToStart, isPlaying), so renaming
	 * one of those methods breaks the match.
	 */
	@UICommandSpec(label		= "Skip to Start", 
			name		= "player-start",
			icon		= "player-start",
			toolTip	= "Skip to Start")
	@UICommandHandler(action	= "skipToStart",
			enabled = "isPlaying")
	private UIButtonCommand toStartCommand;
	
	@UICommandSpec(label		= "Skip to End", 
			name		= "player-end",
			icon		= "player-end",
			toolTip	= "Skip to End")
	@UICommandHandler(action	= "skipToEnd",
			enabled = "isPlaying")
	private UIButtonCommand toEndCommand;
	
	@UICommandSpec(label		= "Step", 
			name		= "player-step",
			icon		= "player-step",
			toolTip	= "Step")
	@UICommandHandler(action	= "step",
			enabled = "isPaused")
	private UIButtonCommand stepCommand;
	
	@UICommandSpec(label		= "Play", 
			name		= "player-play",
			icon		= "player-play",
			toolTip	= "Play")
	@UICommandHandler(action	= "playOrPause",
			enabled = "isNotPlaying")
	private UIButtonCommand playCommand;
	
	/**
	 * This command names no enabled method. Its icon and tooltip come from playOrPauseIcon and
	 * playOrPauseTooltip, which switch on the current state.
	 */
	@UICommandSpec(label		= "Play", 
			name		= "player-play-pause",
			icon		= "player-play",
			toolTip	= "Play/Pause")
	@UICommandHandler(action	= "playOrPause",
				 	icon		= "playOrPauseIcon",
				 	toolTip = "playOrPauseTooltip")
	private UIButtonCommand playOrPauseCommand;
	
	@UICommandSpec(label		= "Stop", 
			name		= "player-stop",
			icon		= "player-stop",
			toolTip	= "Stop")
	@UICommandHandler(action	= "stop",
			enabled = "isOn")
	private UIButtonCommand stopCommand;
	
	/**
	 * The checkboxState string matches the isRepeat field below.
	 */
	@UICommandSpec(label		= "Repeat", 
			name		= "player-repeat",
			icon		= "player-repeat",
			toolTip	= "Repeat")
	@UICommandHandler(action	= "repeat",
			checkboxState = "isRepeat")
	private UICheckBoxCommand repeatCommand;
	
	@UICommandSpec(label		= "Pause", 
			name		= "player-pause",
			icon		= "player-pause",
			toolTip	= "Pause")
	@UICommandHandler(action	= "playOrPause",
						enabled 	= "isPlaying")
	private UIButtonCommand pauseCommand;
	
	/**
	 * The toolTip string matches the ejectTooltip field, which setEjectTooltip changes.
	 */
	@UICommandSpec(label		= "Eject", 
			name		= "player-eject",
			icon		= "player-eject",
			toolTip	= "Eject")
	@UICommandHandler(action	= "eject",
			toolTip 	= "ejectTooltip")
	private UIButtonCommand ejectCommand;
	
	
	private final String title;
	
	/**
	 * Because the state starts as PAUSED, the first playOrPause calls onResumePlaying.
	 * onStartPlaying runs only after stop or eject has set STOPPED.
	 */
	private State state = State.PAUSED;
	private Player player;
	private UIProgressBar progressBar;
	private boolean isRepeat = false;
	private String ejectTooltip = "Eject";
	
	
	public UIPlayerPanel(String title) {
		super(Layout.BORDER);
		this.title = title;
		
		setName("player");
		
		// The class literal is passed rather than getClass(), so this class is given even when a
		// subclass is built.
		UIAnnotations.initialize(this, UIPlayerPanel.class);
	}
	
	public UIPlayerPanel(String title, Player player) {
		this(title);
		
		setPlayer(player);
	}
	
	public void setPlayer(Player p) {
		this.player = p;
	}
	
	/**
	 * Reads the command fields at call time, so it must run after they hold their commands. The
	 * toolbar is made non-floatable and wrapped in a FlowLayout panel so it stays centered in the
	 * south region.
	 */
	protected void configure(Control ...buttons) {
		JToolBar toolbar = new JToolBar(title);
		UICommand.addToToolBar(toolbar, Arrays.stream(buttons)
												.map(b -> b.getButton(this))
												.collect(Collectors.toList())
												);
		toolbar.setFloatable(false);
		
		JPanel centering = new JPanel(new FlowLayout());
		centering.add(toolbar);
		
		add(centering, BorderLayout.SOUTH);
	}

	public void setInfoComponent(Component c) {
		add(c, BorderLayout.NORTH);
	}
	
	/**
	 * Creates the bar only on the first call; later calls return the same bar. The empty border
	 * and the change listener are also added just once.
	 */
	public UIProgressBar addProgressBar() {
		if (progressBar == null) {
			progressBar = new UIProgressBar();
			progressBar.setName(getName()+".ProgressBar");
			// The range 0 to 2 is applied later on the event thread, since UIProgressBar posts the
			// change with invokeLater.
			progressBar.setBounds(0, 2);
			progressBar.setMessage("Running");
			
			this.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
			add(progressBar, BorderLayout.CENTER);
			
			progressBar.addChangeListener(new ChangeListener() {
				@Override public void stateChanged(ChangeEvent evt) {
					JProgressBar pb = (JProgressBar)evt.getSource();
					int value = pb.getValue();
					// A value of 0 is not recorded, so resets to the start leave no trail entry.
					if (value != 0) 
						UITrail.record("ProgressBar.progress", pb, pb.getValue());
				}
			});
		}
		return progressBar;
	}
	
	/**
	 * Unlike a plain getter, this creates and adds the bar if it does not exist yet.
	 */
	public UIProgressBar getProgressBar() { return addProgressBar(); }
	
	private boolean isPlaying() { 
		if (state == State.PLAYING) return true;
		else return false;
	}
	
	private boolean isPaused() { 
		if (state == State.PAUSED) return true;
		else return false;
	}
	
	private boolean isOn() { 
		if (state != State.STOPPED) return true;
		else return false;
	}
	
	private boolean isNotPlaying() {
		return !isPlaying();
	}
	
	public void skipToStart() {  onSkipToStart(); }
	/**
	 * Each on* hook returns true when no player is set, so the panel state still changes without a
	 * player. It returns false only when the player reports failure. Subclasses can override these
	 * hooks.
	 */
	protected boolean onSkipToStart() {
		if (player != null && !player.skipToStart()) return false;
		return true;
	}
	
	public void skipToEnd() { onSkipToEnd(); }
	protected boolean onSkipToEnd() {
		if (player != null && !player.skipToEnd()) return false;
		return true;
	}
	
	public void play() { playOrPause(); }
	public void step() { onStep(); }
	protected boolean onStep() {
		if (player != null && !player.step()) return false;
		return true;
	}
	
	public void pause() { playOrPause(); }
	/**
	 * Transitions: PLAYING moves to PAUSED via onPausing, PAUSED moves to PLAYING via
	 * onResumePlaying, and STOPPED moves to PLAYING via onStartPlaying. If the hook fails, the
	 * state is left as it was.
	 */
	public void playOrPause() {
		switch (state) {
		case PLAYING: 
			if (onPausing()) 
				setPaused();
			break;
		case PAUSED: 
			if (onResumePlaying())
				setPlaying();
			break;
		case STOPPED: 
			if (onStartPlaying())
				setPlaying();
			break;	
		}
	}
	/**
	 * Shows the pause icon while playing and the play icon otherwise. Both pauseCommand and
	 * playCommand must be set for this to work.
	 */
	private Icon playOrPauseIcon() {
		return (state == State.PLAYING)? 
				pauseCommand.getToolBarIcon() : 
				playCommand.getToolBarIcon();
	}
	private String playOrPauseTooltip() {
		return (state == State.PLAYING)? 
				pauseCommand.getDefaultToolTip() : 
				playCommand.getDefaultToolTip();
	}
	
	protected boolean onStartPlaying() {
		if (player != null && !player.startPlaying()) return false;
		return true;
	}
	protected boolean onResumePlaying() {
		if (player != null && !player.resumePlaying()) return false;
		return true;
	}
	protected boolean onPausing() {
		if (player != null && !player.pause()) return false;
		return true;
	}	
	
	public void stop() { 
		// Runs only from PLAYING or PAUSED. When already stopped, neither onStopping nor the
		// player is called.
		if ( isOn() && onStopping()) {
			setStopped();
		}
	}
	protected boolean onStopping() {
		if (player != null && !player.stop()) return false;
		return true;
	}
	
	public void repeat(boolean onOff) { 
		// isRepeat takes the hook's result, not onOff. With no player, for example, repeat(false)
		// sets it to true.
		isRepeat = onRepeat(onOff);
	}
	protected boolean onRepeat(boolean onOff) {
		if (player != null && !player.repeat(onOff)) return false;
		return true;
	}
	
	private void eject() {
		if (onEject()) {
			setStopped();
		}
	}
	protected boolean onEject() {
		// Unlike the other hooks, this returns false when no player is set, so eject then leaves
		// the state unchanged.
		if (player != null && player.eject()) return true;
		else return false;
	}
	
	public void setEjectTooltip(String tooltip) { this.ejectTooltip = tooltip; }
	
	/**
	 * These setters change the state and refresh the commands without calling the player. Outside
	 * code can use them to match the panel to a Player that changed by itself.
	 */
	public void setPlaying() {
		state = State.PLAYING;
		refreshCommands();
	}
	
	public void setPaused() {
		state = State.PAUSED;
		refreshCommands();
	}
	public void setStopped() { 
		state = State.STOPPED;
		refreshCommands();
	}

}
