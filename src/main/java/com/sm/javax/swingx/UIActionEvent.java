package com.sm.javax.swingx;

import java.awt.event.ActionEvent;

/**
 * Copy of an action event that can carry the selection the command was performed on, so targets
 * the event bubbles up to see it too.
 */
public class UIActionEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private Object selection = null;

	public UIActionEvent(ActionEvent event) {
		super(event.getSource(), event.getID(), event.getActionCommand(), event.getWhen(), event.getModifiers());
	}

	public Object getSelection() {
		return selection;
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}

}
