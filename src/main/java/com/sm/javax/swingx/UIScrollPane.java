/*
 * Scroll pane that takes part in the UICommand framework by delegating command registration,
 * activation, refresh and lookup to a DefaultOwnedHolder created with this pane as owner. Every
 * addCommand variant first binds the command's keystroke to this pane and then hands the command
 * to the holder. As a command target it does nothing: commands are always enabled, perform no
 * action, report no state or tool tip and see no selection.
 */
package com.sm.javax.swingx;

import java.awt.Component;
import java.util.Map;

import javax.swing.JScrollPane;

/**
 * Alternative to Scroll Pane with UICommand support
 *
 */
public class UIScrollPane extends JScrollPane implements UICommand.Holder, UICommand.Owner {
	/**
	 * Built in the field initializer with this pane as owner, so it exists before any constructor
	 * body runs.
	 */
	private UICommand.DefaultOwnedHolder commandHolder = new UICommand.DefaultOwnedHolder(this);
	
	public UIScrollPane() {
		super();
	}
	
	public UIScrollPane(Component view) {
		super();
		setViewportView(view);
	}
	
	protected void addKeystroke(UICommand command) {
		command.addKeystrokeTo(this);
	}
	
	protected void addCommand(UICommand command, boolean withSelection) {
		addKeystroke(command);
		commandHolder.addCommand(command, withSelection);
	}
	
	protected void addCommand(UICommand command) {
		addKeystroke(command);
		commandHolder.addCommand(command, false);
	}
	
	protected void addCommand(UICommand command, String toolTip, boolean withSelection) {
		addKeystroke(command);
		commandHolder.addCommand(command, toolTip, withSelection);
	}
	
	protected void addCommand(UICommand command, String toolTip) {
		addKeystroke(command);
		commandHolder.addCommand(command, toolTip, false);
	}
	
	@Override
	public void addCommand(UICommand command, UICommand.Target target) {
		addKeystroke(command);
		commandHolder.addCommand(command, target);
	}
	
	public boolean isActive() { return commandHolder.isActive(); }
	
	/**
	 * Final, so subclasses cannot change this delegation to the holder.
	 */
	@Override
	public final void activateCommands() {
		commandHolder.activateCommands();
	}
	
	@Override
	public final void deactivateCommands() {
		commandHolder.deactivateCommands();
	}
	
	@Override
	public final void refreshCommands() {
		commandHolder.refreshCommands();
	}
	
	public void refreshParentCommands() {
		UICommand.refreshParentCommands(this);
	}
	
	@Override
	public final Map<UICommand, UICommand.Target> getSupportedCommands() {
		return commandHolder.getSupportedCommands();
	}

	@Override
	public UICommand getCommand(String name) {
		return commandHolder.getCommand(name);
	}

	@Override
	public UICommand[] getCommands(String... names) {
		return commandHolder.getCommands(names);
	}
	
	@Override
	public void onActivateCommands() {
		UICommand.activateComponentCommands(this, true);
	}
	
	@Override
	public void onDeactivateCommands() {
		UICommand.deactivateComponentCommands(this, true);
	}
	
	@Override
	public void onRefreshCommands() {
		UICommand.refreshComponentCommands(this, true);
	}
	
	@Override
	public void commandPerformed(UICommand command, Object hint) {
	}
	
	@Override
	public boolean isCommandEnabled(UICommand command, Object hint) {
		return true;
	}

	@Override
	public void checkBoxCommandPerformed(UICheckBoxCommand command, boolean isSelected, Object hint) {
	}

	@Override
	public Boolean checkBoxCommandGetState(UICheckBoxCommand command, Object hint) {
		return null;
	}
	
	@Override
	public String getCurrentToolTip(UICommand command, Object hint) {
		return null;
	}
	
	@Override
	public Object getSelection() {
		return null;
	}
    
	/**
	 * Wraps getSelection, so a subclass that overrides only getSelection gets a one-element array,
	 * while null gives EMPTY_SELECTION.
	 */
	@Override
	public Object[] getSelections() {
		Object res = getSelection();
		if (res != null) return new Object[] {res};
		else return EMPTY_SELECTION;
	}

	@Override
	public void onSelectionChange(Object hint) {
		commandHolder.onSelectionChange(hint);
	}
}
