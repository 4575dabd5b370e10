package com.sm.javax.swingx.dialogs;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Gives the component the keyboard focus once it is shown (for example in a dialog, which would
 * otherwise focus its first button), then removes itself.
 */
public class UIRequestFocusListener implements AncestorListener {

	@Override
	public void ancestorAdded(AncestorEvent event) {
		JComponent component = event.getComponent();
		component.requestFocusInWindow();
		component.removeAncestorListener(this);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

}
